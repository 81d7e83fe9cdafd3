/*
 * Heading-only subclass of PlainScreenFragment; TAG is a public fixed name for this screen.
 */
package com.dalterel.Fragment;

/**
 * Screen for creating a work for a class.
 */
public class NewHomeworkFragment extends PlainScreenFragment {

    public static final String TAG = "NewHomeworkFragment";

    @Override
    protected String getScreenName() {
        return "New Homework";
    }
}
