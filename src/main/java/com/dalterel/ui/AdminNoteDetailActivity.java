/*
 * Gives PlainScreenActivity its fixed title; everything else on screen comes from that base.
 */
package com.dalterel.ui;

/**
 * Detail of an admin note, opened from NotificationDetailActivity with the notification's String
 * extras. It shows its toolbar and, below it, its extras.
 */
public class AdminNoteDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
