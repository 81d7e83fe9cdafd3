/*
 * Attaches two debounced click listeners to AllTeacherTimeTableFragment's views when built with
 * the fragment and its inflated root, and detaches them in unbind. findRequiredView throws when an
 * id is missing from the layout, so the constructor needs the fragment's own layout already
 * inflated.
 */
package com.dalterel.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterel.R;

/**
 * Routes AllTeacherTimeTableFragment's clicks: the date label opens the date picker through the
 * no-argument onClick, the fab goes to onClick(View). The fragment finds its views itself, so no
 * fields are bound.
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private AllTeacherTimeTableFragment target;

  private View dateView;

  private View fabView;

  public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    // Kept so unbind can detach the click listeners.
    dateView = view;
    // DebouncingOnClickListener drops a tap that lands before the previous one has been handled,
    // so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * May run only once: a second call throws. The listeners are removed so the views no longer
   * reach the fragment.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dateView.setOnClickListener(null);
    dateView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
