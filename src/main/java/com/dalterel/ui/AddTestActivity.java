/*
 * Supplies only the fixed title; with no setResult call, a caller waiting for a result gets the
 * default canceled code.
 */
package com.dalterel.ui;

/**
 * Screen for adding a test. PerformanceTabActivity starts it for result with the CLASS_ID, SUBID,
 * SUBJECT and CLASS_NAME extras (all String). It shows its toolbar and, below it, its extras, and
 * sets no result.
 */
public class AddTestActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Add Test";
    }
}
