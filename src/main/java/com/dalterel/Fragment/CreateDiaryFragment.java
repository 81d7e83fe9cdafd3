/*
 * Only the heading is defined here; the extras it receives are the Bundle PlainScreenFragment
 * hands to AppUtils.describeExtras.
 */
package com.dalterel.Fragment;

/**
 * Screen for writing a class diary (planner) entry. It receives the whole intent extras of
 * FragmentHolderActivity. Plain form: it shows its name and its arguments and loads nothing.
 */
public class CreateDiaryFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Create Diary";
    }
}
