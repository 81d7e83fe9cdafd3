package com.dalterel.Fragment;

/**
 * Page of BusTripActivity for one bus trip. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class BusTripFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Bus Trip";
    }
}
