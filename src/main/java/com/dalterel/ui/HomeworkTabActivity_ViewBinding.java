/*
 * Butter Knife binding for HomeworkTabActivity: the constructor finds the tab bar, pager and
 * pagerNew container in the given view and assigns them to the activity's fields, failing if any
 * is missing or of the wrong type. unbind nulls those fields again.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalterel.R;

public class HomeworkTabActivity_ViewBinding implements Unbinder {
    private HomeworkTabActivity activity;

    public HomeworkTabActivity_ViewBinding(HomeworkTabActivity activity, View view) {
        this.activity = activity;

        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
        activity.mPager = Utils.findRequiredViewAsType(view, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeworkTabActivity activity = this.activity;
        // A second unbind throws, because the first call nulls the activity reference.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.tabLayout = null;
        activity.viewPager = null;
        activity.mPager = null;
    }
}
