/*
 * Shows a paged, scrollable list of either work items or notices, chosen by the
 * "extra_activity_from" argument, and opens ViewDetailsActivity for a tapped row. onCreateView
 * reads the arguments, styles the empty-state view, builds both adapters through setupRecyclerView
 * and sends the first request. loadWorks or loadNotices then append each page and move the
 * chunkStart cursor, and the endless-scroll listener asks for the next page whenever hasMore
 * allows. chunkStart, hasMore and subjectId are shared state: a request reads them and its
 * callback rewrites them, and picking a subject from the floating button resets the cursor and
 * reloads. For work lists, loadSubjects fills the subject list that the picker needs before it
 * will open.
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
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.PreviousNoticeAdapter;
import com.dalterel.adapter.PreviousWorkAdapterNew;
import com.dalterel.api.ApiClient;
import com.dalterel.dialog.SubjectPickerDialog;
import com.dalterel.model.MenuOption;
import com.dalterel.model.Notice;
import com.dalterel.model.Subject;
import com.dalterel.model.Work;
import com.dalterel.ui.ViewDetailsActivity;
import com.dalterel.ui.widget.OptionsDialog;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.EndlessScrollListener;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.base.fragment.BaseFragment;
import core.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Last selected date built for a tapped notice: "MMM dd, yyyy" when the raw value was short
     * enough to parse, otherwise the raw value as received.
     */
    private String selectedDate;
    /**
     * Same as selectedDate, but for the notice's own date; only written when that date is
     * non-empty.
     */
    private String noticeDate;
    /**
     * "Homework" (any case) selects the work adapter, the work endpoint and the subject filter;
     * any other value means notices. It must arrive under "extra_activity_from", because
     * onCreateView calls equalsIgnoreCase on it straight away.
     */
    private String listType;
    /**
     * Sent as EffectiveText for notices; "ALL" (any case) keeps EffectiveDate at today instead of
     * tomorrow. Both loaders call equalsIgnoreCase on it, so it must be in the arguments.
     */
    private String callFrom;
    /**
     * Zero when the arguments lack the key, since Bundle.getInt falls back to 0.
     */
    private int studentId;

    private Context context;
    private PreviousNoticeAdapter noticeAdapter;
    private PreviousWorkAdapterNew workAdapter;
    /**
     * One dialog is shared by every request; each callback hides it once the reply has been
     * handled.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the fragment arguments at first, then is replaced by a fresh Bundle on every row tap.
     */
    private Bundle extras;
    /**
     * Paging cursor sent as ChunkStart. -1 asks for the first page; after each non-empty page it
     * becomes the work id of that page's last row, so the next request continues after it.
     */
    private int chunkStart = -1;
    /**
     * Gates the scroll listener. It is cleared before a request so repeated scroll events send no
     * duplicates, and the callback sets it again from what came back.
     */
    private boolean hasMore = true;

    /**
     * Filled by loadSubjects; while it is empty the floating button does nothing.
     */
    ArrayList<Subject> subjects = new ArrayList<>();
    /**
     * -1 means no subject filter, which matches the id of the "All" entry that loadSubjects puts
     * first.
     */
    private int subjectId = -1;

    // Only short date strings (no time part) are parsed and reformatted
    private boolean isWithinLength(String title) {
        // Limit is 18 characters. A value in "MM/dd/yyyy" form has 10 and passes; one in
        // "MM/dd/yyyy HH:mm:ss" form has 19 and fails, so it is shown as received.
        int length = 20 - 2;
        return title.length() <= length;
    }

    /**
     * Fetches the subjects for the session's class and rebuilds the subjects list used by the
     * picker. Errors only show a toast and leave the previous list in place.
     */
    private void loadSubjects() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
        jsonObject.addProperty("ClassId", SessionPrefs.getClassId(getActivity()));

        // The class-wide call is built first. For user type 2 it is replaced: StudentId is added
        // to the same JSON object and the student-specific call is built from it.
        Call<com.google.gson.JsonObject> call = ApiClient.getInstance(getActivity()).getService().getSubjects(
                AppUtils.getToken(getActivity()), jsonObject);
        if (SessionPrefs.getUserType(getActivity()) == 2) {
            jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(getActivity()));
            call = ApiClient.getInstance(getActivity()).getService().getStudentSubjects(
                    AppUtils.getToken(getActivity()), jsonObject);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {

                    // Status is compared case-insensitively. Any other status shows the body's
                    // Message as a toast and leaves subjects unchanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Subjects").isJsonNull()) {
                            JsonArray array = response.body().getAsJsonArray("Subjects");

                            // Lenient parsing with BooleanTypeAdapter registered for primitive
                            // boolean fields.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            // The list is replaced, not appended, so a repeated load adds no
                            // duplicates. An empty array leaves it empty.
                            subjects = new ArrayList<>();
                            if (array.size() > 0) {
                                // The "All" entry with id "-1" is put first only when at least one
                                // subject came back; for example, 3 subjects give a list of 4.
                                subjects.add(new Subject("-1", "All"));
                                for (int i = 0; i < array.size(); i++) {
                                    Subject subject = gson.fromJson(array.get(i).getAsJsonObject(), Subject.class);
                                    // Every parsed subject starts unselected ("0").
                                    subject.setSelected("0");
                                    subjects.add(subject);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // Runs on success and on error replies, so the dialog never stays up after a
                // reply.
                if (loadingDialog != null) {
                    loadingDialog.hide(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.hide(getActivity());
                }
            }
        });
    }


    /**
     * Builds both adapters, each with a tap handler that packs the row's fields into extras and
     * starts ViewDetailsActivity. Only the adapter that matches listType is attached, and an
     * endless-scroll listener is added for paging.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, Work work, int position) {
                // A new Bundle on each tap, so extras from an earlier tap don't carry over.
                extras = new Bundle();
                extras.putString("dalterel.intent.extra.TYPE", work.getType());
                try {
                    String startDate = "";
                    // Test and Assignment keep the time ("MMM dd yyyy hh:mma"); other types get
                    // the date only. The input is parsed as "MM/dd/yyyy HH:mm:ss".
                    if (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) {
                        startDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss",
                                work.getStartDate(), "MMM dd yyyy hh:mma");
                    } else {
                        startDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss",
                                work.getStartDate(), "MMM dd, yyyy");
                    }
                    extras.putString("dalterel.intent.extra.DATE", startDate);
                } catch (Exception e) {
                    // If conversion throws, the trace is printed and the DATE extra is not put;
                    // the remaining extras are still added.
                    e.printStackTrace();
                }

                try {
                    String selectedDate = "";
                    if (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) {
                        selectedDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss",
                                work.getSelectedDate(), "MMM dd yyyy hh:mma");
                    } else {
                        selectedDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy");
                    }
                    extras.putString("dalterel.intent.extra.SELECTED_DATE", selectedDate);
                } catch (Exception e) {
                    // Same handling as the start date: a failed conversion leaves SELECTED_DATE
                    // out.
                    e.printStackTrace();
                }

                extras.putString(AppUtils.EXTRA_ITEM_ID, work.getItemId());
                extras.putString("dalterel.intent.extra.DESCRIPTION", work.getDescription());
                extras.putString("dalterel.intent.extra.SUBJECT", work.getSubject());
                extras.putString("dalterel.intent.extra.TEACHER", work.getTeacher());
                extras.putString("dalterel.intent.extra.CLASS_NAME", work.getClassName());
                extras.putInt("dalterel.intent.extra.WORK_ID", work.getWorkId());
                extras.putBoolean("dalterel.intent.extra.is_work_submitted", work.isSubmitted());
                extras.putInt("dalterel.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                // CALL_FROM carries listType, so the details screen sees which list the row came
                // from.
                extras.putString("dalterel.intent.extra.CALL_FROM", listType);
                extras.putBoolean("dalterel.intent.extra.enable_comment", work.isCommentEnabled());
                extras.putBoolean("dalterel.intent.extra.is_solution", work.isSolution());
                extras.putString(AppUtils.EXTRA_SOLUTION_FILE, work.getSolutionFileName());
                extras.putString(AppUtils.EXTRA_ITEM_ID, work.getItemId());
                extras.putParcelableArrayList("dalterel.intent.extra.IMAGES", work.getImages());
                extras.putString("dalterel.intent.extra.TEACHER_ID", "");
                extras.putBoolean("dalterel.intent.extra.is_admin", false);

                // The YouTube and teacher-id extras are added only when non-empty, so their keys
                // are absent otherwise.
                if (!TextUtils.isEmpty(work.getYoutubeId())) {
                    extras.putString(AppUtils.EXTRA_YOUTUBE_ID, work.getYoutubeId());
                }
                if (!TextUtils.isEmpty(work.getTeacherId())) {
                    extras.putString(AppUtils.EXTRA_TEACHER_ID, work.getTeacherId());
                }

                Intent intent = new Intent(context, ViewDetailsActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View view, Notice notice, int position) {
                extras = new Bundle();
                extras.putString("dalterel.intent.extra.TYPE", "NOTICE");
                extras.putString(AppUtils.EXTRA_ITEM_ID, notice.getItemId());

                // Runs of spaces are collapsed to one only for the length check. The value that
                // gets parsed is the original with its double quotes removed.
                if (!TextUtils.isEmpty(notice.getDate())) {
                    String date = notice.getDate();
                    date = date.replaceAll(" +", " ");
                    noticeDate = notice.getDate();
                    if (isWithinLength(date)) {
                        String timeStamp = notice.getDate().replace("\"", "");
                        noticeDate = DateUtils.formatDate("MMM dd, yyyy",
                                DateUtils.parseDate("MM/dd/yyyy", timeStamp));
                    }
                    extras.putString("dalterel.intent.extra.DATE", noticeDate);
                }

                // Unlike the notice date, this has no empty check, so getSelectedDate() must be
                // non-null here or replaceAll throws.
                String date = notice.getSelectedDate();
                date = date.replaceAll(" +", " ");
                selectedDate = notice.getSelectedDate();
                if (isWithinLength(date)) {
                    String timeStamp = notice.getSelectedDate().replace("\"", "");
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", timeStamp));
                }
                extras.putString("dalterel.intent.extra.SELECTED_DATE", selectedDate);
                extras.putString("dalterel.intent.extra.DESCRIPTION", notice.getDescription());
                // For every notice tap this is the PreviousNoticeFragment class name, whatever
                // listType holds.
                extras.putString("dalterel.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                extras.putParcelableArrayList("dalterel.intent.extra.IMAGES", notice.getImages());
                extras.putString("extra_entity_for", notice.getEntityFor());
                extras.putBoolean("dalterel.intent.extra.enable_comment", notice.isCommentEnabled());
                extras.putBoolean("dalterel.intent.extra.is_solution", false);
                extras.putBoolean("dalterel.intent.extra.is_admin", false);
                extras.putParcelableArrayList(AppUtils.EXTRA_ENTITY_IMAGES, notice.getEntityImages());
                extras.putString("extra_entity_for", notice.getEntityFor());
                extras.putString("dalterel.intent.extra.TEACHER_ID", "");
                extras.putInt("dalterel.intent.extra.WORK_ID", notice.getWorkId());

                // Only user type 3 gets APPROVAL_STATUS, and as a boolean; other users send no
                // such extra for notices.
                if (SessionPrefs.getUserType(context) == 3) {
                    extras.putBoolean("dalterel.intent.extra.APPROVAL_STATUS", true);
                }
                Intent intent = new Intent(context, ViewDetailsActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Both adapters exist, but only this one is attached, so taps and paging go through one
        // kind of row.
        if (listType.equalsIgnoreCase("Homework")) {
            mRecyclerView.setAdapter(workAdapter);
        } else {
            mRecyclerView.setAdapter(noticeAdapter);
        }


        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A scroll event while a request is in flight finds hasMore false and is ignored.
                if (hasMore) {
                    hasMore = false;
                    if (NetworkHelper.isOnline(context)) {
                        // The shown dialog is hidden by whichever loader callback runs next.
                        loadingDialog.show();
                        if (listType.equalsIgnoreCase("Homework")) {
                            loadWorks();
                        } else {
                            loadNotices();
                        }
                    } else {
                        // No request was sent, so a later scroll can try again.
                        hasMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.context = mContext;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Id 1 is what onOptionsItemSelected matches to open the options dialog.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        bindViews(view);

        // With no arguments, listType and callFrom stay null and the code below throws.
        if ((extras = getArguments()) != null) {
            if (extras.containsKey("extra_activity_from")) {
                listType = extras.getString("extra_activity_from");
            }
            if (extras.containsKey("dalterel.intent.extra.CALL_FROM")) {
                callFrom = extras.getString("dalterel.intent.extra.CALL_FROM");
            }
            studentId = extras.getInt("dalterel.intent.extra.STUDENT_ID");
        }

        if (listType.equalsIgnoreCase("Homework")) {
            // newDrawable().mutate() gives this view its own drawable state, so the multiply tint
            // doesn't change other places that load the same resource.
            Drawable newDrawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable();
            Drawable mDrawable = newDrawable.mutate();
            mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(mDrawable);

            mTxtEmpty.setText("Work not found.");

        } else {
            Drawable newDrawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable();
            Drawable mDrawable = newDrawable.mutate();
            mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(mDrawable);

            mTxtEmpty.setText("Notice not found.");
        }

        // The dialog is created before setupRecyclerView because the scroll listener shows it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();

        // Work lists load subjects and the first page together, and both callbacks hide the same
        // dialog; the subject button is shown only for work lists. When offline, only a toast
        // appears, and nothing retries until a scroll.
        if (NetworkHelper.isOnline(context)) {
            loadingDialog.show();
            if (listType.equalsIgnoreCase("Homework")) {
                loadSubjects();
                loadWorks();
                fab.setVisibility(View.VISIBLE);
            } else {
                loadNotices();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog isn't left showing over a view that is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, callbacks still arrive but stop at their isAdded check before any use of
        // context.
        this.context = null;
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        if (view.getId() == R.id.fab) {
            // Until loadSubjects has filled the list, a tap does nothing.
            if (subjects != null && subjects.size() > 0) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SubjectPickerDialog dialog = new SubjectPickerDialog(getActivity(), subjects, subjectId,
                        new SubjectPickerDialog.OnSubjectSelectedListener() {
                            @Override
                            public void onSubjectSelected(int id, String subject) {
                                // On a pick, the id is stored, the rows are cleared and chunkStart
                                // goes back to -1, so the filtered list starts again from its
                                // first page. When offline, the earlier filter and rows stay.
                                if (NetworkHelper.isOnline(context)) {
                                    loadingDialog.show();
                                    subjectId = id;
                                    workAdapter.clearItems();
                                    chunkStart = -1;
                                    loadWorks();
                                } else {
                                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                dialog.show(fragmentManager, "");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Homework lists get three type entries; every list gets the calendar entry; every user
        // type except 2 gets three approval entries. A homework list for such a user therefore
        // shows 7 options.
        if (item.getItemId() == 1) {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            if (listType.equalsIgnoreCase("Homework")) {
                options.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                options.add(new MenuOption(R.drawable.ic_test, "Test", ""));
                options.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
            }
            options.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
            if (SessionPrefs.getUserType(context) != 2) {
                options.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                options.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                options.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            new OptionsDialog(context, options).show(fm, "");
        }
        // Always defers to the superclass, including for the item handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of notices after chunkStart, for tomorrow's date unless callFrom is "ALL".
     * The callback appends the rows and sets the cursor and hasMore for the next scroll.
     */
    public void loadNotices() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // ChunkSize goes as the string "20" here, where loadWorks sends a number.
        jsonObject.addProperty("ChunkSize", "20");
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", date);
        jsonObject.addProperty("EffectiveText", callFrom);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(context));
        jsonObject.addProperty("EntityId", SessionPrefs.getEntityId(context));

        ApiClient.getInstance(context).getService().getNotices(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray array = response.body().getAsJsonArray("Notices");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<Notice> notices = new ArrayList<>();
                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                    notices.add(notice);
                                    // Rechecked each row, so the last row decides. On the first
                                    // page (chunkStart still -1) hasMore ends false when fewer
                                    // than 10 rows came, for example 7 rows, and true for 10 or
                                    // more, for example 20. Later pages always leave it true.
                                    if (chunkStart == -1 && notices.size() < 10) hasMore = false;
                                    else hasMore = true;
                                    // The cursor is set only at the last row, after the check
                                    // above, so that check still sees -1 throughout the first
                                    // page.
                                    if (i == (array.size() - 1)) chunkStart = notice.getWorkId();
                                }

                                noticeAdapter.addItems(notices);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging. The empty-state view replaces the
                                // list only when it was the first page; otherwise the rows already
                                // loaded stay visible.
                                hasMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // No page came, so a later scroll can ask again.
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any failed reply allows a later scroll to try the same cursor again.
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    // Reached on every path that gets past the isAdded check.
                    loadingDialog.hide(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Network failure: the cursor is unchanged, so the next scroll retries the same
                // page.
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.hide(context);
                }
            }
        });
    }

    /**
     * Same flow as loadNotices, but it also sends SubjectId, uses the work entity id, sends
     * ChunkSize as a number and leaves out EffectiveText.
     */
    public void loadWorks() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", date);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(context));
        jsonObject.addProperty("EntityId", SessionPrefs.getWorkEntityId(context));
        // -1 requests every subject; a picked id narrows the list.
        jsonObject.addProperty("SubjectId", subjectId);

        ApiClient.getInstance(context).getService().getWorks(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            JsonArray array = response.body().getAsJsonArray("Works");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<Work> works = new ArrayList<>();
                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    Work work = gson.fromJson(array.get(i).getAsJsonObject(), Work.class);
                                    works.add(work);
                                    if (chunkStart == -1 && works.size() < 10) hasMore = false;
                                    else hasMore = true;
                                    if (i == (array.size() - 1)) chunkStart = work.getWorkId();
                                }

                                workAdapter.addItems(works);
                                workAdapter.notifyDataSetChanged();
                                // A non-empty page brings the list back even after an earlier
                                // filter showed the empty-state view.
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                // An empty first page, for example after picking a subject with no
                                // work, swaps the list for the empty-state view.
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // No page came, so a later scroll can ask again.
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.hide(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // As with notices, the cursor is kept, so the next scroll repeats the failed page.
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.hide(context);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the info item never appears.
        setHasOptionsMenu(true);
    }
}
