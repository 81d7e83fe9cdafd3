/*
 * A fixed title only; the notice id and caller extras are shown by the base.
 */
package com.dalterel.ui;

/**
 * Who has seen a notice, opened from ViewDetailsActivity with the ID and CALL_FROM extras. It shows
 * its toolbar and, below it, its extras.
 */
public class NoticeSeenActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Notice Seen Detail";
    }
}
