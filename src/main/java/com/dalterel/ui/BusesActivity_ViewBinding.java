/*
 * Looks up the six views BusesActivity binds and stores each in the matching field. On unbind it
 * nulls them all, so the activity no longer holds any of them.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterel.R;

public class BusesActivity_ViewBinding implements Unbinder {
    private BusesActivity target;

    public BusesActivity_ViewBinding(BusesActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or the view has another type, so a
        // layout lacking any of these views fails at bind time rather than later.
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id
                .toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BusesActivity target = this.target;
        // target doubles as the bound flag: it is nulled right after this check, so a repeated
        // unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmpty = null;
        target.mLayoutNoRecord = null;
        target.mImgHW = null;
        target.mActionBarToolbar = null;
        target.mLayout = null;
        target.mRecyclerView = null;
    }
}
