/*
 * Heading-only subclass; the layout and the argument listing come from PlainScreenFragment.
 */
package com.dalterel.Fragment;

/**
 * Page of BusTripActivity listing the students of one bus. Plain form: it shows its name and its
 * arguments and loads nothing.
 */
public class VehicleStudent extends PlainScreenFragment {

    @Override
    protected String getScreenName() {
        return "Vehicle Students";
    }
}
