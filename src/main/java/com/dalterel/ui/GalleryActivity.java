package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Gallery of a teacher or a student, opened from AllTeacherTimeTableFragment and
 * SearchStudentActivity. The title carries the name extra; nothing else is shown.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Gallery - " + getIntent().getStringExtra("dalterel.intent.extra.name"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
