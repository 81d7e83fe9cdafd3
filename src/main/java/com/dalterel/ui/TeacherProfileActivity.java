package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Profile of a teacher, opened from AllTeacherTimeTableFragment with the TEACHER_ID extra. It shows
 * only its toolbar.
 */
public class TeacherProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Teacher Profile");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
