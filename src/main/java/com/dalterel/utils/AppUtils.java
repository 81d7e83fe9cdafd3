package com.dalterel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dalterel.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Intent extra keys shared by the screens, and small helpers for drawables, titles and the session.
 */
public final class AppUtils {

    public static final String EXTRA_TITLE = "dalterel.intent.extra.TITLE";
    public static final String IMAGE_URL = "dalterel.intent.extra.IMAGE_URL";
    public static final String EXTRA_NOTICE_FLAG = "dalterel.intent.extra.NOTICE_FLAG";
    public static final String EXTRA_STUDY_LINK = "dalterel.intent.extra.STUDY_LINK";
    /** Must equal the literal key that ViewDetailsActivity reads. */
    public static final String EXTRA_TEACHER_ID = "dalterel.intent.extra.TEACHER_ID";
    public static final String EXTRA_YOUTUBE_ID = "dalterel.intent.extra.YOUTUBE_ID";
    public static final String EXTRA_SOLUTION_FILE = "dalterel.intent.extra.SOLUTION_FILE";
    public static final String EXTRA_RECIPIENTS = "dalterel.intent.extra.RECIPIENTS";
    public static final String EXTRA_POSITION = "dalterel.intent.extra.POSITION";
    public static final String EXTRA_ITEM_ID = "dalterel.intent.extra.ITEM_ID";
    /** A notice's recipients: the notice list's name for EXTRA_RECIPIENTS. */
    public static final String EXTRA_ENTITY_IMAGES = EXTRA_RECIPIENTS;
    public static final String EXTRA_SECTION = "dalterel.intent.extra.SECTION";
    public static final String EXTRA_ATTACHMENT = "dalterel.intent.extra.ATTACHMENT";
    public static final String EXTRA_ATTACHMENTS = "dalterel.intent.extra.ATTACHMENTS";
    public static final String extra_entity_id = "extra_entity_id";
    public static final String EXTRA_RESULT = "dalterel.intent.extra.RESULT";
    public static final String EXTRA_RESULTS = "dalterel.intent.extra.RESULTS";
    public static final String EXTRA_PHOTO_PATH = "dalterel.intent.extra.PHOTO_PATH";
    public static final String EXTRA_URL = "dalterel.intent.extra.URL";
    public static final String DOCUMENTS = "dalterel.intent.extra.DOCUMENTS";
    /** A value, not a key: the same as the literal "Notification" the screens compare with. */
    public static final String CALL_FROM_NOTIFICATION = "Notification";
    public static final String NOTICE_TYPE = "dalterel.intent.extra.NOTICE_TYPE";
    public static final String ID_EXTRA = "dalterel.intent.extra.ID";
    public static final String CLASS_ID = "dalterel.intent.extra.CLASS_ID";
    public static final String EXTRA_ITEM_NAME = "dalterel.intent.extra.ITEM_NAME";
    public static final String STUDENT_ID_EXTRA = "dalterel.intent.extra.STUDENT_ID";

    private AppUtils() {
    }

    /** The token stored at sign-in, sent as the Authorization header; "" when unset. */
    public static String getToken(Context ctx) {
        return ctx.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).getString("Token", "");
    }

    public static Drawable getDrawable(Context ctx, @DrawableRes int res) {
        return ContextCompat.getDrawable(ctx, res);
    }

    /** A tinted copy of the drawable; the colour -2 stands for the theme's primary colour. */
    public static Drawable getTintedDrawable(Context ctx, @DrawableRes int res, int color, boolean mutate) {
        Drawable drawable = getDrawable(ctx, res);
        if (mutate) {
            drawable = drawable.getConstantState().newDrawable().mutate();
        }
        drawable.setColorFilter(color == -2 ? getColor(ctx, R.color.theme_primary) : color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static int getColor(Context ctx, @ColorRes int res) {
        return ContextCompat.getColor(ctx, res);
    }

    /** The toolbar title for a label: each word capitalised, the rest in lower case. */
    public static String localize(String label) {
        if (label == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : label.split(" ")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
            }
        }
        return sb.toString();
    }

    public static void applyPickerTheme(Context ctx, DatePickerDialog dialog) {
        dialog.setAccentColor(getColor(ctx, R.color.theme_primary));
    }

    /**
     * True when the date lies in the academic session whose bounds ("MM/dd/yyyy") the sign-in
     * stores; with no bounds stored every date is in the session.
     */
    public static boolean isDateInSession(Date date, Context ctx) {
        if (date == null) {
            return false;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE);
        Date start = DateUtils.parseDate("MM/dd/yyyy", prefs.getString("SessionStart", null));
        Date end = DateUtils.parseDate("MM/dd/yyyy", prefs.getString("SessionEnd", null));
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /**
     * The values a plain screen is handed, one "Label: value" line each, in label order: the key
     * in words without its prefix, a leading "is" or a trailing "id", and a flag as yes or no.
     * What only passes the session along (dbcon, a photo path), the holder's frag_tag and values
     * that are not text, numbers or flags are left out.
     */
    public static String describeExtras(Bundle extras) {
        ArrayList<String> lines = new ArrayList<>();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            Object value = extras.get(key);
            String name = key.replace("dalterel.intent.extra.", "").replaceFirst("^extra_", "");
            if (name.matches("dbcon|PHOTO_PATH|frag_tag")
                    || !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                continue;
            }
            String label = name.equals("SUBID") ? "subject" : name.equals("con_is_video_id") ? "video"
                    : name.equals("comment_name") ? "comment" : name.replaceFirst("(?i)^is_", "")
                    .replaceFirst("(?i)_id$", "").replace('_', ' ').toLowerCase(Locale.ENGLISH);
            lines.add(Character.toUpperCase(label.charAt(0)) + label.substring(1) + ": "
                    + (value instanceof Boolean ? ((Boolean) value ? "yes" : "no") : value));
        }
        lines.sort(Comparator.comparing(line -> line.substring(0, line.indexOf(": "))));
        return TextUtils.join("\n", lines);
    }

    public static void setEditTextIcon(EditText editText, @DrawableRes int res, Context ctx) {
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ctx, res), null, null, null);
    }

    /** Dials a stored number as the Call option does: without the ':', the first of a comma list. */
    public static void makeCall(Context ctx, String number) {
        String contactNumber = number.replace(":", "").trim().split(",")[0];
        ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber)));
    }
}
