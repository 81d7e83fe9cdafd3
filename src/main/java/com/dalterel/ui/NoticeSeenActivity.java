package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Who has seen a notice, opened from ViewDetailsActivity with the ID and CALL_FROM extras. It shows
 * only its toolbar.
 */
public class NoticeSeenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Notice Seen Detail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
