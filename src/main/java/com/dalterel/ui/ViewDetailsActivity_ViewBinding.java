/*
 * Looks up the details screen's required views by id and stores them in ViewDetailsActivity's
 * fields; seven of them also get a debouncing listener that forwards to target.onClick. Each view
 * with a listener is also kept in a field here so unbind can remove it after nulling the
 * activity's fields. The constructor needs the activity's content to hold every id, and unbind may
 * be called only once.
 */
package com.dalterel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterel.R;

/**
 * Binds ViewDetailsActivity's detail fields, attachment strip and recipient list, and routes
 * taps on its buttons, links, solution label and copy icon to onClick.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private ViewDetailsActivity target;

  /**
   * This and the six fields after it hold clickable views only so unbind can detach them; nothing
   * else reads them.
   */
  private View mBtnCancelView;

  private View mBtnSaveView;

  private View mTxtDownloadSolutionView;

  private View btnSubmitHomeworkView;

  private View imgYouTubeView;

  private View imgStudyLinkView;

  private View imgCopyView;

  /**
   * Runs top to bottom, so the first missing or wrongly typed id throws and leaves the earlier
   * fields already set on target.
   */
  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.mTxtTitle, "field 'mTxtTitle'", TextView.class);
    // Looked up as a plain View because it both fills a field and takes a listener; castView then
    // checks it is a Button.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    // Kept so unbind can detach the click listeners.
    mBtnCancelView = view;
    // All seven click targets route to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and type-checks in one call
    // and attaches nothing.
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.mTxtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.mTxtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.mTxtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.mTxtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.mTxtClass, "field 'mTxtClass'", TextView.class);
    // Bound as an EditText, so the layout's edtContent must be one or a subclass of it.
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.mTxtType, "field 'mTxtType'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.mTxtTeacher, "field 'mTxtTeacher'", TextView.class);
    // Save goes through the same pattern as cancel: one lookup feeds both the field and the shared
    // onClick.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    mBtnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.mTxtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.mTxtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    // Where id and field name differ, as txt_details_photo for txtDetailsPhoto, the quoted text
    // names the field in any error.
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txt_details_photo, "field 'txtDetailsPhoto'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.mTxtlblTime, "field 'mTxtlblTime'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.mTxtContent, "field 'mTxtContent'", TextView.class);
    // The textDownload id backs mTxtDownloadSolution, so onClick receives a view with id
    // R.id.textDownload for the solution label.
    view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
    target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    mTxtDownloadSolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Taps on this button reach the same onClick; what it opens is decided in the activity.
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
    target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    btnSubmitHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // imgYouTube here and imgStudyLink next follow the same pattern, each given its own debouncing
    // listener.
    view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
    target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    imgYouTubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
    target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    imgStudyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.mTxtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.mTxtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.txt_send_layout, "field 'mTxtSendLayout'", LinearLayout.class);
    // The txt_main id fills mtxtDummyNoticeFor; id and field name don't match, so search by both
    // when renaming either.
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txt_main, "field 'mtxtDummyNoticeFor'", TextView.class);
    // img_copy has no field on the activity: it is looked up only to attach the listener, and
    // unbind only detaches it.
    view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
    imgCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views.
    target.mTxtTitle = null;
    target.mBtnCancel = null;
    target.mTxtSubject = null;
    target.mTxtTime = null;
    target.mTxtDateFrom = null;
    target.mTxtFromDate = null;
    target.layoutFromDate = null;
    target.mTxtClass = null;
    target.mEdtContent = null;
    target.mTxtType = null;
    target.mTxtTeacher = null;
    target.mBtnSave = null;
    target.mTxtCreatedDate = null;
    target.mTxtTitleDetail = null;
    target.txtDetailsPhoto = null;
    target.mTxtlblTime = null;
    target.mLinearImage = null;
    target.mTxtContent = null;
    target.mTxtDownloadSolution = null;
    target.btnSubmitHomework = null;
    target.imgYouTube = null;
    target.imgStudyLink = null;
    target.mTxtSendTo = null;
    target.mTxtNoticeFor = null;
    target.txtNote = null;
    target.mTxtSendLayout = null;
    target.mtxtDummyNoticeFor = null;

    // Removing each listener drops its anonymous class's reference to target, so these views no
    // longer keep the activity reachable; the view fields are then cleared too.
    mBtnCancelView.setOnClickListener(null);
    mBtnCancelView = null;
    mBtnSaveView.setOnClickListener(null);
    mBtnSaveView = null;
    mTxtDownloadSolutionView.setOnClickListener(null);
    mTxtDownloadSolutionView = null;
    btnSubmitHomeworkView.setOnClickListener(null);
    btnSubmitHomeworkView = null;
    imgYouTubeView.setOnClickListener(null);
    imgYouTubeView = null;
    imgStudyLinkView.setOnClickListener(null);
    imgStudyLinkView = null;
    // img_copy is detached like the others even though it never had an activity field.
    imgCopyView.setOnClickListener(null);
    imgCopyView = null;
  }
}
