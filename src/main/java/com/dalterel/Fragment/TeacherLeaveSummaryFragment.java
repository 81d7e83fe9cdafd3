/*
 * Supplies only the heading; layout and argument text come from PlainScreenFragment, as for the
 * student summary.
 */
package com.dalterel.Fragment;

/**
 * Screen summarising teacher leaves, opened by FragmentHolderActivity under the tag
 * "TeacherLeaveFragment".
 */
public class TeacherLeaveSummaryFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Teacher Leave Summary";
    }
}
