/*
 * Shows a paged list of notices and opens one notice in a details screen, or opens the new-notice
 * screen. onCreateView reads the arguments and picks one of three requests: the parent list when a
 * parent id is given, otherwise the admin list or a teacher's list, depending on the session user
 * type and a passed teacher id. Each request sends chunkStart. Its callback appends the chunk to
 * the adapter, moves chunkStart to the last notice's work id and sets hasMoreData, which the
 * endless scroll listener reads before asking for more. Coming back from either opened screen with
 * a result resets chunkStart to -1, clears the adapter and repeats the same choice of request.
 */
package com.dalterel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.PreviousNoticeAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.MenuOption;
import com.dalterel.model.Notice;
import com.dalterel.ui.FragmentHolderActivity;
import com.dalterel.ui.ViewDetailsActivity;
import com.dalterel.ui.widget.OptionsDialog;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.EndlessScrollListener;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.network.NetworkHelper;
import core.base.fragment.BaseFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Fragment that shows the list of the previous notices
 * using recycler view for admin, teacher and parent
 */

public class PreviousNoticeFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDestroy. It is used for toasts, preferences, the API client
     * and the dialog, and the network callbacks check isAdded before using it.
     */
    private Context context;
    /**
     * Created in onCreateView before any load. Callers show it before admin and teacher loads,
     * while loadParentNotices shows it itself. Each callback that gets past its isAdded check
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the arguments, or 0 when the key is absent, as Bundle.getInt returns. It is only
     * passed on to the new-notice screen.
     */
    private int classId;
    /**
     * teacherId and className are forwarded to other screens. A userTeacherId makes a type 1 user
     * load that teacher's notices. A non-empty parentId makes every load use the parent request.
     * date and selectedDate hold the dates of the last clicked notice.
     */
    private String teacherId, className, date, userTeacherId, parentId, selectedDate;
    /**
     * Together with fromActivity, decides whether the add item appears in the menu; it is also
     * passed to the details screen.
     */
    private boolean isAdmin;
    private PreviousNoticeAdapter adapter;
    /**
     * canLoadMore gates admin and teacher loads in onCreateView, the scroll listener and the 101
     * result, but not parent loads.
     */
    private boolean canLoadMore = true, fromActivity = false;
    /**
     * -1 asks for the first chunk. After each non-empty chunk it holds the work id of that chunk's
     * last notice, and reloads set it back to -1. teacherClassId is sent with teacher requests and
     * forwarded to the new-notice screen.
     */
    private int chunkStart = -1, teacherClassId;
    /**
     * hasMoreData gates the scroll listener. It is switched off before a scroll-triggered request,
     * so further scroll events do not ask for the same chunk again. A received chunk switches it
     * back on or leaves it off.
     * A refused or failed request, or a parent load with no network, switches it back on.
     */
    private boolean hasMoreData = true;

    /**
     * Views are bound from fragment_list by bindViews in onCreateView, before setupRecyclerView
     * uses them.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Shown in place of the list only when the first chunk, asked for with chunkStart -1, comes
     * back empty.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    /**
     * Gets a tinted copy of the notice icon in setupRecyclerView.
     */
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDestroy clears it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item (id 2) appears only for an admin opened with the extra_activity_from flag,
        // while the info item (id 1) is always added. Both ids match the cases in
        // onOptionsItemSelected.
        if (isAdmin && fromActivity) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding comes first because setupRecyclerView and the load callbacks use the bound
        // views.
        bindViews(rootView);
        setupRecyclerView();
        // The dialog must exist before the loads below, which show it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        // Optional keys are read only when present, so an absent key leaves its field null or
        // false. The getInt keys fall back to 0.
        if (getArguments() != null) {
            classId = getArguments().getInt("dalterel.intent.extra.CLASS_ID");
            className = getArguments().getString("dalterel.intent.extra.CLASS_NAME");
            if (getArguments().containsKey("dalterel.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("dalterel.intent.extra.PARENT_ID");
            }
            if (getArguments().containsKey("dalterel.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("dalterel.intent.extra.TEACHER_ID");
            }
            if (getArguments().containsKey("dalterel.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = getArguments().getString("dalterel.intent.extra.USer_TEACHER_ID");
            }
            if (getArguments().containsKey("dalterel.intent.extra.is_admin")) {
                isAdmin = getArguments().getBoolean("dalterel.intent.extra.is_admin");
            }
            if (getArguments().containsKey("extra_activity_from")) {
                fromActivity = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("dalterel.intent.extra.TEACHER_CLASS_ID");
        }

        // A non-empty parent id wins over the user type. loadParentNotices checks the network and
        // shows its dialog itself.
        if (!TextUtils.isEmpty(parentId)) {
            loadParentNotices(parentId);
        } else if (canLoadMore) {
            if (NetworkHelper.isOnline(context)) {
                loadingDialog.show();
                // A type 1 user loads the admin list unless a teacher id was passed; then it loads
                // that teacher's list. Any other type loads the list for the session user as
                // teacher. Example: type 1 with a USer_TEACHER_ID of "12" calls
                // loadTeacherNotices(12).
                if (SessionPrefs.getUserType(context) == 1) {
                    if (userTeacherId == null) {
                        loadNotices();//direct call api for admin
                    } else {
                        loadTeacherNotices(Integer.parseInt(userTeacherId));
                    }
                } else {
                    loadTeacherNotices(Integer.parseInt(SessionPrefs.getUserId(context)));
                }
            } else {
                // Offline, nothing is requested and the dialog is not shown.
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return rootView;
    }


    /**
     * Builds the adapter with a click handler that opens a notice's details, sets up a vertical
     * list, styles the empty-state view and adds the scroll listener that asks for the next chunk.
     */
    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View view, Notice notice, int pos) {
                // The bundle carries the notice to ViewDetailsActivity. That activity is started
                // with request code 102, so onActivityResult reloads the list when it returns with
                // RESULT_OK.
                Bundle bundle = new Bundle();
                bundle.putString("dalterel.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.extra_entity_id, notice.getEntityId());
                // Runs of spaces are collapsed before the length test. A value of at most 18
                // characters is stripped of double quotes, parsed as MM/dd/yyyy and rewritten as
                // MMM dd, yyyy. Example: a ten-character MM/dd/yyyy value passes and is sent with
                // the month as a short name. A longer date is left out of the bundle.
                if (isWithinLimit(notice.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(notice.getDate())) {
                    date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")));
                    bundle.putString("dalterel.intent.extra.DATE", date);
                }
                // Unlike DATE, SELECTED_DATE is always sent: as it came when longer than 18
                // characters, reformatted otherwise.
                selectedDate = notice.getSelectedDate();
                if (isWithinLimit(notice.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));
                }
                bundle.putString("dalterel.intent.extra.SELECTED_DATE", selectedDate);
                bundle.putString("dalterel.intent.extra.DESCRIPTION", notice.getDescription());
                bundle.putString("dalterel.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("dalterel.intent.extra.IMAGES", notice.getImages());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                bundle.putBoolean("dalterel.intent.extra.enable_comment", notice.isCommentEnabled());
                bundle.putBoolean("dalterel.intent.extra.is_solution", false);
                bundle.putBoolean("dalterel.intent.extra.is_admin", isAdmin);
                bundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                bundle.putString("dalterel.intent.extra.TEACHER_ID", teacherId);
                bundle.putBoolean("dalterel.intent.extra.is_delete", true);
                bundle.putInt("dalterel.intent.extra.WORK_ID", notice.getWorkId());
                // Only user type 1 sends an approval status of true.
                if (SessionPrefs.getUserType(context) == 1) {
                    bundle.putBoolean("dalterel.intent.extra.APPROVAL_STATUS", true);
                } else {
                    bundle.putBoolean("dalterel.intent.extra.APPROVAL_STATUS", false);
                }
                startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(bundle), 102);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.notice);

        // The drawable is copied and mutated, so the tint below does not change other users of the
        // same notice drawable.
        Drawable clone = icon.getConstantState().newDrawable().mutate();
        clone.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(clone);
        mTxtEmpty.setText("Notice not found.");

        // page and totalItemsCount are not sent; the next chunk is chosen by chunkStart.
        // hasMoreData is cleared first so repeat scroll events during the request do nothing. With
        // canLoadMore false it stays off. The request choice is the same as in onCreateView.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreData) {
                    hasMoreData = false;
                    // loadParentNotices handles the offline case itself, including turning the
                    // flag back on.
                    if (!TextUtils.isEmpty(parentId)) {
                        loadParentNotices(parentId);
                    } else if (canLoadMore) {
                        if (NetworkHelper.isOnline(context)) {
                            loadingDialog.show();
                            if (SessionPrefs.getUserType(context) == 1) {
                                if (userTeacherId == null) {
                                    loadNotices();//direct call api for admin
                                } else {
                                    loadTeacherNotices(Integer.parseInt(userTeacherId));
                                }
                            } else {
                                loadTeacherNotices(Integer.parseInt(SessionPrefs.getUserId(context)));
                            }
                        } else {
                            // No request went out, so the flag goes back on and the next scroll
                            // can try again.
                            hasMoreData = true;
                            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 shows an options sheet with one save-to-calendar entry, then falls through to
        // super. Id 2 opens the new-notice screen and consumes the event.
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> list = new ArrayList<>();
                list.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));

                OptionsDialog bottomSheetFragment = new OptionsDialog(context, list);
                bottomSheetFragment.show(fm, "");
                break;
            case 2:
                // Opens FragmentHolderActivity with the NewNoticeFragment tag and this list's
                // class and teacher ids. Request code 101 lets onActivityResult reload the list
                // when it returns. The is_admin extra is filled from fromActivity here, not from
                // isAdmin.
                Bundle bundle = new Bundle();
                bundle.putInt("dalterel.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("dalterel.intent.extra.DATE", true);
                bundle.putBoolean("dalterel.intent.extra.is_admin", fromActivity);
                bundle.putString("dalterel.intent.extra.frag_tag", NewNoticeFragment.TAG);
                bundle.putString("dalterel.intent.extra.CLASS_NAME", className);
                bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("dalterel.intent.extra.TEACHER_ID", teacherId);
                startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in this handler is printed and dropped rather than thrown.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 101 is the new-notice screen. The list reloads only when the result extras contain
            // AppUtils.EXTRA_RESULT, whatever the resultCode.
            if (requestCode == 101) {
                if (!data.getExtras().containsKey(AppUtils.EXTRA_RESULT)) {
                    return;
                }
                // Each reload resets chunkStart to -1 and clears the adapter before the request.
                // The first chunk is then asked for again, and the old rows are not kept beside
                // the new ones.
                if (!TextUtils.isEmpty(parentId)) {
                    chunkStart = -1;
                    adapter.clearItems();
                    loadParentNotices(parentId);
                    return;
                }
                // Only the admin and teacher reloads depend on canLoadMore; the parent reload
                // above does not.
                if (!canLoadMore) {
                    return;
                }
                if (NetworkHelper.isOnline(context)) {
                    loadingDialog.show();
                    // Same request choice as in onCreateView, with the user-type test inverted.
                    if (SessionPrefs.getUserType(context) != 1) {
                        chunkStart = -1;
                        adapter.clearItems();
                        loadTeacherNotices(Integer.parseInt(SessionPrefs.getUserId(context)));
                    } else {
                        if (userTeacherId == null) {
                            chunkStart = -1;
                            adapter.clearItems();
                            loadNotices();//direct call api for admin
                        } else {
                            chunkStart = -1;
                            adapter.clearItems();
                            loadTeacherNotices(Integer.parseInt(userTeacherId));
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                if (resultCode == -1) {
                    chunkStart = -1;
                    adapter.clearItems();
                    if (!TextUtils.isEmpty(parentId)) {
                        loadParentNotices(parentId);
                        return;
                    }
                    if (NetworkHelper.isOnline(context)) {
                        loadingDialog.show();
                        if (SessionPrefs.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                loadNotices();//direct call api for admin
                            } else {
                                loadTeacherNotices(Integer.parseInt(userTeacherId));
                            }
                        } else {
                            loadTeacherNotices(Integer.parseInt(SessionPrefs.getUserId(context)));
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Late network callbacks return at their isAdded check before they would use this.
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog left showing by an unfinished request. That request's callback
        // returns early at isAdded and does not dismiss it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean isWithinLimit(String charSequence) {
        // True for strings of at most 18 characters. The click handler parses and reformats only
        // dates that pass this test.
        return charSequence.length() <= 18;
    }

    //call list API for admin to fetch the notice
    private void loadNotices() {
        // Sends the session database connection, user id, a chunk size of 20 and the current
        // chunkStart to getNotices with the session token.
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionPrefs.getDbCon(context));
        params.addProperty("UserId", SessionPrefs.getUserId(context));
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        Call<JsonObject> call = ApiClient.getInstance(context).getService().getNotices(AppUtils.getToken(getActivity()), params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded()) return;
                // A reply is used only when it succeeded, has a body, and its Status equals
                // Success ignoring case. Otherwise hasMoreData goes back on and the server or HTTP
                // message is toasted.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A null ShowNotices leaves the list, chunkStart and hasMoreData as they
                        // were.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray array = response.body().getAsJsonArray("ShowNotices");
                                // Parsing is lenient, and primitive boolean fields of Notice are
                                // read through BooleanTypeAdapter.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<Notice> noticeArrayList = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                        noticeArrayList.add(notice);
                                        // Every pass writes the same value, because chunkStart
                                        // changes only after this test on the last pass. Only a
                                        // first chunk with fewer than 10 notices stops paging.
                                        // Example: a first chunk of 7 sets false. A first chunk of
                                        // 20 sets true, a second of 3 also sets true, and an empty
                                        // chunk after that sets false.
                                        if (chunkStart == -1 && array.size() < 10) {
                                            hasMoreData = false;
                                        } else {
                                            hasMoreData = true;
                                        }

                                        if (i == array.size() - 1) {
                                            // This work id becomes the ChunkStart of the next
                                            // request.
                                            chunkStart = notice.getWorkId();
                                        }
                                    }
                                    adapter.addItems(noticeArrayList);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty chunk ends paging. The empty-state view replaces
                                    // the list only for the first chunk, so an empty later chunk
                                    // keeps the rows already shown.
                                    hasMoreData = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No chunk came, so a later scroll can ask again.
                        hasMoreData = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreData = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every branch of onResponse once the isAdded check has passed.
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // No chunk arrived, so paging goes back on and a later scroll can retry.
                hasMoreData = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }


    //call list API for teacher to fetch the notice
    private void loadTeacherNotices(int teacherId) {
        // Same paging as loadNotices, but sent to getTeacherNotices with teacherClassId and the
        // given id as UserId. The id is the session user's, or the teacher id an admin was given.
        // Parsing here is not wrapped in a try.
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionPrefs.getDbCon(context));
        params.addProperty("TeacherClassId", teacherClassId);
        params.addProperty("UserId", teacherId);
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        Call<JsonObject> call = ApiClient.getInstance(context).getService().getTeacherNotices(AppUtils.getToken(getActivity()), params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared ignoring case. Any other status, or an unsuccessful
                    // reply, turns paging back on and shows the message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray array = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Notice> noticeArrayList = new ArrayList<>();

                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                    noticeArrayList.add(notice);
                                    // As in loadNotices, only a first chunk with fewer than 10
                                    // notices turns paging off.
                                    if (chunkStart == -1 && array.size() < 10) {
                                        hasMoreData = false;
                                    } else {
                                        hasMoreData = true;
                                    }

                                    if (i == array.size() - 1) {
                                        // The last notice's work id becomes the next ChunkStart.
                                        chunkStart = notice.getWorkId();
                                    }
                                }
                                if (chunkStart == -1) {
                                    adapter.clearItems();
                                }
                                adapter.addItems(noticeArrayList);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // The empty-state view is shown only when the first chunk is
                                // empty.
                                hasMoreData = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // No chunk came, so a later scroll can ask again.
                        hasMoreData = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreData = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Dismissed on every branch after the isAdded check.
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                hasMoreData = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }


    //call list API for parent to fetch the notice
    private void loadParentNotices(String parentId) {
        // Unlike the other two loads, this one checks the network and shows the dialog itself. It
        // sends the parent id as Id, a UserTypeId of 2, the session entity and entity id, a chunk
        // size of 20 and chunkStart to getParentNotices.
        if (NetworkHelper.isOnline(context)) {
            loadingDialog.show();
            final JsonObject params = new JsonObject();
            params.addProperty("DbCon", SessionPrefs.getDbCon(context));
            params.addProperty("Id", parentId);
            params.addProperty("UserTypeId", 2);
            params.addProperty("ChunkSize", 20);
            params.addProperty("ChunkStart", chunkStart);
            params.addProperty("Entity", SessionPrefs.getEntity(context));
            params.addProperty("EntityId", SessionPrefs.getEntityId(context));
            Call<JsonObject> call = ApiClient.getInstance(context).getService().getParentNotices(AppUtils.getToken(getActivity()), params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The reply can come after the fragment has left its screen.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A null ShowNotices leaves the list, chunkStart and hasMoreData
                            // unchanged.
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray array = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<Notice> noticeArrayList = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                        noticeArrayList.add(notice);
                                        // Only a first chunk with fewer than 10 notices turns
                                        // paging off.
                                        if (chunkStart == -1 && array.size() < 10) {
                                            hasMoreData = false;
                                        } else {
                                            hasMoreData = true;
                                        }

                                        if (i == array.size() - 1) {
                                            chunkStart = notice.getWorkId();
                                        }
                                    }
                                    // Rows are appended. Clearing for a reload happens in
                                    // onActivityResult before this request is sent.
                                    adapter.addItems(noticeArrayList);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty chunk ends paging. The empty-state view replaces
                                    // the list only for the first chunk.
                                    hasMoreData = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // No chunk came, so a later scroll can ask again.
                            hasMoreData = true;
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasMoreData = true;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (loadingDialog != null) loadingDialog.dismissDialog(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    // The request failed, so paging goes back on for a later scroll.
                    hasMoreData = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) loadingDialog.dismissDialog(context);
                }
            });
        } else {
            hasMoreData = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }

}
