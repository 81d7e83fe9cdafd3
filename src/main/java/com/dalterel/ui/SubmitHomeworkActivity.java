package com.dalterel.ui;

/**
 * Homework submission, opened from ViewDetailsActivity, WorkSeenActivity (for result) and
 * NotificationActivity with the WORK_ID extra. It shows only its toolbar and sets no result.
 */
public class SubmitHomeworkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Submit Homework";
    }
}
