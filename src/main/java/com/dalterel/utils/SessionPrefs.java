package com.dalterel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterel.R;

/**
 * The signed-in session, as the sign-in leaves it in the "session" preferences: the user, the
 * school and the server address. Ids are numeric strings.
 */
public final class SessionPrefs {

    public static final String PREFS = "session";

    private SessionPrefs() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDbCon(Context ctx) {
        return prefs(ctx).getString("DbCon", "");
    }

    /** 1 admin, 2 parent or student, 3 teacher; 0 when not signed in. */
    public static int getUserType(Context ctx) {
        return prefs(ctx).getInt("UserType", 0);
    }

    public static String getStudentId(Context ctx) {
        return prefs(ctx).getString("StudentId", "0");
    }

    public static String getUserId(Context ctx) {
        return prefs(ctx).getString("UserId", "0");
    }

    public static String getTeacherId(Context ctx) {
        return prefs(ctx).getString("TeacherId", "");
    }

    public static String getParentId(Context ctx) {
        return prefs(ctx).getString("ParentId", "");
    }

    public static String getClassId(Context ctx) {
        return prefs(ctx).getString("ClassId", "0");
    }

    public static String getSchoolId(Context ctx) {
        return prefs(ctx).getString("SchoolId", "");
    }

    public static String getSchoolCode(Context ctx) {
        return prefs(ctx).getString("SchoolCode", "");
    }

    public static String getEntity(Context ctx) {
        return prefs(ctx).getString("Entity", "");
    }

    public static String getEntityId(Context ctx) {
        return prefs(ctx).getString("EntityId", "");
    }

    public static String getWorkEntityId(Context ctx) {
        return prefs(ctx).getString("WorkEntityId", "");
    }

    /** The server address, ending with "/"; the resource default until the sign-in stores one. */
    public static String getBaseUrl(Context ctx) {
        String url = prefs(ctx).getString("ApiUrl", ctx.getString(R.string.api_url));
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isCoordinator(Context ctx) {
        return prefs(ctx).getBoolean("IsCoordinator", false);
    }

    public static boolean isLeaveEnabled(Context ctx) {
        return prefs(ctx).getBoolean("IsLeaveEnabled", false);
    }

    public static void saveSession(Context ctx, String session) {
        prefs(ctx).edit().putString("Session", session).apply();
    }
}
