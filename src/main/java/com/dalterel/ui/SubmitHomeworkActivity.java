package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Homework submission, opened from ViewDetailsActivity, WorkSeenActivity (for result) and
 * NotificationActivity with the WORK_ID extra. It shows only its toolbar and sets no result.
 */
public class SubmitHomeworkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Submit Homework");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
