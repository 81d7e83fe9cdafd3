/*
 * Only the heading and a public TAG are set here; layout and argument text come from
 * PlainScreenFragment.
 */
package com.dalterel.Fragment;

/**
 * Screen for a coordinator creating a notice for a class. Plain form: it shows its name and its
 * arguments and loads nothing.
 */
public class NewNoticeFragmentCoordinator extends PlainScreenFragment {

    public static final String TAG = "NewNoticeFragmentCoordinator";

    @Override
    protected String getScreenName() {
        return "New Notice (Coordinator)";
    }
}
