/*
 * Unlike MPAndroidChart's LineChart, which extends that library's chart base classes and offers
 * data, axis and drawing methods, this stub extends View directly, so only View methods can be
 * called on it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's LineChart, which no package registry here serves: a plain View so
 * that the layouts and bindings that name it work. It draws nothing; the app keeps it hidden.
 */
public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
