/*
 * Binds the three views that FreeTeachersActivity declares with BindView, looking each one up in
 * source by id and casting it to the field's type; findRequiredViewAsType throws if a view is
 * missing or has the wrong type.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterel.R;

public class FreeTeachersActivity_ViewBinding implements Unbinder {
  private FreeTeachersActivity target;

  public FreeTeachersActivity_ViewBinding(FreeTeachersActivity target, View source) {
    this.target = target;

    target.mSpnDays = Utils.findRequiredViewAsType(source,R.id.spinDays,"field 'mSpnDays'",Spinner.class);
    target.mRecyclerTeachers = Utils.findRequiredViewAsType(source,R.id.recyclerFreeTeachers,"field 'mRecyclerTeachers'",RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source,R.id.relative_no_record,"field 'mLayoutNoRecord'",RelativeLayout.class);
  }

  /**
   * Clears the view fields and drops the target, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FreeTeachersActivity target=this.target;
    if (target==null) throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.mSpnDays=null;
    target.mRecyclerTeachers=null;
    target.mLayoutNoRecord=null;
  }
}
