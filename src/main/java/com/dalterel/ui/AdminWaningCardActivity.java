/*
 * Only the title differs from the base screen; the layout and extras text are inherited unchanged.
 */
package com.dalterel.ui;

/**
 * Warning card awaiting approval, opened from NotificationDetailActivity with the notification's
 * String extras. It shows its toolbar and, below it, its extras.
 */
public class AdminWaningCardActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Warning Card";
    }
}
