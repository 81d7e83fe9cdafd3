/*
 * Only the heading is defined, so school and standard video tabs show the same text above their
 * arguments.
 */
package com.dalterel.Fragment;

/**
 * Tab of YoutubeThumbnailActivityNew listing the videos of a class and subject, either the school's
 * or the standard ones. Plain form: it shows its name and its arguments and loads nothing.
 */
public class StandardVideoFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Videos";
    }
}
