package com.dalterel.ui;

/**
 * Detail of an admin note, opened from NotificationDetailActivity with the notification's String
 * extras. It shows only its toolbar.
 */
public class AdminNoteDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
