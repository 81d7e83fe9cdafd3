/*
 * Only a fixed title is supplied; PlainScreenActivity renders the admission code extra as text.
 */
package com.dalterel.ui;

/**
 * Fee details of a student, opened from SearchStudentActivity with the "Student Admission Code"
 * extra. It shows its toolbar and, below it, its extras.
 */
public class FeeDetailsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
