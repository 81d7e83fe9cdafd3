/*
 * Gives only a fixed title; a caller awaiting a result gets the default canceled code.
 */
package com.dalterel.ui;

/**
 * Homework submission, opened from ViewDetailsActivity, WorkSeenActivity (for result) and
 * NotificationActivity with the WORK_ID extra. It shows its toolbar and, below it, its extras, and
 * sets no result.
 */
public class SubmitHomeworkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Submit Homework";
    }
}
