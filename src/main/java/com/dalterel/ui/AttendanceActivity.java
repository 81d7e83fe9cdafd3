/*
 * Builds its title by appending the CLASS_NAME extra to "Attendance - "; a missing extra shows as
 * the text null.
 */
package com.dalterel.ui;

/**
 * Attendance of a class, opened from AllTeacherTimeTableFragment and TimeTableActivity. The title
 * names the class from the CLASS_NAME extra; below it the extras are shown.
 */
public class AttendanceActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Attendance - " + getIntent().getStringExtra("dalterel.intent.extra.CLASS_NAME");
    }
}
