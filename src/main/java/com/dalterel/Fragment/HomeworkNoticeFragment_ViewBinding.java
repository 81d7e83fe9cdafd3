/*
 * Constructed with HomeworkNoticeFragment and its inflated root, it assigns the fragment's five
 * view fields and hooks the fab's click; unbind undoes both. Each lookup throws if its id is
 * absent or the view has a different type, so the fields are non-null from construction until
 * unbind, and the fragment may read them only between those two calls.
 */
package com.dalterel.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds HomeworkNoticeFragment's list, no-record views and fab, and routes fab clicks to
 * OnClick.
 */
public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
  private HomeworkNoticeFragment target;

  private View fabView;

  public HomeworkNoticeFragment_ViewBinding(final HomeworkNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so unbind can detach the click listener.
    fabView = view;
    // The debouncing listener drops a tap that arrives while the previous one is still pending, so
    // a double tap on the fab reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  /**
   * May run only once: a second call throws. Fields and the listener are cleared so the views no
   * longer reach the fragment.
   */
  @Override
  public void unbind() {
    // Held in a local because this.target is nulled first and the fields still have to be cleared.
    HomeworkNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mImgHW = null;
    target.mLayoutNoRecord = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
