package com.dalterel.ui;

/**
 * Comments on an admin note, opened from NotificationActivity with the CALL_FROM, STUDENT_ID and
 * PARENT_ID extras. It shows only its toolbar.
 */
public class AdminNoteCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
