/*
 * Provides a fixed title and nothing else; PlainScreenActivity handles layout, up arrow and
 * extras.
 */
package com.dalterel.ui;

/**
 * Comments on an admin note, opened from NotificationActivity with the CALL_FROM, STUDENT_ID and
 * PARENT_ID extras. It shows its toolbar and, below it, its extras.
 */
public class AdminNoteCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
