package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * List of appointments, opened from NotificationActivity without extras. It shows only its toolbar.
 */
public class AppointmentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Appointments");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
