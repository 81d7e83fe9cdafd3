package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Warning card awaiting approval, opened from NotificationDetailActivity with the notification's
 * String extras. It shows only its toolbar.
 */
public class AdminWaningCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Warning Card");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
