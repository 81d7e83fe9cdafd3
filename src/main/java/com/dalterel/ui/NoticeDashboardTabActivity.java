/*
 * Sets a fixed title; with no extras, the values text has nothing to list.
 */
package com.dalterel.ui;

/**
 * Announcements, opened from NotificationActivity without extras. It shows only its toolbar.
 */
public class NoticeDashboardTabActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Announcements";
    }
}
