/*
 * Supplies only the heading text; PlainScreenFragment inflates the layout and lists this
 * fragment's arguments under it.
 */
package com.dalterel.Fragment;

/**
 * Screen for the admin's contact note, opened by FragmentHolderActivity under the tag
 * "AdminNoteFragment".
 */
public class AdminContactFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Admin Contact";
    }
}
