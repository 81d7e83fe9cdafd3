/*
 * Supplies only the heading; PlainScreenFragment draws it and lists the arguments, so renaming the
 * class changes that CALL_FROM value.
 */
package com.dalterel.Fragment;

/**
 * Screen for approved works. Its simple name also serves as a CALL_FROM value that CommentActivity
 * and ViewDetailsActivity compare against. Plain form: it shows its name and its arguments and
 * loads nothing.
 */
public class ApprovedWorkFragment extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Approved Work";
    }
}
