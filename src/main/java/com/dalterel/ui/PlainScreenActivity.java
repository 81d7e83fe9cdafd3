/*
 * Installs the layout's toolbar as the action bar with the up indicator and the subclass's title,
 * then fills the values text view, if the layout has one, with a text form of the intent's extras.
 * Subclasses supply getScreenTitle and may override getLayoutId. getScreenTitle runs inside this
 * onCreate, before any subclass onCreate code, so it can read only the intent.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * A screen whose toolbar has the up arrow and the title its subclass gives. Unless the subclass
 * has a layout of its own, it shows below the toolbar the extras it is given, and loads nothing.
 */
public abstract class PlainScreenActivity extends BaseActivity {

    /** The toolbar title, which may be built from the intent's extras. */
    protected abstract String getScreenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so the getSupportActionBar calls below act on this toolbar.
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(getScreenTitle());
        TextView txtValues = findViewById(R.id.txtPlainScreenValues);
        // Null when the current layout has no such view, and then no extras are shown.
        if (txtValues != null) {
            txtValues.setText(AppUtils.describeExtras(getIntent().getExtras()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
