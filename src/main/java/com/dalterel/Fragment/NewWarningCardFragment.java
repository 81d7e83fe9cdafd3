/*
 * Defines the heading and a public TAG; the received extras are the Bundle that
 * PlainScreenFragment passes to AppUtils.describeExtras.
 */
package com.dalterel.Fragment;

/**
 * Screen for issuing a warning card. It receives the whole intent extras of FragmentHolderActivity.
 * Plain form: it shows its name and its arguments and loads nothing.
 */
public class NewWarningCardFragment extends PlainScreenFragment {

    public static final String TAG = "NewWarningCardFragment";

    @Override
    protected String getScreenName() {
        return "New Warning Card";
    }
}
