/*
 * Sets just the title; the base layout has nothing else to fill without extras.
 */
package com.dalterel.ui;

/**
 * List of appointments, opened from NotificationActivity without extras. It shows only its toolbar.
 */
public class AppointmentListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Appointments";
    }
}
