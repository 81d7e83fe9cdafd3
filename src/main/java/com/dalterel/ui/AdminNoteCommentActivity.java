package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Comments on an admin note, opened from NotificationActivity with the CALL_FROM, STUDENT_ID and
 * PARENT_ID extras. It shows only its toolbar.
 */
public class AdminNoteCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Admin Note");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
