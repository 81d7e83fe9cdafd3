package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Screen for adding a test. PerformanceTabActivity starts it for result with the CLASS_ID, SUBID,
 * SUBJECT and CLASS_NAME extras (all String). It shows only its toolbar and sets no result.
 */
public class AddTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Add Test");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
