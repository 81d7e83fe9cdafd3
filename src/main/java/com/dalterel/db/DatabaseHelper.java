/*
 * Reads boolean flags from the private SharedPreferences file named by PREFS, looked up by the
 * caller's key.
 */
package com.dalterel.db;

import android.content.Context;

/**
 * The school's feature flags stored on the device; a flag not stored reads as false.
 */
public class DatabaseHelper {

    private static final String PREFS = "flags";

    public DatabaseHelper() {
    }

    public boolean getBoolean(Context ctx, String key) {
        // The Context comes in on every call, so the helper holds no reference to one.
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
