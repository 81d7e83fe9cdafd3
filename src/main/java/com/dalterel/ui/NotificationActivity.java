/*
 * Shows the signed-in user's notifications in a paged list and opens the matching screen when one
 * is tapped. loadNotifications posts a chunk request built from session data plus three shared
 * fields (chunkStart, statusFilter and categoryFilter) and fills the adapter from the reply. The
 * endless scroll listener, the status filter dialog and the category menu all call it. canLoadMore
 * gates scroll-triggered requests: it is cleared before a scroll request and set again on each
 * failure path, or when a full chunk of 20 arrives. Changing a filter resets chunkStart to -1 and
 * clears the adapter before reloading, so the server starts again from the first chunk. Tapping an
 * unread item also posts a mark-as-read request.
 */
package com.dalterel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.Fragment.StudentAttendanceCalendarFargment;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.NotificationAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.dialog.NotificationFilterDialog;
import com.dalterel.model.NotificationItem;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.EndlessScrollListener;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.network.NetworkHelper;
import core.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * Created in setupList. The callbacks of both requests update it, so it must exist before
     * loadNotifications first runs.
     */
    private NotificationAdapter adapter;
    /**
     * Paging cursor sent as ChunkStart: -1 asks for the first chunk, and afterwards it holds the
     * id of the last notification received. Example: a chunk whose last item has id 812 makes the
     * next request send 812.
     */
    private int chunkStart = -1;
    /**
     * Sent as CategoryId: -1 for all, or 1 to 4 as chosen in the options menu.
     */
    private int categoryFilter = -1;
    private boolean canLoadMore = true;
    /**
     * Sent as StatusId. The filter dialog sets it to 1, 0 or -1, and the toolbar title follows it.
     */
    private int statusFilter = 0; //Unread
    /**
     * Shown when a chunk request starts and dismissed in the callbacks of both requests.
     */
    private LoadingDialog progressDialog;

    /**
     * Requests one chunk of up to 20 notifications for the current filters and cursor,
     * asynchronously. The reply is handled in the callback, so the list has not changed when this
     * returns. Offline, no request is made and only canLoadMore is restored.
     */
    private void loadNotifications() {

        if (NetworkHelper.isOnline(this)) {

            progressDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            // UserId depends on the session user type: 2 sends the parent id, 1 sends the literal
            // "-1", and any other type sends the teacher id. Example: a type 3 session sends the
            // teacher id.
            jsonObject.addProperty("UserId", SessionPrefs.getUserType(this) == 2 ?
                    SessionPrefs.getParentId(this) : SessionPrefs.getUserType(this) == 1 ? "-1" :
                    SessionPrefs.getTeacherId(this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));
            // Page size. The full-chunk check in onResponse compares against the same 20, so the
            // two values must change together.
            jsonObject.addProperty("ChunkSize", 20);
            jsonObject.addProperty("ChunkStart", chunkStart);
            jsonObject.addProperty("StatusId", statusFilter);
            jsonObject.addProperty("CategoryId", categoryFilter);

            ApiClient.getInstance(this).getService()
                    .getNotifications(AppUtils.getToken(this), jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // A successful HTTP reply can still carry a failure Status. The
                                // comparison ignores case.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                    // A JSON null list leaves the adapter, the views and
                                    // canLoadMore as they were.
                                    if (!response.body().get("RetreiveNotification").isJsonNull()) {
                                        JsonArray jsonArray = response.body().getAsJsonArray("RetreiveNotification");
                                        // Lenient mode lets Gson accept relaxed JSON syntax, and
                                        // boolean fields of each item are read through
                                        // BooleanTypeAdapter.
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();

                                        List<NotificationItem> listModel = new ArrayList<>();
                                        if (jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                // Each array element must be a JSON object, or
                                                // getAsJsonObject throws.
                                                NotificationItem ClassesModel = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NotificationItem.class);
                                                listModel.add(ClassesModel);

                                                // the next chunk starts after the last loaded notification
                                                if (i == jsonArray.size() - 1)
                                                    chunkStart = ClassesModel.getId();

                                                // a full chunk means more may follow
                                                if (jsonArray.size() == 20)
                                                    canLoadMore = true;
                                                else
                                                    canLoadMore = false;
                                            }
                                            // The adapter receives the list built from this chunk
                                            // only. The no-record view is hidden because at least
                                            // one item arrived.
                                            adapter.setItems(listModel);
                                            adapter.notifyDataSetChanged();
                                            mLayoutNoRecord.setVisibility(View.GONE);
                                            mRecyclerNotification.setVisibility(View.VISIBLE);

                                        } else {
                                            // An empty chunk ends paging. The no-record view shows
                                            // only when this was the first chunk (cursor still
                                            // -1), so an empty later page keeps the items already
                                            // shown.
                                            canLoadMore = false;
                                            if (chunkStart == -1) {
                                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                                mRecyclerNotification.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                } else {
                                    // No chunk came, so a later scroll can ask again.
                                    canLoadMore = true;
                                    // The server's Message text is shown as sent.
                                    Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                canLoadMore = true;
                                // HTTP errors show the status message from the Retrofit response.
                                Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed after every outcome in onResponse, including a JSON null
                            // list.
                            if (progressDialog != null)
                                progressDialog.dismiss(NotificationActivity.this);

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network or parse failures re-enable paging, so scrolling again
                            // retries the same cursor.
                            canLoadMore = true;
                            Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null)
                                progressDialog.dismiss(NotificationActivity.this);

                        }
                    });
        } else {
            // Offline the dialog was never shown, so only the flag is restored and chunkStart is
            // unchanged.
            canLoadMore = true;
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the notification id to mark it read. On HTTP success the item is flagged read in place
     * and handed back to the adapter, so the list redraws it as read. The call runs while the
     * screen opened by the tap starts.
     */
    private void markAsRead(final NotificationItem model) {

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionPrefs.getDbCon(this));
        params.addProperty("Id", model.getId());

        ApiClient.getInstance(this).getService()
                .markNotificationRead(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only HTTP success is checked here. The body's Status is not read.
                        if (response.isSuccessful()) {
                            model.setRead(true);
                            adapter.updateItem(model);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss(NotificationActivity.this);

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(NotificationActivity.this);

                    }
                });
    }


    /**
     * Opens the status filter dialog, seeded with the current statusFilter.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {
        if (view.getId() == R.id.fab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            final NotificationFilterDialog notificationFilterDialog = new NotificationFilterDialog(this, statusFilter, new NotificationFilterDialog.FilterSelectionListener() {
                @Override
                public void onFilterSelected(int statusFilter) {
                    // The outer field is named explicitly because the parameter of the same name
                    // shadows it.
                    NotificationActivity.this.statusFilter = statusFilter;
                    // The cursor is reset and the list cleared before reloading, so the new status
                    // starts from the first chunk.
                    chunkStart = -1;
                    adapter.clear();
                    loadNotifications();

                    // Only 1, 0 and -1 change the title. Any other value keeps the previous one.
                    switch (statusFilter) {
                        case 1:
                            getSupportActionBar().setTitle("Notifications(Read)");
                            break;
                        case 0:
                            getSupportActionBar().setTitle("Notifications(Unread)");
                            break;
                        case -1:
                            getSupportActionBar().setTitle("Notifications(All)");
                            break;
                    }
                }
            });
            notificationFilterDialog.show(fragmentManager, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Matches the default statusFilter of 0.
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        // Built before setupList, because setupList ends with loadNotifications, which shows this
        // dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        setupList();
    }

    /**
     * Builds the adapter with the tap handler, attaches a vertical layout manager and the endless
     * scroll listener, then loads the first chunk.
     */
    private void setupList() {
        adapter = new NotificationAdapter(new NotificationAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, final NotificationItem item, int past_present_future, boolean seen) {
                // Only unread items are marked, and navigation does not wait for that reply.
                if (!item.isRead()) {
                    markAsRead(item);
                }

                Intent intent = null;
                // The notification type id picks the destination screen and its extras. Ids
                // without a case, such as 6 or 34, open nothing.
                switch (item.getData().getTypeId()) {
                    // Types 1 and 2 open the same card detail screen and differ only in card type,
                    // W or A.
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("dalterel.intent.extra.card_type", "W");
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        break;
                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("dalterel.intent.extra.card_type", "A");
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        break;

                    // Types 3 and 4 use the fragment host with different fragment tags. The data
                    // id goes under the STUDENT_ID key in both.
                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", item.getData().getId());
                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);
                        break;
                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", item.getData().getId());
                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);
                        break;
                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        // This destination gets the id as text via String.valueOf.
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", String.valueOf(item.getData().getId()));
                        break;

                    // These types share one details screen in Notice mode, keyed by the data id.
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Notice");
                        break;

                    case 9:
                    case 10:
                    case 11:
                        // Starts the leave list directly and leaves intent null, so the final
                        // startActivity does not open a second screen.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("dalterel.intent.extra.card_type", "W");
                        // Types 12, 13 and 15 use the session's student id, not the notification
                        // data.
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this));
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this));
                        intent.putExtra("dalterel.intent.extra.card_type", "A");
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("dalterel.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this))
                                .putExtra("dalterel.intent.extra.PARENT_ID", SessionPrefs.getParentId(NotificationActivity.this));
                        break;
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // parseInt needs the session student id to be decimal text. Otherwise
                        // NumberFormatException is thrown from the click handler.
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", Integer.parseInt(SessionPrefs.getStudentId(NotificationActivity.this)));
                        intent.putExtra("dalterel.intent.extra.name", "Attendance");
                        break;

                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("dalterel.intent.extra.card_type", "W");
                        // Types 21 and 22 pass the session teacher id instead of a student id.
                        intent.putExtra("dalterel.intent.extra.TEACHER_ID", SessionPrefs.getTeacherId(NotificationActivity.this));
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("dalterel.intent.extra.card_type", "A");
                        intent.putExtra("dalterel.intent.extra.TEACHER_ID", SessionPrefs.getTeacherId(NotificationActivity.this));
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Work");
                        break;
                    // Unlike 28 and 30, type 29 also sets extra_activity_from and sends lowercase
                    // "work" as CALL_FROM.
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "work");
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The data's student id field is passed here as the video id extra.
                        intent.putExtra("con_is_video_id", item.getData().getStudentId());
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        intent.putExtra("dalterel.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("dalterel.intent.extra.WORK_ID", item.getData().getId());
                        // The student id comes from the notification data and must parse as an
                        // int.
                        intent.putExtra("dalterel.intent.extra.STUDENT_ID", Integer.parseInt(item.getData().getStudentId()));
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("dalterel.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("dalterel.intent.extra.ID", item.getData().getId());
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("dalterel.intent.extra.WORK_ID", item.getData().getId());
                        break;
                }

                // intent is null for unhandled types and for the cases that already started their
                // activity.
                if (intent != null)
                    startActivity(intent);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // page and totalItemsCount are not used. Paging goes by chunkStart instead.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // only one chunk request at a time; re-enabled when a full chunk arrives
                if (canLoadMore) {
                    // Cleared before the request, so further scroll events do nothing until a
                    // reply or failure sets the flag again.
                    canLoadMore = false;
                    loadNotifications();
                }
            }
        });

        // First load, with chunkStart -1 and the default filters.
        loadNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The category menu is added after any items the base class adds.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each category choice sets CategoryId, resets the cursor and clears the list before
        // reloading from the first chunk.
        switch (item.getItemId()) {
            case R.id.action_all:
                categoryFilter = -1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryFilter = 1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_leave:
                categoryFilter = 2;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_messages:
                categoryFilter = 3;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_other:
                categoryFilter = 4;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;

            // The toolbar up arrow closes the screen.
            case android.R.id.home:
                this.finish();
                break;
        }
        // The base result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

}
