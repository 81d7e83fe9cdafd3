package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Attendance of a class, opened from AllTeacherTimeTableFragment and TimeTableActivity. The title
 * names the class from the CLASS_NAME extra; nothing else is shown.
 */
public class AttendanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Attendance - " + getIntent().getStringExtra("dalterel.intent.extra.CLASS_NAME"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
