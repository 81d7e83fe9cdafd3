/*
 * Supplies only the heading; PlainScreenFragment inflates the layout and lists the received
 * arguments.
 */
package com.dalterel.Fragment;

/**
 * Screen summarising student leaves, opened by FragmentHolderActivity under the tag
 * "StudentLeaveFragment".
 */
public class StudentLeaveSummaryFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Student Leave Summary";
    }
}
