/*
 * Shows the comment thread for either a work item or a notice, and lets the user post, reply to,
 * edit and delete comments and sub-comments. onCreate reads the intent extras into fields (work
 * id, db connection, class id, teacher id, admin flag, caller), derives commentOn from the caller,
 * sets up the list and its listeners, and then calls loadComments. Every server call builds a
 * JsonObject that carries CommentOn and DbCon and is sent through ApiClient with the stored token.
 * A successful post or delete ends by calling loadComments again, so the list always reflects the
 * server rather than local edits. The single progressDialog is shared by all calls and is
 * dismissed on each callback path and in onDestroy.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalterel.Fragment.ApprovedWorkFragment;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.CommentAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.CommentItem;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.network.NetworkHelper;
import core.base.ui.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;

    /**
     * Created in onCreate before any request is made; submitComment and the two delete methods
     * show it, and every branch of their callbacks dismisses it.
     */
    private LoadingDialog progressDialog;

    /**
     * Shown only to user type 2; its state is copied into isPublic by the listener set in
     * onCreate.
     */
    private CheckBox isPublicCheckBox;
    /**
     * Starts true and goes back to true after each successful load, because loadComments checks
     * the box and the listener copies that state here; it is sent only when the user type is 2.
     */
    private boolean isPublic = true;

    /**
     * callFrom comes from the CALL_FROM extra; commentOn is derived from it in onCreate as either
     * "work" or "notice" and is sent as CommentOn with every request and as CALL_FROM to
     * ReplyCommentActivity.
     */
    private String callFrom = "", commentOn = "";
    /**
     * Read with Bundle.getInt, so it is 0 when the WORK_ID extra is absent; it is sent as Id when
     * loading and posting.
     */
    private int workId;
    @BindView(R.id.recyclerComment)
    RecyclerView mRecyclerView;

    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;

    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    private CommentAdapter commentAdapter;

    /**
     * Replaced by a new list on each non-empty load, and handed to the adapter each time.
     */
    private ArrayList<CommentItem> comments;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * When true, a posted comment is sent under teacherId with user type 3, and the flag is passed
     * on to ReplyCommentActivity.
     */
    private boolean isAdmin;
    /**
     * All three come from intent extras; dbConnection falls back to the session value only when
     * extras exist but lack the dbcon key, so with no extras at all it stays null.
     */
    private String dbConnection, classId, teacherId;

    /**
     * Set from the mere presence of the comment_from key, whatever its value; it decides whether
     * the info menu item is added.
     */
    private boolean fromComment = false;

    /**
     * Holds the incoming extras after onCreate (null if the intent had none) and is later reused
     * to build the extras for NotificationViewActivity.
     */
    private Bundle extrasBundle = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Only with a toolbar present does the screen get an up button, the custom up icon and its
        // title.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // newDrawable().mutate() gives this screen its own copy of the icon's state, so the colour
        // filter below does not tint other places that use the same drawable resource.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        int color = Color.parseColor("#aa6eab");
        // MULTIPLY mode multiplies the icon's pixels by the colour, so opaque white areas take the
        // colour and transparent areas stay transparent.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));

        // setBackground needs API 16; older devices set the tinted drawable as the image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }

        mTxtEmpty.setText("Comments not found.");
        extrasBundle = new Bundle();

        // getExtras returns null when the intent carries no extras; then every field below keeps
        // its default: callFrom stays empty, workId 0 and commentOn becomes "notice".
        extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            if (extrasBundle.containsKey("dalterel.intent.extra.is_admin")) {
                isAdmin = extrasBundle.getBoolean("dalterel.intent.extra.is_admin");
            }
            if (extrasBundle.containsKey("dalterel.intent.extra.TEACHER_ID")) {
                teacherId = extrasBundle.getString("dalterel.intent.extra.TEACHER_ID");

            }

            if (extrasBundle.containsKey("dalterel.intent.extra.dbcon")) {
                dbConnection = extrasBundle.getString("dalterel.intent.extra.dbcon");
            } else {
                dbConnection = SessionPrefs.getDbCon(this);
            }
            // Only the presence of the key is checked, so even a false or empty value turns the
            // info menu item on.
            if (extrasBundle.containsKey("dalterel.intent.extra.comment_from")) {
                fromComment = true;
            }
            if (extrasBundle.containsKey("dalterel.intent.extra.CLASS_ID")) {
                classId = extrasBundle.getString("dalterel.intent.extra.CLASS_ID");
            }
            // getString yields null for a missing key; the checks below accept null because
            // TextUtils.isEmpty and the literal-first equalsIgnoreCase never dereference it.
            callFrom = extrasBundle.getString("dalterel.intent.extra.CALL_FROM");
            workId = extrasBundle.getInt("dalterel.intent.extra.WORK_ID");
        }

        // Because && binds tighter than ||, this reads as four alternatives, each compared without
        // regard to case: either fragment's simple class name, "work", or "Homework". For example,
        // "HOMEWORK" gives "work", while "Notice" or null gives "notice".
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName()) ||
                !TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName()) ||
                "work".equalsIgnoreCase(callFrom) || "Homework".equalsIgnoreCase(callFrom)) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }


        // The dialog must exist before loadComments runs below, because the load callbacks dismiss
        // it.
        progressDialog = new LoadingDialog(CommentActivity.this, "Please wait...");
        // Initialised before setupRecyclerView, which hands this list to the adapter.
        comments = new ArrayList<>();

        setupRecyclerView();

        isPublicCheckBox = findViewById(R.id.chkIsPublic);

        // Keeps isPublic in step with the box, including the programmatic setChecked(true) in
        // loadComments.
        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;

            }
        });
        // The public/private choice is only offered to user type 2
        if (SessionPrefs.getUserType(this) == 2) {
            isPublicCheckBox.setVisibility(View.VISIBLE);
        } else {
            isPublicCheckBox.setVisibility(View.GONE);
        }

        // ADJUST_RESIZE shrinks the window when the keyboard opens so the input bar stays above
        // it; ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only the icon changes here. Text made only of spaces still shows the active
                // icon, but onClick trims it and rejects it with a toast.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }

            }
        });
        // onResume calls loadComments as well, so opening the screen sends two list requests;
        // later returns from ReplyCommentActivity send one.
        loadComments();
        // The refresh setup is skipped when the layout has no swipe view.
        if (mSwipeLayout != null) {

            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshComments();
                }
            });

            // Sets where the spinner appears: it starts at 0 and settles 200 pixels from the top,
            // with no scaling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            // The spinner cycles through the colours returned by getSwipeColors; a subclass can
            // override it or getSwipeTriggerDistance to change the look.
            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            mSwipeLayout.setDistanceToTriggerSync(getSwipeTriggerDistance());
        }

    }

    /**
     * Hook called by onRefreshComments just before the reload; empty here.
     */
    protected void onSwipeRefreshStarted(SwipeRefreshLayout swipeLayout) {
    }

    protected int[] getSwipeColors() {
        return new int[]{
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary
        };
    }

    protected int getSwipeTriggerDistance() {
        return 0;
    }

    /**
     * The edit text is trimmed only for the emptiness check; submitComment sends the untrimmed
     * text. The keyboard is hidden before the request starts.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    submitComment();
                } else {
                    Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds an icon-only item with id 1, always shown in the bar; onOptionsItemSelected matches
        // that same id.
        if (fromComment)
            menu.add(Menu.NONE, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog so it does not outlive the activity.
        if (progressDialog != null)
            progressDialog.dismissDialog(CommentActivity.this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases also fall through to super.onOptionsItemSelected after the break.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Opens NotificationViewActivity with the literal ID "1", notice type "Notice" and the
            // current class, school and student ids, replacing extrasBundle with the new outgoing
            // bundle.
            case 1:
                Intent replyIntent = new Intent(this, NotificationViewActivity.class);
                extrasBundle = new Bundle();
                extrasBundle.putString("dalterel.intent.extra.ID", String.valueOf(1));
                extrasBundle.putString("dalterel.intent.extra.NOTICE_TYPE", "Notice");
                extrasBundle.putString("dalterel.intent.extra.comment_from", "message");
                extrasBundle.putString("dalterel.intent.extra.CLASS_ID", classId);
                extrasBundle.putString("dalterel.intent.extra.SUBID", SessionPrefs.getSchoolId(this));
                extrasBundle.putString("dalterel.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(this));
                replyIntent.putExtras(extrasBundle);
                startActivity(replyIntent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloading here picks up replies, edits and deletions made in ReplyCommentActivity once the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }

    /**
     * Triggered by the swipe gesture; loadComments stops the spinner in every callback path.
     */
    protected void onRefreshComments() {
        onSwipeRefreshStarted(mSwipeLayout);
        loadComments();
    }

    /**
     * onItemClick routes on the id of the view that was tapped, and onDeleteClick handles deleting
     * a top-level comment. Reply, update and edit each start ReplyCommentActivity with their own
     * set of extras. Each of the two delete paths confirms first and then checks the network when
     * Yes is tapped.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        commentAdapter = new CommentAdapter(this, new CommentAdapter.OnCommentClickListener() {

            @Override
            public void onItemClick(View view, final CommentItem obj, int i, View view1, String id, String name, final JsonObject subComment) {
                Intent replyIntent;
                switch (view.getId()) {
                    // Reply opens with comment_from true and passes the admin flag and teacher id
                    // so the reply is attributed the same way as a new comment.
                    case R.id.textReplyComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("dalterel.intent.extra.comment_from", true);
                        replyIntent.putExtra("dalterel.intent.extra.name", obj.getUser().getName());
                        replyIntent.putExtra("dalterel.intent.extra.comment_name", obj.getComment());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO_PATH, obj.getUser().getPhotoPath(CommentActivity.this));
                        replyIntent.putExtra("dalterel.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("dalterel.intent.extra.dbcon", dbConnection);
                        replyIntent.putExtra("dalterel.intent.extra.ID", obj.getId());
                        replyIntent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                        replyIntent.putExtra("dalterel.intent.extra.TEACHER_ID", teacherId);

                        startActivity(replyIntent);
                        break;
                    // Update opens with comment_from false and the comment's own id, without the
                    // admin flag or teacher id.
                    case R.id.textUpdateComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("dalterel.intent.extra.comment_from", false);
                        replyIntent.putExtra("dalterel.intent.extra.name", obj.getUser().getName());
                        replyIntent.putExtra("dalterel.intent.extra.comment_name", obj.getComment());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO_PATH, obj.getUser().getPhotoPath(CommentActivity.this));
                        replyIntent.putExtra("dalterel.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("dalterel.intent.extra.dbcon", dbConnection);
                        replyIntent.putExtra("dalterel.intent.extra.ID", obj.getId());
                        startActivity(replyIntent);
                        break;
                    // Edits a sub-comment using the raw reply JSON: a JSON null in SubUserDetails,
                    // PhotoPath, Name or SubId leaves the matching extra as an empty string, and
                    // is_subcomment marks the id as a sub-comment id.
                    case R.id.textEditCommentRep:
                        String imgPath = "";
                        String userName = "";
                        String subCommentId = "";
                        if (!subComment.get("SubUserDetails").isJsonNull()) {
                            JsonObject subCommentObject = subComment.get("SubUserDetails").getAsJsonObject();
                            if (!subCommentObject.get("PhotoPath").isJsonNull()) {
                                imgPath = subCommentObject.get("PhotoPath").getAsString();
                            }
                            if (!subCommentObject.get("Name").isJsonNull()) {
                                userName = subCommentObject.get("Name").getAsString();
                            }
                        }
                        if (!subComment.get("SubId").isJsonNull()) {
                            subCommentId = subComment.get("SubId").getAsString();
                        }
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("dalterel.intent.extra.name", userName);
                        // SubCommentText is read without a null check, so it must be a string in
                        // the reply JSON.
                        replyIntent.putExtra("dalterel.intent.extra.comment_name", subComment.get("SubCommentText").getAsString());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO_PATH, imgPath);
                        replyIntent.putExtra("dalterel.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("dalterel.intent.extra.ID", subCommentId);
                        replyIntent.putExtra("dalterel.intent.extra.is_subcomment", true);
                        replyIntent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                        replyIntent.putExtra("dalterel.intent.extra.TEACHER_ID", teacherId);
                        startActivity(replyIntent);

                        break;
                    // Asks for confirmation, then sends SubId to deleteSubComment; the online
                    // check happens only when Yes is pressed.
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if (NetworkHelper.isOnline(CommentActivity.this)) {
                                            deleteSubComment(subComment.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create()
                                .show();
                        break;
                }

            }


            @Override
            public void onDeleteClick(View view, final CommentItem obj, int i) {
                // Only the delete view of a top-level comment is acted on; taps on any other view
                // passed here are ignored.
                if (view.getId() == R.id.textDeleteComment) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (NetworkHelper.isOnline(CommentActivity.this)) {
                                        deleteComment(obj.getId());
                                    } else {
                                        Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        // setStackFromEnd(true) lays items out from the bottom, so the list opens showing the
        // latest entries at the end.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // At this point the adapter gets the still-empty list; loadComments later clears it and
        // fills it with server data.
        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Builds the new comment request. IsPublic follows the checkbox only for user type 2 and is
     * true for everyone else. In admin mode the comment is sent under teacherId with UserTypeId 3.
     * Otherwise user type 2 sends the teacher id with type 2, and any other type sends the user id
     * with its own type. On success the input is cleared and the list reloaded.
     */
    public void submitComment() {
        if (!NetworkHelper.isOnline(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after the online check, so an offline tap leaves no dialog open.
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);
        jsonObject.addProperty("Id", workId);

        if (SessionPrefs.getUserType(CommentActivity.this) == 2) {
            jsonObject.addProperty("IsPublic", isPublic);
        } else {
            jsonObject.addProperty("IsPublic", true);
        }


        if (isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
        } else {
            jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(CommentActivity.this) == 2 ? SessionPrefs.getTeacherId(CommentActivity.this) : SessionPrefs.getUserId(CommentActivity.this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(CommentActivity.this));
        }

        jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(CommentActivity.this));
        jsonObject.addProperty("SchoolId", SessionPrefs.getSchoolId(CommentActivity.this));
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(CommentActivity.this));


        ApiClient.getInstance(CommentActivity.this)
                .getService()
                .addComment(AppUtils.getToken(CommentActivity.this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                // Both Status "Success" and Message "SUCCESS" are required, in any
                                // case; any other combination shows the server's Message as a
                                // toast and keeps the typed text.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                                    mEdtAddComment.setText("");
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                // A successful status with no body, or an HTTP error below, shows
                                // the response's HTTP status message.
                                Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(CommentActivity.this);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }

                });


    }

    /**
     * Callers check connectivity before calling. The logged-in id here depends only on the user
     * type (teacher id for type 2, user id otherwise) and does not look at isAdmin.
     */
    public void deleteComment(String commentId) {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);

        jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(CommentActivity.this) == 2 ? SessionPrefs.getTeacherId(CommentActivity.this) : SessionPrefs.getUserId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this)
                .getService()
                .deleteComment(AppUtils.getToken(CommentActivity.this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                // Only Status is checked here; on success the list is reloaded so
                                // the removed comment disappears.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(CommentActivity.this);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as deleteComment, but the id is sent as SubCommentId and the request goes to the
     * sub-comment endpoint.
     */
    public void deleteSubComment(String commentId) {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);

        jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(CommentActivity.this) == 2 ? SessionPrefs.getTeacherId(CommentActivity.this) : SessionPrefs.getUserId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this)
                .getService()
                .deleteSubComment(AppUtils.getToken(CommentActivity.this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                // On success the reload fetches fresh Reply arrays, so the deleted
                                // sub-comment drops out of its parent.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(CommentActivity.this);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Unlike the other requests, this one picks the logged-in id from type 3: type 3 sends the
     * user id and every other type sends the teacher id. For example, type 2 sends its teacher id,
     * while type 3 sends its user id. It does not show the dialog itself, but it dismisses it and
     * stops the spinner in each callback.
     */
    public void loadComments() {
        // When offline, nothing is sent and the list keeps whatever it showed before.
        if (!NetworkHelper.isOnline(CommentActivity.this)) {
            // A pull-to-refresh stops spinning.
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);
        jsonObject.addProperty("Id", workId);
        jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(CommentActivity.this) == 3 ? SessionPrefs.getUserId(CommentActivity.this) : SessionPrefs.getTeacherId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this)
                .getService()
                .getComments(AppUtils.getToken(CommentActivity.this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                    // Resets the public choice to its default after each
                                    // successful load; the change listener copies this into
                                    // isPublic.
                                    isPublicCheckBox.setChecked(true);
                                    // A JSON null Comments field leaves this array empty, which
                                    // leads to the no-record view below.
                                    JsonArray commentsArray = new JsonArray();
                                    if (!response.body().get("Comments").isJsonNull()) {
                                        commentsArray = response.body().getAsJsonArray("Comments");
                                    }

                                    if (commentsArray.size() > 0) {
                                        comments = new ArrayList<>();
                                        // Lenient parsing with a custom adapter for boolean
                                        // fields, used when turning each comment object into a
                                        // CommentItem.
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();

                                        for (int i1 = 0; i1 < commentsArray.size(); i1++) {
                                            JsonObject jsonObject;
                                            CommentItem assignment;
                                            jsonObject = commentsArray.get(i1).getAsJsonObject();
                                            assignment = gson.fromJson(jsonObject, CommentItem.class);
                                            // Runs of whitespace are collapsed to one space so the
                                            // text matches the single-space input pattern, for
                                            // instance a doubled space between day and year
                                            // becomes one; the output pattern puts two spaces
                                            // before the time.
                                            String orgDate = assignment.getCreatedDate().replaceAll("\\s+", " ");
                                            String orgFormat = "MMM dd yyyy hh:mma";
                                            String resultFormat = "MMM dd, yyyy  hh:mmaa";
                                            assignment.setFormattedDate(DateUtils.convertDate(orgFormat, orgDate, resultFormat));
                                            // The reply array is not mapped by Gson here but
                                            // stored on the item as its JSON text.
                                            assignment.setReply(jsonObject.get("Reply").getAsJsonArray().toString());
                                            comments.add(assignment);
                                        }

                                        // Clearing before adding replaces the adapter's contents
                                        // instead of appending a second copy on each reload.
                                        commentAdapter.clearItems();
                                        commentAdapter.addItems(comments);
                                        commentAdapter.notifyDataSetChanged();

                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        // With no comments, only visibility changes; the adapter
                                        // keeps its earlier items, hidden behind the no-record
                                        // layout.
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }

                                    // The dialog is dismissed and the spinner stopped in every
                                    // branch, so a pull-to-refresh or an earlier dialog never
                                    // stays visible.
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(CommentActivity.this);
                                    }
                                    mSwipeLayout.setRefreshing(false);
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    mSwipeLayout.setRefreshing(false);
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(CommentActivity.this);
                                mSwipeLayout.setRefreshing(false);
                                Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismissDialog(CommentActivity.this);
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
