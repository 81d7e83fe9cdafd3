package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * A screen whose toolbar has the up arrow and the title its subclass gives. Unless the subclass
 * adds more, it shows only that toolbar and loads nothing.
 */
public abstract class PlainScreenActivity extends BaseActivity {

    /** The toolbar title, which may be built from the intent's extras. */
    protected abstract String getScreenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(getScreenTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
