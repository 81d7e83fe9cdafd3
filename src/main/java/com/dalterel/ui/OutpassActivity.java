/*
 * Only the title is fixed here; the notification's extras are listed by PlainScreenActivity.
 */
package com.dalterel.ui;

/**
 * Outpass of a student, opened from NotificationDetailActivity with the notification's String
 * extras. It shows its toolbar and, below it, its extras.
 */
public class OutpassActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Outpass";
    }
}
