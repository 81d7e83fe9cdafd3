/*
 * Supplies only the title; the teacher, student or filter extras appear as text from the base
 * class.
 */
package com.dalterel.ui;

/**
 * Leave applications of a teacher, a student or everyone, opened from AllTeacherTimeTableFragment,
 * NotificationActivity and SearchStudentActivity. It shows its toolbar and, below it, its extras.
 */
public class LeaveApplicationsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Leave Applications";
    }
}
