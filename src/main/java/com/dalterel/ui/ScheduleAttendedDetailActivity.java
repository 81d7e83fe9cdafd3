package com.dalterel.ui;

/**
 * Attendance detail of a student for a schedule, started for result by WorkSeenActivity with the ID
 * and STUDENT_ID extras. It shows only its toolbar and sets no result.
 */
public class ScheduleAttendedDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Attendance Detail";
    }
}
