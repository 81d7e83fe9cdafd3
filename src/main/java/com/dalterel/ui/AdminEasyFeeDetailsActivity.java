/*
 * Only the title is set here; toolbar setup and the extras text come from PlainScreenActivity.
 */
package com.dalterel.ui;

/**
 * Fee details of a student for the admin, opened from SearchStudentActivity with the "Student
 * Admission Code" extra. It shows its toolbar and, below it, its extras.
 */
public class AdminEasyFeeDetailsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
