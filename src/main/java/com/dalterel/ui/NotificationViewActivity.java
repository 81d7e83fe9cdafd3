/*
 * Uses the NOTICE_TYPE extra itself as the toolbar title, so the title is whatever that extra
 * holds, or null when it is absent.
 */
package com.dalterel.ui;

/**
 * A notice or work opened from a notification (NotificationDetailActivity) or from CommentActivity.
 * The title is the NOTICE_TYPE extra; below it the extras are shown.
 */
public class NotificationViewActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getIntent().getStringExtra("dalterel.intent.extra.NOTICE_TYPE");
    }
}
