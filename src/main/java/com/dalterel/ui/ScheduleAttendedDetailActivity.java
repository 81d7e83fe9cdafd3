/*
 * A fixed title only; as no result is set, WorkSeenActivity receives the default canceled code.
 */
package com.dalterel.ui;

/**
 * Attendance detail of a student for a schedule, started for result by WorkSeenActivity with the ID
 * and STUDENT_ID extras. It shows its toolbar and, below it, its extras, and sets no result.
 */
public class ScheduleAttendedDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Attendance Detail";
    }
}
