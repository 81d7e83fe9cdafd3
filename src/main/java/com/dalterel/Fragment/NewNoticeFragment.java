/*
 * Defines the heading and a TAG constant; PlainScreenFragment does all the layout and argument
 * display.
 */
package com.dalterel.Fragment;

/**
 * Screen for creating a notice for a class. Plain form: it shows its name and its arguments and
 * loads nothing.
 */
public class NewNoticeFragment extends PlainScreenFragment {

    public static final String TAG = "NewNoticeFragment";

    @Override
    protected String getScreenName() {
        return "New Notice";
    }
}
