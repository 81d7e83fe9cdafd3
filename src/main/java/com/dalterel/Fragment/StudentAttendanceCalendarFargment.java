/*
 * Defines the heading and a public TAG; the received extras are what PlainScreenFragment passes to
 * AppUtils.describeExtras.
 */
package com.dalterel.Fragment;

/**
 * Screen showing one student's attendance as a calendar. It receives the whole intent extras of
 * FragmentHolderActivity. Plain form: it shows its name and its arguments and loads nothing.
 */
public class StudentAttendanceCalendarFargment extends PlainScreenFragment {

    public static final String TAG = "StudentAttendanceCalendarFargment";

    @Override
    protected String getScreenName() {
        return "Student Attendance Calendar";
    }
}
