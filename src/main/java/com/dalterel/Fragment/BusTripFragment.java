/*
 * Provides the heading for PlainScreenFragment, which inflates the layout and lists the arguments.
 */
package com.dalterel.Fragment;

/**
 * Page of BusTripActivity for one bus trip. Plain form: it shows its name and its arguments and
 * loads nothing.
 */
public class BusTripFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Bus Trip";
    }
}
