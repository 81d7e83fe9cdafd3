package com.dalterel.Fragment;

/**
 * Screen for creating a notice for a class. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class NewNoticeFragment extends PlainScreenFragment {

    public static final String TAG = "NewNoticeFragment";

    @Override
    protected String getScreenName() {
        return "New Notice";
    }
}
