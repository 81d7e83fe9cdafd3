/*
 * Shows one work item or notice and lets the user act on it. onCreate takes one of two paths from
 * the launching intent: with an ID extra it fetches the details from the server through
 * loadWorkDetails or loadNoticeDetails; otherwise it fills the screen from extras and picks the
 * buttons by the CALL_FROM value. Either path sets itemType, isApproved and commentsEnabled, which
 * onPrepareOptionsMenu reads to show the delete, comment and seen-by icons, and
 * invalidateOptionsMenu reruns it after each change. Approve, reject, update and delete requests
 * post JSON with the session's DbCon; on a Success status they set the static dataChanged flag and
 * finish. Solutions and PDF attachments are downloaded on an AsyncTask into a folder on external
 * storage and opened through a FileProvider URI.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalterel.Fragment.ApprovedWorkFragment;
import com.dalterel.Fragment.HomeworkNoticeFragment;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.Fragment.PreviousNoticeFragment;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.Attachment;
import com.dalterel.model.Notice;
import com.dalterel.model.Recipient;
import com.dalterel.model.Work;
import com.dalterel.ui.widget.CircleImageView;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.FileDownloader;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkHelper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate. Every id listed here must exist in the layout
     * from getLayoutId, or binding fails before anything else in onCreate runs.
     */
    @BindView(R.id.mTxtTitle)
    TextView mTxtTitle;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.mTxtSubject)
    TextView mTxtSubject;
    @BindView(R.id.mTxtTime)
    TextView mTxtTime;
    @BindView(R.id.mTxtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.mTxtFromDate)
    TextView mTxtFromDate;    
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.mTxtClass)
    TextView mTxtClass;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.mTxtType)
    TextView mTxtType;
    @BindView(R.id.mTxtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.mTxtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.mTxtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txt_details_photo)
    TextView txtDetailsPhoto;
    @BindView(R.id.mTxtlblTime)
    TextView mTxtlblTime;
    @BindView(R.id.layout_image)
    LinearLayout mLinearImage;
    @BindView(R.id.mTxtContent)
    TextView mTxtContent;
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.mTxtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.mTxtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.txt_send_layout)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txt_main)
    TextView mtxtDummyNoticeFor;
    /**
     * Id of the work or notice on screen. It goes into every request this class sends, under
     * WorkId, NoticeId or Id, and is passed to the submit, comment and seen-by screens. On the
     * extras path it comes from WORK_ID; on the server path it comes from the ID extra.
     */
    private int itemId;
    /**
     * Name of the screen that opened this one. The server path sets it to "work" or "Notice";
     * otherwise it is copied from the CALL_FROM extra. onCreate uses it to choose the button
     * layout and whether to report the item as seen, and onOptionsItemSelected uses it to choose
     * the seen-by screen. Both compare it with equalsIgnoreCase, so it must be set before they
     * run.
     */
    private String callFrom;
    /**
     * When true, the comment icon is shown and opens CommentActivity. When false, tapping that
     * icon first asks whether to enable comments. It is set from the enable_comment extra, from
     * the server's comment flag, or when enableComments gets an HTTP success.
     */
    private boolean commentsEnabled;
    /**
     * Holds "work", "Notice" or "notice", and every reader compares it ignoring case. It starts
     * empty. While it is empty, onPrepareOptionsMenu shows the delete icon only when isApproved is
     * true, and showAttachments resolves names under WorkImages.
     */
    private String itemType = "";
    /**
     * Shows the delete icon when isDelete is false, and decides in onCreate whether the content
     * field gets its touch listener. It is set from the APPROVAL_STATUS extra and forced true for
     * a PreviousHomeworkFragment item with status 0.
     */
    private boolean isApproved;
    /**
     * When true, the delete icon shows for work and notices whatever isApproved holds. It comes
     * only from the is_delete extra.
     */
    private boolean isDelete;
    /**
     * Passed unchanged to CommentActivity together with teacherId.
     */
    private boolean isAdmin;
    private boolean isSubmitted;
    /**
     * Defaults to true when the extra is absent. It matters only for user type 3, where it decides
     * whether the seen-by icon appears.
     */
    private boolean isSeenHideEnabled = true;
    private String teacherId;
    /**
     * Recipient kind shown after "Sent to". showSendTo calls equalsIgnoreCase on it at once, so it
     * must be non-null before that call; both callers check this first.
     */
    private String entityFor;
    /**
     * Static so that other screens can read it after this one closes. onCreate clears it. It turns
     * true only after a Success status from approve, reject, update, delete work or delete notice.
     */
    public static boolean dataChanged = false;
    /**
     * Created in onCreate before any request can show it. Closed in each callback and again in
     * onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Bare file name of the solution. It is used both as the local file name in the app folder and
     * after UploadedPdf/ in the download URL.
     */
    private String solutionFile = "";
    /**
     * Both are set only when their extras are present. The click handlers read them later.
     */
    private String youtubeId = "";
    private String studyLink = "";

    /**
     * Single handler for the bound clicks, chosen by view id. The Cancel and Save buttons change
     * role by their label text: onCreate relabels them "Reject" and "Approve" for items awaiting a
     * decision, and Save "Update" for an editable description. Any change to those labels must be
     * matched in the comparisons below.
     */
    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.btnSubmitHomework, R.id.imgStudyLink, R.id.imgYouTube,
            R.id.img_copy, R.id.textDownload})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnCancel:
                // A Cancel label other than Reject just closes the screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else
                    finish();
                break;
            case R.id.btnSave:
                // A Save label that is neither Approve nor Update does nothing on click.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWorkDescription();
                }
                break;
            case R.id.btnSubmitHomework:
                // SubmitHomeworkActivity gets the work id and whether the work was already
                // submitted. The same flag chose this button's label.
                intent = new Intent(ViewDetailsActivity.this, SubmitHomeworkActivity.class);
                intent.putExtra("dalterel.intent.extra.WORK_ID", itemId);
                intent.putExtra("dalterel.intent.extra.is_work_submitted", isSubmitted);
                startActivity(intent);
                break;
            case R.id.imgYouTube:
                intent = new Intent(ViewDetailsActivity.this, VideoActivity.class);
                // The id is passed as stored. A missing extra leaves the icon hidden, so this path
                // normally runs with a real id.
                intent.putExtra("con_is_video_id", youtubeId);
                intent.putExtra("dalterel.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(intent);
                break;
            case R.id.imgStudyLink:
                // A link that URLUtil.isValidUrl rejects gets only a toast, so no browser intent
                // is sent with a bad URI.
                if (URLUtil.isValidUrl(studyLink)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink));
                    startActivity(i);
                } else
                    Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textDownload:
                File file = null;
                // The solution is looked up by its bare name in the DalteRel folder
                // on external storage. A file already there is opened; otherwise it is downloaded
                // from UploadedPdf under the base URL. Names containing neither ".pdf" nor ".doc"
                // are not downloaded.
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                }

                // An existing file is opened through the FileProvider authority, which is the
                // package name plus ".provider". The type is msword when the name contains ".doc"
                // and pdf otherwise. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the
                // content URI, and NO_HISTORY keeps the viewer off the back stack once it is left.
                if (file.exists()) {
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    intentView.setDataAndType(androidx.core.content.FileProvider.getUriForFile(ViewDetailsActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file), solutionFile.contains(".doc") ? "application/msword" : "application/pdf");
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Checking for a handler first turns a device with no viewer into a toast
                    // instead of an ActivityNotFoundException.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentView, 0);
                    // Installs a VM policy built with no checks enabled, replacing whatever VM
                    // policy was in force before.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intentView);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The download runs only when online. The task shows the loading dialog itself
                    // and opens the file when it finishes.
                    if (NetworkHelper.isOnline(ViewDetailsActivity.this)) {
                        if (solutionFile.contains(".pdf")) {
                            String url = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "UploadedPdf/" + solutionFile;
                            new SolutionDownloadTask().execute(url, solutionFile);
                        } else if (solutionFile.contains(".doc")) {
                            String url = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "UploadedPdf/" + solutionFile;
                            new SolutionDownloadTask().execute(url, solutionFile);
                        }
                    } else
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copied text is the one shown: the edit box, or the read-only view that
                // replaces it.
                String copied = (mEdtContent.getVisibility() == View.VISIBLE ? mEdtContent : mTxtContent).getText().toString();
                // The same text serves as the clip label and as its content.
                ClipData clip = ClipData.newPlainText(copied, copied);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * Binds the views, then reads the intent. With an ID extra it decides only between work and
     * notice and leaves the filling to the server callback. Without one it reads every field from
     * extras, chooses visibility and button roles from CALL_FROM and the approval status, and may
     * report the item as seen. On both paths it sets the keyboard mode and, unless isApproved, the
     * touch listener.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes right after super.onCreate. Every view use below depends on it.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }        
        // Created before any branch below can start a request that shows it.
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Cleared on each launch, so a true left over from an earlier visit is not taken as a
        // change made here.
        dataChanged = false;

        mTxtNoticeFor.setVisibility(View.GONE);

        mtxtDummyNoticeFor.setVisibility(View.GONE);

        // With no extras, nothing is loaded or filled. Only the touch listener and keyboard mode
        // at the end apply.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These two flags are read before branching because both paths use them:
            // isSeenHideEnabled in the menu, and isSubmitted for the submit button.
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.enable_is_seen_hide")) {
                isSeenHideEnabled = getIntent().getExtras().getBoolean("dalterel.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.is_work_submitted")) {
                isSubmitted = getIntent().getExtras().getBoolean("dalterel.intent.extra.is_work_submitted");
            }
            // An ID extra means only the id is known, so the details come from the server. A
            // CALL_FROM of "Work", ignoring case, loads a work item. Any other value, or no
            // CALL_FROM at all, loads a notice.
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.ID")) {
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CALL_FROM") && getIntent().getExtras().getString("dalterel.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("dalterel.intent.extra.ID");
                    callFrom = "work";
                    itemType = "work";
                    loadWorkDetails(getIntent().getExtras().getInt("dalterel.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    itemType = "Notice";
                    itemId = getIntent().getExtras().getInt("dalterel.intent.extra.ID");
                    // Notices never offer a solution download, so the link is hidden before the
                    // request returns.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNoticeDetails(getIntent().getExtras().getInt("dalterel.intent.extra.ID"));
                }
            } else {
                // Without an ID extra, the caller has already put every field into the intent, so
                // nothing is fetched here except the seen reports.
                if (extras.containsKey("dalterel.intent.extra.is_admin")) {
                    isAdmin = extras.getBoolean("dalterel.intent.extra.is_admin");
                }
                if (extras.containsKey("dalterel.intent.extra.is_delete")) {
                    isDelete = extras.getBoolean("dalterel.intent.extra.is_delete");
                }
                if (extras.containsKey("dalterel.intent.extra.TEACHER_ID")) {
                    teacherId = extras.getString("dalterel.intent.extra.TEACHER_ID");
                }

                // User types 2 and 4 never see the recipient list. For the rest, it is shown only
                // when extra_entity_for is non-empty.
                if (SessionPrefs.getUserType(ViewDetailsActivity.this) == 2 || SessionPrefs.getUserType(ViewDetailsActivity.this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);    
               } else {
                    entityFor = extras.getString("extra_entity_for");
                    if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                        ArrayList<Recipient> studentArrayList = extras.getParcelableArrayList(AppUtils.EXTRA_RECIPIENTS);
                        showSendTo(studentArrayList);
                    } else
                        mTxtSendTo.setVisibility(View.GONE);
                }
                // On this path the id always comes from WORK_ID, even when the item is a notice. A
                // missing key yields 0.
                itemId = extras.getInt("dalterel.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(extras.getString("dalterel.intent.extra.TYPE"));
                mTxtType.setText(extras.getString("dalterel.intent.extra.TYPE"));
                // The description goes into both the editable and the read-only view. The button
                // layout chosen below decides which of the two stays visible.
                mEdtContent.setText(extras.getString("dalterel.intent.extra.DESCRIPTION"));
                mTxtContent.setText(extras.getString("dalterel.intent.extra.DESCRIPTION"));
                // LinkMovementMethod lets links in the read-only text respond to taps.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // Comments are turned off while FROM_DATE is after today. truncateToDay drops
                // today's time, and the "MMM dd, yyyy" pattern carries none, so the check works by
                // whole days: a from date equal to today keeps comments on, and tomorrow's date
                // turns them off. A null parse result leaves the value the caller sent. The menu
                // is refreshed only when FROM_DATE is present.
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.enable_comment")) {
                    commentsEnabled = extras.getBoolean("dalterel.intent.extra.enable_comment");
                    Date currentDate = truncateToDay(new Date());
                    if (extras.containsKey("dalterel.intent.extra.FROM_DATE")) {
                        Date from = DateUtils.parseDate("MMM dd, yyyy", extras.getString("dalterel.intent.extra.FROM_DATE"));
                        if (from != null && from.after(currentDate)) {
                            commentsEnabled = false;
                        }
                        invalidateOptionsMenu();
                    }
                }

                // The key alone decides whether the icon shows, whatever value it holds.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_YOUTUBE_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    youtubeId = getIntent().getExtras().getString(AppUtils.EXTRA_YOUTUBE_ID);
                } else
                    imgYouTube.setVisibility(View.GONE);

                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else
                    imgStudyLink.setVisibility(View.GONE);

                // The label tells whether the solution is already on disk. The click handler
                // checks again, so a file deleted in between is downloaded instead of opened.
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.is_solution")
                        && extras.getBoolean("dalterel.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFile = extras.getString(AppUtils.EXTRA_SOLUTION_FILE);
                    File file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                    if (file.exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else
                        mTxtDownloadSolution.setText("Click here to download solution");
                } else
                    mTxtDownloadSolution.setVisibility(View.GONE);

                // A missing or empty title hides both the title label and its value.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }
                // A missing or empty date hides both the time value and its label, and the same
                // rule applies to the from-date row below.
                if (!extras.containsKey("dalterel.intent.extra.DATE") || TextUtils.isEmpty(extras.getString("dalterel.intent.extra.DATE"))) {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                } else {
                    mTxtTime.setText(extras.getString("dalterel.intent.extra.DATE"));
                }
                if (!extras.containsKey("dalterel.intent.extra.FROM_DATE") || TextUtils.isEmpty(extras.getString("dalterel.intent.extra.FROM_DATE"))) {
                    layoutFromDate.setVisibility(View.GONE);
                } else {
                    mTxtFromDate.setText(extras.getString("dalterel.intent.extra.FROM_DATE"));
                }
                mTxtCreatedDate.setText(extras.getString("dalterel.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(extras.getString("dalterel.intent.extra.SUBJECT"));
                mTxtTeacher.setText(extras.getString("dalterel.intent.extra.TEACHER"));
                mTxtClass.setText(extras.getString("dalterel.intent.extra.CLASS_NAME"));
                callFrom = extras.getString("dalterel.intent.extra.CALL_FROM");
                // A missing APPROVAL_STATUS reads as 0. For a PreviousHomeworkFragment caller, 0
                // makes the description editable with an Update button.
                int approvalStatus = extras.getInt("dalterel.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));

                if (extras.containsKey("dalterel.intent.extra.APPROVAL_STATUS")) {
                    isApproved = extras.getBoolean("dalterel.intent.extra.APPROVAL_STATUS");
                }
                // A homework opened by user type 2 gets the submit button, labelled by
                // isSubmitted, and is reported as seen. A notice or previous notice opened by user
                // type 2 or 3 is reported as seen. The reports fire here, once per creation.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && SessionPrefs.getUserType(this) == 2) {
                    if (isSubmitted) {
                        btnSubmitHomework.setText("View Submitted Homework ");
                    } else {
                        btnSubmitHomework.setText("Submit Homework ");
                    }
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markHomeworkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))) {
                    if (SessionPrefs.getUserType(this) == 2 || SessionPrefs.getUserType(ViewDetailsActivity.this) == 3) {
                        markNoticeSeen();
                    }
                }

                // Button layout by caller. From PreviousHomeworkFragment, status 0 gives an
                // editable description with Update, statuses 1 and 2 give read-only text without
                // buttons, and any other status leaves the layout as inflated. Homework,
                // HomeworkNoticeFragment and ApprovedWorkFragment callers get read-only text.
                // Previous notices also hide the info block. Any other caller gets Approve and
                // Reject.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    itemType = "work";
                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        // Update sends mEdtContent through updateWorkDescription. Setting
                        // isApproved here also shows the delete icon and keeps the touch listener
                        // off the field.
                        mBtnSave.setText("Update");
                        isApproved = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1) {
                        // Only status 1 relabels the time row as the due date.
                        mTxtlblTime.setText("Due Date");
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    } else if (approvalStatus == 2) {
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) ||
                        callFrom.equalsIgnoreCase("Homework") ||
                        callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {                            
                    itemType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {                                      
                    itemType = "notice";
                    // The title goes through AppUtils.localize, and the menu is rebuilt so the
                    // delete rule for itemType "notice" takes effect.
                    getSupportActionBar().setTitle(AppUtils.localize("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    itemType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }
                // A null IMAGES extra leaves the attachment strip empty.
                showAttachments(extras.getParcelableArrayList("dalterel.intent.extra.IMAGES"));
            }
        }

        // keeps the scrolling parent from taking the touches of the content field
        @SuppressLint("ClickableViewAccessibility")
        View.OnTouchListener onTouchListener = (v, event) -> {
            // Only the content field is handled. A touch on it stops the parent from intercepting,
            // so the field scrolls its own text, and ACTION_UP gives control back to the parent.
            // The masked action also catches pointer-index variants of ACTION_UP. Returning false
            // leaves normal handling in place.
            if (v.getId() == R.id.edtContent) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        };
        // Installed only while isApproved is false. This check runs after both paths have had a
        // chance to set it.
        if (!isApproved)
            mEdtContent.setOnTouchListener(onTouchListener);

        // The keyboard stays hidden on entry, and the window resizes when the keyboard does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Adds all three icons each time. onPrepareOptionsMenu decides which of them are visible. Ids
     * 1, 2 and 3 are delete, comments and seen-by; they are matched by number in
     * onOptionsItemSelected and by findItem in onPrepareOptionsMenu, so the three places must stay
     * in step.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Closes the loading dialog so it cannot outlive the window, even if a request is still
     * pending.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.close(this);
        super.onDestroy();
    }

    /**
     * Item 1 confirms and then deletes, item 2 opens comments or offers to enable them, and item 3
     * opens the seen-by list. The up arrow finishes the screen. Every other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // An itemType of "notice", ignoring case, calls deleteNotice. Anything else,
                // including "work" or an empty type, calls deleteWork.
                if (itemType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(ViewDetailsActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteNotice();
                                }
                            }).create().show();
                } else {
                    new AlertDialog.Builder(ViewDetailsActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete work ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteWork();
                                }
                            }).create().show();
                }
                break;
            case 2:
                // CommentActivity gets the caller name, the item id, the teacher id and the admin
                // flag exactly as this screen received them.
                if (commentsEnabled) {
                    Intent intent = new Intent(ViewDetailsActivity.this, CommentActivity.class);
                    intent.putExtra("dalterel.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("dalterel.intent.extra.WORK_ID", itemId);
                    intent.putExtra("dalterel.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    // "No" only dismisses the dialog. "Yes" calls enableComments, which sets
                    // commentsEnabled once the request returns.
                    new AlertDialog.Builder(ViewDetailsActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Are you want to enable comments for this homework ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enableComments();
                                }
                            }).create().show();
                }
                break;
            case 3:
                Intent intent;
                // Work callers open WorkSeenActivity. Every other caller, notices included, opens
                // NoticeSeenActivity. Both get the item id and the caller name.
                if (callFrom.equalsIgnoreCase("Work") ||
                        callFrom.equalsIgnoreCase("PreviousHomeworkFragment") ||
                        callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    intent = new Intent(ViewDetailsActivity.this, WorkSeenActivity.class);
                } else {
                    intent = new Intent(ViewDetailsActivity.this, NoticeSeenActivity.class);
                }
                intent.putExtra("dalterel.intent.extra.ID", itemId);
                intent.putExtra("dalterel.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);
                break;
            // The up arrow finishes the screen like back does and reports the item as handled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true here tells the framework that items 1 to 3 were handled.
        return true;
    }

    /**
     * Sets visibility before each display. Delete shows for work or notices when isDelete is set,
     * and otherwise follows isApproved. Comments show when commentsEnabled, and always for work
     * under user type 3. Seen-by shows for work or notices to user types 1, 9 and 10, and to type
     * 3 when isSeenHideEnabled. For example, user type 3 on a work item with comments off still
     * sees the comment icon, and tapping it asks to enable comments.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (itemType.equalsIgnoreCase("work") || itemType.equalsIgnoreCase("notice")) {
            if (isDelete) {
                menu.findItem(1).setVisible(true);
            } else {
                menu.findItem(1).setVisible(isApproved);
            }
        } else {
            menu.findItem(1).setVisible(isApproved);
        }

        menu.findItem(2).setVisible(commentsEnabled);
        if (itemType.equalsIgnoreCase("work") && SessionPrefs.getUserType(this) == 3)
            menu.findItem(2).setVisible(true);
        // Any other user type, or an itemType that is neither work nor notice, hides the seen-by
        // icon.
        if ((SessionPrefs.getUserType(this) == 1) || (SessionPrefs.getUserType(this) == 3 && isSeenHideEnabled) || SessionPrefs.getUserType(this) == 9 || SessionPrefs.getUserType(this) == 10) {
            if (itemType.equalsIgnoreCase("work") || itemType.equalsIgnoreCase("Notice"))
                menu.findItem(3).setVisible(true);
            else
                menu.findItem(3).setVisible(false);
        } else
            menu.findItem(3).setVisible(false);
        return true;
    }

    /**
     * Requests one work item for the current student and entity. On a Success status with a
     * non-null Work, it hides the action buttons, fills every view from the parsed Work, sets
     * isSubmitted, solutionFile and commentsEnabled, and refreshes the menu. A Success with a null
     * Work leaves the screen as it was. Any other status toasts the body's Message. HTTP errors
     * toast the response message, and failures toast the not-responding text.
     */
    public void loadWorkDetails(final int id) {
        JsonObject jsonObject = new JsonObject();
        Calendar c = Calendar.getInstance();
        jsonObject.addProperty("WorkId", id);
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(ViewDetailsActivity.this));
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        jsonObject.addProperty("EntityId", SessionPrefs.getEntityId(this));
        ApiClient.getInstance(ViewDetailsActivity.this).getService().getWorkDetails(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");
                            // A lenient Gson reads every boolean field of Work through
                            // BooleanTypeAdapter.
                            GsonBuilder gson = new GsonBuilder();
                            gson.setLenient();
                            gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Work work = gson.create().fromJson(response.body().get("Work").getAsJsonObject(), Work.class);
                            mTxtTitleDetail.setText(work.getTitle());
                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);

                            isSubmitted = work.isSubmitted();
                            // Only user type 2 gets the submit button, labelled by the isSubmitted
                            // value that just arrived.
                            if (SessionPrefs.getUserType(ViewDetailsActivity.this) == 2) {
                                if (isSubmitted) {
                                    btnSubmitHomework.setText("View Submitted Homework ");
                                } else {
                                    btnSubmitHomework.setText("Submit Homework ");
                                }
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                            }

                            // The description is parsed as HTML here, while the extras path shows
                            // it as plain text.
                            mTxtContent.setText(Html.fromHtml(work.getDescription()));
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);
                            mTxtSubject.setText(work.getSubject());
                            mTxtTeacher.setText(work.getTeacher());
                            mTxtClass.setText(work.getClassName());
                            mTxtSendTo.setVisibility(View.GONE);
                            
                            // Test and Assignment carry a date with a time, shown as "MMM dd yyyy
                            // hh:mma". Other types carry only a date, shown as "MMM dd, yyyy". A
                            // missing value hides the time row and its label.
                            if (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) {
                                if (TextUtils.isEmpty(work.getDueDateTime())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    String dateStr1 = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDueDateTime(), "MMM dd yyyy hh:mma");
                                    mTxtTime.setText(dateStr1);
                                }
                            } else {
                                if (TextUtils.isEmpty(work.getDueDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    String dateStr2 = DateUtils.convertDate("MM/dd/yyyy", work.getDueDate(), "MMM dd, yyyy");
                                    mTxtTime.setText(dateStr2);
                                }
                            }
                            layoutFromDate.setVisibility(View.GONE);
                            // The created date is shown only when getCreatedDate is set, but for
                            // Test and Assignment the text comes from getCreatedDateTime.
                            if (!TextUtils.isEmpty(work.getCreatedDate())) {
                                String createdDate;
                                if (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) {
                                    createdDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getCreatedDateTime(), "MMM dd yyyy hh:mma");
                                } else
                                    createdDate = DateUtils.convertDate("MM/dd/yyyy", work.getCreatedDate(), "MMM dd, yyyy");
                                mTxtCreatedDate.setText(createdDate);
                            }

                            // Same on-disk check as the extras path: the label says view when the
                            // solution file exists, and download otherwise.
                            if (work.isSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFile = work.getSolutionFileName();
                                File file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                                if (file.exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else
                                    mTxtDownloadSolution.setText("Click here to download solution");
                            } else
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            showAttachments(work.getAttachments());

                            // Type 2 users report the work as seen once the details arrive.
                            if (SessionPrefs.getUserType(ViewDetailsActivity.this) == 2) {
                                markHomeworkSeen();
                            }

                            // The server flag can only turn comments on. A false leaves whatever
                            // value was already held.
                            if (work.isCommentEnabled())
                                commentsEnabled = true;
                            invalidateOptionsMenu();
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is closed on every response path, though this method never shows it
                // itself.
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Returns the same day at midnight in the default time zone and calendar. Any time of day maps
     * to 00:00:00.000 of that day, so day comparisons ignore the clock.
     */
    public static Date truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Clears the strip and adds one inflated icon per attachment. Image types jpg, jpeg, png and
     * image load a Glide thumbnail and join imageList for the slider. A pdf shows a PDF icon, and
     * m4a shows a speaker. Names that are not already valid URLs are built from the base URL,
     * NoticeImages or WorkImages, and the school code. A null or empty list leaves the strip empty
     * and the headings as they were.
     */
    private void showAttachments(final ArrayList<Attachment> mAttachmentList) {
        mLinearImage.removeAllViews();
        String imageUrl;
        final ArrayList<String> imageList = new ArrayList<>();
        // The photo heading and note appear only when there is at least one attachment.
        if (mAttachmentList != null && mAttachmentList.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            int id = 0;
            for (int i = 0; i < mAttachmentList.size(); i++) {
                Attachment attachment = (Attachment) mAttachmentList.get(i);
                String iconName = attachment.getFileName();
                // A file name that is already a valid URL is used as is, so absolute links from
                // the server skip the base URL.
                if (itemType.equalsIgnoreCase("Notice")) {
                    imageUrl = iconName;
                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionPrefs.getBaseUrl(this) + "NoticeImages/" + SessionPrefs.getSchoolCode(this) + "/" + imageUrl;
                    }
                } else {
                    imageUrl = iconName;
                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionPrefs.getBaseUrl(this) + "WorkImages/" + SessionPrefs.getSchoolCode(this) + "/" + imageUrl;
                    }
                }
                final String fileType = attachment.getFileType();

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.image_view_home_work, null);
                final ImageView images = view.findViewById(R.id.imageviewMain);
                view.findViewById(R.id.btnCross).setVisibility(View.GONE);
                // The view id is the attachment's index in mAttachmentList. It counts every
                // attachment, PDFs and audio included. The click listener reads this id back to
                // find its Attachment. With attachments [pdf, jpg], the icons get ids 0 and 1.
                // The tag is the URL, whose place in imageList is the slider's start position.
                images.setId(id);
                images.setTag(imageUrl);
                id++;
                // An attachment with an empty file type or URL still gets a view, but without a
                // listener, so tapping it does nothing.
                if (!TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(imageUrl)) {
                    if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("image")) {
                        imageList.add(imageUrl);
                        images.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));
                        // Spaces are encoded as %20 only for loading. The tag and imageList keep
                        // the raw URL, so indexOf still finds this image.
                        Glide.with(ViewDetailsActivity.this).load(imageUrl.replace(" ", "%20")).placeholder(R.drawable.gallery_info).into(images);
                    } else if (fileType.equalsIgnoreCase("pdf")) {
                        images.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.pdf));
                    } else if (fileType.equalsIgnoreCase("m4a")) {
                        images.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_speaker));
                    }
                    images.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The attachment is found by the view id given above, so the id and
                            // the list order must stay aligned.
                            Attachment attachment = (Attachment) mAttachmentList.get(v.getId());
                            // Audio fetches a playable URL from the file service. playAudio closes
                            // the dialog opened here on every outcome.
                            if (attachment.getFileType().contains("m4a")) {
                                progressDialog.show();
                                ViewDetailsActivity.this.playAudio(attachment.getFileName());
                            } else {
                                // Types other than pdf and m4a open the slider at this image's
                                // place in imageList, found from the tag.
                                if (!attachment.getFileType().contains("pdf") && !attachment.getFileType().contains("m4a")) {
                                    Intent mIntent = new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class);
                                    mIntent.putStringArrayListExtra("dalterel.intent.extra.IMAGES", imageList).putExtra(AppUtils.EXTRA_POSITION, imageList.indexOf(v.getTag()));
                                    startActivity(mIntent);
                                } else {
                                    String fileUrl = attachment.getFileName();
                                    if (itemType.equalsIgnoreCase("Notice")) {
                                        if (!URLUtil.isValidUrl(fileUrl))
                                            fileUrl = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + SessionPrefs.getSchoolCode(ViewDetailsActivity.this) + "/" + fileUrl;
                                    } else {
                                        if (!URLUtil.isValidUrl(fileUrl))
                                            fileUrl = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + SessionPrefs.getSchoolCode(ViewDetailsActivity.this) + "/" + fileUrl;
                                    }
                                    // A URL containing ".pdf" is cached in the app folder under
                                    // the attachment's file name and opened from there if already
                                    // present. The MIME type is chosen by "pdf" or "doc" in the
                                    // URL.
                                    if (fileUrl.contains(".pdf")) {
                                        try {
                                            File file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + attachment.getFileName());
                                            if (file.exists()) {
                                                Intent intentView = new Intent(Intent.ACTION_VIEW);

                                                if (fileUrl.contains("pdf")) {
                                                    intentView.setDataAndType(androidx.core.content.FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file), "application/pdf");
                                                } else if (fileUrl.contains("doc")) {
                                                    intentView.setDataAndType(androidx.core.content.FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file), "application/msword");
                                                }

                                                intentView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentView, 0);
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                if (list.size() > 0) {
                                                    startActivity(intentView);
                                                } else {
                                                    Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // A missing file is downloaded when online.
                                                // AttachmentDownloadTask then opens it.
                                                if (NetworkHelper.isOnline(ViewDetailsActivity.this)) {
                                                    if (fileUrl.contains(".pdf")) {
                                                        new AttachmentDownloadTask().execute(fileUrl, attachment.getFileName());
                                                    } else if (fileUrl.contains(".doc")) {
                                                        new AttachmentDownloadTask().execute(fileUrl, attachment.getFileName());
                                                    }
                                                } else
                                                    Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Other documents open straight from the URL, with a MIME
                                        // type guessed from the extension. A device with no
                                        // matching viewer gets a toast.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(fileUrl), getMimeType(fileUrl));
                                        try {
                                            startActivity(intent);

                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                mLinearImage.addView(view);
            }
        }
    }

    /**
     * Takes the text after the last dot and asks MimeTypeMap for its type. For example,
     * ".../notes.docx" gives "docx", and the lookup returns whatever type is registered for it, or
     * null for an unknown extension.
     */
    private String getMimeType(String url) {
        String parts[] = url.split("\\.");
        String extension = parts[parts.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);
            return type;
        }
        return null;
    }

    /**
     * Asks the server to enable comments on this item. Any HTTP success sets commentsEnabled true
     * without reading the body's Status. Offline, it only toasts and sends nothing.
     */
    private void enableComments() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("Id", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().enableComments(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String message;
                if (response.isSuccessful()) {
                    commentsEnabled = true;
                    message = "Comment enable for this homework successfully.";
                } else
                    message = response.message();
                Toast.makeText(ViewDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the current student as having seen this work. Both callbacks are empty, so neither
     * success nor failure reaches the user. Only being offline gives a toast.
     */
    private void markHomeworkSeen() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getService().markHomeworkSeen(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Rejects the work. A Status of "Success" sets dataChanged, toasts and finishes. Any Status
     * other than OK or Success toasts the body's Message. HTTP errors toast the response message.
     */
    private void rejectWork() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().rejectWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // an "OK" status needs no message
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    // finish() runs before the dialog closes at the end of this callback. The
                    // close still happens, because finishing does not stop the callback.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        dataChanged = true;
                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Approves the work with the same flow as rejectWork: OK closes quietly, Success sets
     * dataChanged and finishes, and anything else toasts the server's message.
     */
    private void approveWork() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().approveWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An "OK" status only closes the dialog, with no message and no change to
                    // dataChanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        dataChanged = true;
                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Sends the text now in mEdtContent as the new description. On Success it also sets RESULT_OK,
     * so a caller using startActivityForResult sees the change. The other statuses are handled as
     * in approveWork.
     */
    private void updateWorkDescription() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        // The text is read when Update is tapped, not when the screen opened.
        jsonObject.addProperty("Description", mEdtContent.getText().toString());
        jsonObject.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().updateWorkDescription(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Deletes the work after the confirmation in onOptionsItemSelected. On Success it sets
     * dataChanged and RESULT_OK and finishes. The other outcomes toast as in approveWork.
     */
    private void deleteWork() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().deleteWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Same flow as deleteWork, but the id is sent as NoticeId. It runs only when itemType is
     * "notice".
     */
    private void deleteNotice() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getService().deleteNotice(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Fetches one notice for the current entity. On Success it hides the action buttons, fills
     * type, description, dates and attachments, sets commentsEnabled and entityFor, refreshes the
     * menu and shows the recipients. An "OK" status only closes the dialog. Offline, it toasts and
     * sends nothing.
     */
    private void loadNoticeDetails(final int id) {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("NoticeId", id);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        jsonObject.addProperty("EntityId", SessionPrefs.getEntityId(this));
        ApiClient.getInstance(ViewDetailsActivity.this).getService().getNoticeDetails(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject obj = response.body().get("Notice").getAsJsonObject();
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("NOTICE");
                        GsonBuilder gson = new GsonBuilder();
                        gson.setLenient();
                        gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                        Notice notice = gson.create().fromJson(obj, Notice.class);

                        layoutFromDate.setVisibility(View.GONE);
                        mTxtType.setText(notice.getType());
                        // The description goes into the edit field, which stays visible on this
                        // path, because nothing here swaps it for the read-only view.
                        mEdtContent.setText(notice.getDescription());
                        mtxtDummyNoticeFor.setText(notice.getEntityFor());
                        if (!TextUtils.isEmpty(notice.getDate())) {
                            // Quote marks are removed before parsing with "MM/dd/yyyy", and the
                            // date is rewritten as "MMM dd, yyyy".
                            String dateStr = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")));
                            mTxtTime.setText(dateStr);

                        } else {
                            // INVISIBLE keeps the row's space, while the extras path hides it with
                            // GONE.
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }
                        // The creation date is read from the raw JSON, not from the Notice model.
                        // Its quotes are stripped and it is converted between the same two
                        // patterns.
                        String dateStr1 = DateUtils.convertDate("MM/dd/yyyy", obj.get("NoticeCreationDate").getAsString().replace("\"", ""), "MMM dd, yyyy");
                        mTxtCreatedDate.setText(dateStr1);
                        showAttachments(notice.getAttachments());

                        if (notice.isCommentEnabled())
                            commentsEnabled = true;
                        invalidateOptionsMenu();
                        // entityFor is set just before showSendTo, which reads it. The null check
                        // keeps that call from failing.
                        entityFor = notice.getEntityFor();
                        if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                            showSendTo(notice.getSendTo());
                        } else
                            mTxtSendTo.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Fills the recipient strip. A kind of "School" only sets the heading. Other kinds need a
     * non-empty list, or the heading is hidden. With more than one recipient the heading turns
     * plural: "class" becomes "classes", and anything else gets "s", so three "Student" recipients
     * show "Sent to Students". Each recipient gets a row with its name and, except for classes, a
     * photo or an empty-person image.
     */
    @SuppressLint("SetTextI18n")
    private void showSendTo(ArrayList<Recipient> recipientArrayList) {
        // Cleared first so that a second call does not stack rows on the first.
        mTxtSendLayout.removeAllViews();
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
        } else {
            if (recipientArrayList != null && recipientArrayList.size() > 0) {
                mTxtSendTo.setText("Sent to " + entityFor);
                if (recipientArrayList.size() > 1) {
                    if (entityFor.equalsIgnoreCase("class")) {
                        mTxtSendTo.setText("Sent to " + entityFor + "es");
                    } else {
                        mTxtSendTo.setText("Sent to " + entityFor + "s");
                    }
                }
                // add layout
                for (int i = 0; i < recipientArrayList.size(); i++) {
                    Recipient mRecipient = (Recipient) recipientArrayList.get(i);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.layout_send_to, null);
                    TextView txtTitle = view.findViewById(R.id.txt_titile);
                    TextView txtMain = view.findViewById(R.id.txt_main);
                    txtMain.setVisibility(View.GONE);
                    CircleImageView mImgPhoto = view.findViewById(R.id.imgKid);
                    txtTitle.setText(mRecipient.getName());
                    if (!TextUtils.isEmpty(mRecipient.getPhoto())) {
                        // Photos load from Pics under the base URL and the school code.
                        String pic = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "Pics/" + SessionPrefs.getSchoolCode(ViewDetailsActivity.this) + "/" + mRecipient.getPhoto();
                        // class recipients are shown without a photo
                        if (!entityFor.equalsIgnoreCase("class")) {
                            Glide.with(ViewDetailsActivity.this).load(pic).into(mImgPhoto);
                        } else {
                            mImgPhoto.setVisibility(View.GONE);
                        }
                    } else {
                        // class recipients are shown without a photo
                        if (!entityFor.equalsIgnoreCase("class")) {
                            mImgPhoto.setImageResource(R.drawable.person_image_empty);
                        } else {
                            mImgPhoto.setVisibility(View.GONE);
                        }
                    }
                    mTxtSendLayout.addView(view);
                }
            } else {
                mTxtSendTo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the notice as seen by the current user: the student id for user type 2, and the
     * teacher id for anyone else. Both callbacks are empty, so the outcome is not shown.
     */
    private void markNoticeSeen() {
        if (!NetworkHelper.isOnline(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        jsonObject.addProperty("Id", SessionPrefs.getUserType(ViewDetailsActivity.this) == 2 ? SessionPrefs.getStudentId(this) : SessionPrefs.getTeacherId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getService().markNoticeSeen(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Downloads the solution into the DalteRel folder and opens it on success. The
     * loading dialog opens in onPreExecute and closes in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class SolutionDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if it is still showing, for example after a
            // configuration change closed it.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            // Only the result "OK", ignoring case, counts as success. The "" returned for a
            // refused name or an exception falls through to the error toast.
            if (result.equalsIgnoreCase("OK")) {                
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // The label now offers to view, which matches what the click handler does when the
                // file is found on disk.
                mTxtDownloadSolution.setText("Click here to view solution");

                File file = null;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + solutionFile);
                }
                // The file is opened with the same authority, flags and viewer check as the click
                // handler.
                if (file.exists()) {
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    intentView.setDataAndType(androidx.core.content.FileProvider.getUriForFile(ViewDetailsActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file), solutionFile.contains(".doc") ? "application/msword" : "application/pdf");
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentView, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intentView);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog opens on the UI thread before the download thread starts.
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * sUrl[0] is the source URL and sUrl[1] the file name inside the DalteRel
         * folder. Both are read without a length check, so execute must always pass two strings.
         * The result is FileDownloader's return value, or "" when the name is refused or any
         * exception occurs.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            String res = "";
            try {
                String sourceFileUrl = sUrl[0];
                String destinationFileName = sUrl[1];
                String PATH = Environment.getExternalStorageDirectory().toString();
                File file = new File(PATH, "DalteRel");
                // mkdir creates only the last folder level, and its result is ignored, so a folder
                // that already exists is fine.
                file.mkdir();
                File outputFile = new File(file, destinationFileName);
                // The name is checked before any file is created, so a refused name leaves nothing
                // on disk and returns "".
                if (!isInsideFolder(file, outputFile)) {
                    return res;
                }
                try {
                    // A failure to create the file is only logged, and the download is still
                    // attempted.
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                res = new FileDownloader().download(sourceFileUrl, outputFile);

                // Any result other than "OK" deletes the partial file, found again by rebuilding
                // the same path.
                if (!res.equals("OK")) {
                    File fileDelete = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + destinationFileName);
                    if (fileDelete.exists()) fileDelete.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    /**
     * Same flow as SolutionDownloadTask, but for attachments. It keeps the name in fileName for
     * onPostExecute, always opens the result as application/pdf, and changes no label.
     */
    @SuppressLint("StaticFieldLeak")
    private class AttachmentDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these two in order,
         * so the value set on the worker thread is the one read after it.
         */
        String fileName = "";

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            // Success is the same exact "OK" test as in SolutionDownloadTask. Any other result
            // shows the retry toast.
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();

                File file = null;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + fileName);
                }

                if (file.exists()) {
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    intentView.setDataAndType(androidx.core.content.FileProvider.getUriForFile(ViewDetailsActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file), "application/pdf");
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentView, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intentView);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            String res = "";
            try {
                String sourceFileUrl = sUrl[0];
                // Saved before the folder check, so onPostExecute knows the name even when the
                // download did not run.
                fileName = sUrl[1];
                String PATH = Environment.getExternalStorageDirectory().toString();
                File file = new File(PATH, "DalteRel");
                file.mkdir();
                File outputFile = new File(file, fileName);
                // Refused names return "" before any file is created.
                if (!isInsideFolder(file, outputFile)) {
                    return res;
                }
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                res = new FileDownloader().download(sourceFileUrl, outputFile);

                // A failed download removes the partial file, so the next tap downloads again
                // instead of opening a broken file.
                if (!res.equals("OK")) {
                    File fileDelete = new File(Environment.getExternalStorageDirectory() + "/DalteRel/" + fileName);
                    if (fileDelete.exists()) fileDelete.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    /**
     * Accepts a child only when its canonical path lies under the folder's canonical path. The
     * separator is appended so that a sibling folder sharing the prefix fails: with the folder at
     * .../DalteRel, a child at .../DalteRelX/a.pdf does not start with
     * ".../DalteRel/". A name such as "../a.pdf" resolves to the parent folder and is
     * refused. Throws IOException when a path cannot be made canonical. Both download tasks catch
     * that and return "".
     */
    private static boolean isInsideFolder(File folder, File child) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Asks the file service for a URL for the named audio file of this school, then opens it with
     * any audio viewer in a new task. The URL is taken from the body's Message field. The loading
     * dialog opened by the attachment click is closed on every outcome.
     */
    private void playAudio(final String fileName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FileName", fileName);
        jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getFileService().getFileUrl(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String message;
                if (response.isSuccessful()) {
                    String audioUrl = response.body().get("Message").getAsString();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(audioUrl), "audio/*");
                    try {
                        startActivity(intent);
                        // message stays null on success, so no toast is shown.
                        message = null;
                    } catch (ActivityNotFoundException e) {
                        message = "There is no application to view this document.";
                    }
                } else
                    message = response.message();
                if (message != null) {
                    Toast.makeText(ViewDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the dialog closes first, and then the throwable's message is shown.
                if (progressDialog != null) progressDialog.close(ViewDetailsActivity.this);
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
