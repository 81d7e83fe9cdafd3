package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Attendance detail of a student for a schedule, started for result by WorkSeenActivity with the ID
 * and STUDENT_ID extras. It shows only its toolbar and sets no result.
 */
public class ScheduleAttendedDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Attendance Detail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
