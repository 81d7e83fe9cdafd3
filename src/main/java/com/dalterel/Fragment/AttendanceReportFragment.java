/*
 * Supplies only the heading; PlainScreenFragment inflates the shared layout and fills both texts.
 */
package com.dalterel.Fragment;

/**
 * Screen for one student's attendance report. Plain form: it shows its name and its arguments and
 * loads nothing.
 */
public class AttendanceReportFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Attendance Report";
    }
}
