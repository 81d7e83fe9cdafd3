/*
 * Defines only the heading and a public TAG, so both card kinds show the same heading;
 * PlainScreenFragment fills the rest.
 */
package com.dalterel.Fragment;

/**
 * Screen listing the warning (card_type "W") or appreciation ("A") cards of a student or a teacher.
 * It receives the whole intent extras of FragmentHolderActivity. Plain form: it shows its name and
 * its arguments and loads nothing.
 */
public class PreviousWarningCardFragment extends PlainScreenFragment {

    public static final String TAG = "PreviousWarningCardFragment";

    @Override
    protected String getScreenName() {
        return "Previous Cards";
    }
}
