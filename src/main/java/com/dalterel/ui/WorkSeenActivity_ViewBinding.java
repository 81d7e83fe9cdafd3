/*
 * Looks up the three LinearLayout containers and three TextView headers of WorkSeenActivity by id
 * under the given root and stores each in its matching field. unbind nulls all six fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterel.R;

public class WorkSeenActivity_ViewBinding implements Unbinder {
  private WorkSeenActivity target;

  public WorkSeenActivity_ViewBinding(WorkSeenActivity target, View source) {
    this.target = target;

    target.mLayoutSeenBy = Utils.findRequiredViewAsType(source, R.id.layoutSeenBy, "field 'mLayoutSeenBy'", LinearLayout.class);
    target.mLayoutNotSeen = Utils.findRequiredViewAsType(source, R.id.layoutNotSeen, "field 'mLayoutNotSeen'", LinearLayout.class);
    target.mLayoutWorkSubmittedBy = Utils.findRequiredViewAsType(source, R.id.layoutWorkSubmittedBy, "field 'mLayoutWorkSubmittedBy'", LinearLayout.class);
    target.mTxtSeenBy = Utils.findRequiredViewAsType(source, R.id.txtSeenBy, "field 'mTxtSeenBy'", TextView.class);
    target.mTxtNotSeen = Utils.findRequiredViewAsType(source, R.id.txtNotSeen, "field 'mTxtNotSeen'", TextView.class);
    target.mTxtWorkSubmittedby = Utils.findRequiredViewAsType(source, R.id.txtWorkSubmittedBy, "field 'mTxtWorkSubmittedby'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkSeenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the null check above fails on any
    // later call.
    this.target = null;

    target.mLayoutSeenBy = null;
    target.mLayoutNotSeen = null;
    target.mLayoutWorkSubmittedBy = null;
    target.mTxtSeenBy = null;
    target.mTxtNotSeen = null;
    target.mTxtWorkSubmittedby = null;
  }
}
