/*
 * Finds each required view in the source view by id, writes it into CommentActivity's fields, and
 * clears them all again on unbind. The send icon also gets a debouncing listener that forwards to
 * target.onClick, and that one view is kept so unbind can detach it. Construct once after the
 * activity's layout is in place, and unbind once.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterel.R;

/**
 * Binds CommentActivity's toolbar, comment list, input bar, refresh layout and no-record views,
 * and routes taps on the send icon to onClick.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private CommentActivity target;

  private View imgAddCommentView;

  /**
   * Each required lookup throws when the id is missing or the view has another type, naming the
   * quoted field in the message, so layout and field must change together.
   */
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerComment, "field 'mRecyclerView'", RecyclerView.class);
    target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
    // Looked up as a plain View first because it both fills a field and takes the listener;
    // castView then checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
    target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
    // Kept so unbind can detach the click listener.
    imgAddCommentView = view;
    // DebouncingOnClickListener ignores repeat taps in quick succession, so a fast double tap on
    // send reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws because the first one nulled target; the local copy lets the fields
    // below still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.mRecyclerView = null;
    target.mEdtAddComment = null;
    target.mImgAddComment = null;
    target.mImgHW = null;
    target.mTxtEmpty = null;
    target.mSwipeLayout = null;
    target.mLayoutNoRecord = null;

    // Removing the listener drops the anonymous class's reference to target, so the icon no longer
    // keeps the activity reachable.
    imgAddCommentView.setOnClickListener(null);
    imgAddCommentView = null;
  }
}
