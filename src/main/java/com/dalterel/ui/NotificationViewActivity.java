package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * A notice or work opened from a notification (NotificationDetailActivity) or from CommentActivity.
 * The title is the NOTICE_TYPE extra; nothing else is shown.
 */
public class NotificationViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(getIntent().getStringExtra("dalterel.intent.extra.NOTICE_TYPE"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
