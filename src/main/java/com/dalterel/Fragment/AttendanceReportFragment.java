package com.dalterel.Fragment;

/**
 * Screen for one student's attendance report. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class AttendanceReportFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Attendance Report";
    }
}
