/*
 * Shows a scrolling list of previous works for one teacher class, for a single student, or from a
 * JSON array passed in the arguments. onCreateView reads the arguments to pick the source, and
 * every result is passed to showWorks to fill the adapter. showWorks also updates chunkStart (the
 * id of the last work shown) and hasMoreChunks. The scroll listener reads hasMoreChunks to decide
 * whether to ask for the next chunk of 20, and the chunked request sends chunkStart. Tapping a row
 * or using the plus item opens another screen with request code 101, and a RESULT_OK back resets
 * chunkStart to -1 and reloads from the start.
 */
package com.dalterel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.PreviousWorkAdapterNew;
import com.dalterel.api.ApiClient;
import com.dalterel.model.MenuOption;
import com.dalterel.model.Work;
import com.dalterel.ui.FragmentHolderActivity;
import com.dalterel.ui.ViewDetailsActivity;
import com.dalterel.ui.widget.OptionsDialog;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.EndlessScrollListener;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    private int teacherClassId;
    private String teacherId;
    private String className;
    private PreviousWorkAdapterNew adapter;
    /**
     * Set in onAttach and cleared in onDetach; the chunk request, its toasts and onDestroyView all
     * use it.
     */
    private Context context;
    private int studentId;
    /**
     * Holds only the latest "Works" array from the student report; showWorks uses its own local
     * list of the same name.
     */
    private JsonArray works;
    private LoadingDialog loadingDialog;

    /**
     * Starts false and only showWorks sets it true from a page, so no scroll-driven request is
     * made before a full first page arrives.
     */
    private boolean hasMoreChunks;
    /**
     * -1 means nothing has been loaded yet: it is sent as ChunkStart for the first page, and
     * showWorks clears the adapter only while it holds -1.
     */
    private int chunkStart = -1;
    private boolean isAdmin;

    /**
     * Turned off when the arguments select the student or JSON source, so the chunked
     * teacher-class load at the end of onCreateView is skipped.
     */
    private boolean shouldFetch = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the plus item (id 2), which opens the screen for a new work; every
        // user gets the info item (id 1). onOptionsItemSelected switches on these ids.
        if (SessionPrefs.getUserType(getActivity()) == 1) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerPreviousWork);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        noRecordLayout = (RelativeLayout) view.findViewById(R.id.relative_no_record);
        noRecordImage = (ImageView) view.findViewById(R.id.image_no_record);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework);
        // The drawable is copied and mutated so the colour filter tints only this image, not other
        // views that share the same resource state.
        Drawable mDrawable = drawable.getConstantState().newDrawable().mutate();
        // MULTIPLY keeps the icon's shape and darkens it toward the given colour.
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(mDrawable);
        emptyText.setText("Work not found.");

        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, Work work, int position) {

                Bundle args = new Bundle();
                args.putString("dalterel.intent.extra.TYPE", work.getType());
                try {
                    // Tests and assignments show the date with a time of day, and other types show
                    // the date only. A failed conversion is caught, so the DATE key is just left
                    // out and the detail screen still opens.
                    args.putString("dalterel.intent.extra.DATE", (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Converted in its own try block, so if one date fails to convert the other
                    // can still be added.
                    args.putString("dalterel.intent.extra.SELECTED_DATE", (work.getType().equalsIgnoreCase("Test") || work.getType().equalsIgnoreCase("Assignment")) ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                args.putString(AppUtils.EXTRA_TITLE, work.getTitle());
                args.putString("dalterel.intent.extra.DESCRIPTION", work.getDescription());
                args.putString("dalterel.intent.extra.SUBJECT", work.getSubject());
                args.putString("dalterel.intent.extra.TEACHER", work.getTeacher());
                args.putString("dalterel.intent.extra.CLASS_NAME", work.getClassName());
                args.putInt("dalterel.intent.extra.WORK_ID", work.getWorkId());
                args.putInt("dalterel.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());

                // Tells the detail screen which screen opened it, by this class's simple name.
                args.putString("dalterel.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                args.putParcelableArrayList("dalterel.intent.extra.IMAGES", work.getImages());
                args.putBoolean("dalterel.intent.extra.enable_comment", work.isCommentEnabled());
                args.putBoolean("dalterel.intent.extra.is_solution", work.isSolution());
                args.putString(AppUtils.EXTRA_SECTION, work.getSection());
                args.putString(AppUtils.EXTRA_TITLE, work.getTitle());
                args.putString("dalterel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                args.putBoolean("dalterel.intent.extra.is_admin", isAdmin);
                // Always true from this list, whatever the user type.
                args.putBoolean("dalterel.intent.extra.is_delete", true);

                // The link and attachment keys are added only when they have text, so the detail
                // screen finds those keys absent rather than empty.
                if (!TextUtils.isEmpty(work.getLink())) {
                    args.putString(AppUtils.EXTRA_STUDY_LINK, work.getLink());
                }

                if (!TextUtils.isEmpty(work.getAttachment())) {
                    args.putString(AppUtils.EXTRA_ATTACHMENT, work.getAttachment());
                }

                // Request code 101 is the one onActivityResult checks before it reloads the list.
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(args), 101);
            }
        });

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The flag is cleared before the request so repeated scroll events cannot start a
                // second request for the same chunk. It turns true again when showWorks
                // receives a full page, or when the request brings no page at all.
                if (hasMoreChunks) {
                    hasMoreChunks = false;
                    loadWorksChunk();
                }
            }
        });

        // Created before the arguments are read, because both the student load and the chunked
        // load show it at once.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        Bundle args = getArguments();
        if (args != null) {
            // Any other value of extra_activity_from leaves shouldFetch true, so the chunked
            // teacher-class load still runs.
            if (args.containsKey("extra_activity_from")) {
                // Only the "Admin Student List" source loads a single student's works, in place of
                // the chunked teacher-class load below.
                if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    shouldFetch = false;
                    // Defaults to 0 when absent; onActivityResult treats a non-zero studentId as
                    // the sign to reload the student's works.
                    studentId = args.getInt("dalterel.intent.extra.STUDENT_ID",0);
                    if (core.network.NetworkHelper.isOnline(getActivity())) {
                        loadingDialog.show();
                        loadStudentWorks();
                    } else
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (args.containsKey("dalterel.intent.extra.JSON")) {
                shouldFetch = false;
                // The array comes as a string in the arguments and is shown with no network call.
                // After this, chunkStart holds the id of the last work in that array.
                JsonArray array = new JsonParser().parse(args.getString("dalterel.intent.extra.JSON")).getAsJsonArray();
                showWorks(array);
            }

            // These are read after the source branch but before the chunked load below, which
            // sends teacherClassId, so that order must be kept.
            teacherClassId = args.getInt("dalterel.intent.extra.TEACHER_CLASS_ID");
            teacherId = args.getString("dalterel.intent.extra.TEACHER_ID");
            className = args.getString("dalterel.intent.extra.CLASS_NAME");

            // isAdmin stays false when the key is absent; the row click passes it on to the detail
            // screen.
            if (args.containsKey("dalterel.intent.extra.is_admin")) {
                isAdmin = args.getBoolean("dalterel.intent.extra.is_admin");
            }
        }

        if (shouldFetch) {
            if (core.network.NetworkHelper.isOnline(getActivity())) {
                loadingDialog.show();
                loadWorksChunk();
            } else
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not stay on screen after the view is gone.
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Network callbacks check isAdded() before they use context, so a late reply does not use
        // this null value.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the add case puts values in this bundle.
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case 1:
                // The info item shows a legend: the three work types and the calendar entry, plus
                // the three approval states for every user type except 2. The break then falls
                // through to the super call.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ArrayList<MenuOption> list = new ArrayList<>();
                list.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                list.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                list.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                list.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                if (SessionPrefs.getUserType(getActivity())!=2) {
                    list.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    list.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                    list.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
                }


                new OptionsDialog(getActivity(), list).show(fm, "");
                break;
            case 2:

                // Here DATE is a boolean flag, not a formatted date as in the row click.
                args.putBoolean("dalterel.intent.extra.DATE", true);
                // Tells FragmentHolderActivity which fragment to host.
                args.putString("dalterel.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                args.putString("dalterel.intent.extra.CLASS_NAME", className);
                args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", teacherClassId);

                // Uses the same request code 101 as the row click, so saving a new work also
                // reloads this list.
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(args), 101);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadStudentWorks() {

        JsonObject object = new JsonObject();
        Calendar calendarDate = Calendar.getInstance();
        // The effective date is tomorrow. Calendar.add carries over month and year ends, so a call
        // on the last day of a year asks for the first day of the next one.
        calendarDate.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendarDate.getTimeInMillis());
        object.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
        object.addProperty("EffectiveDate", effectiveDate);
        object.addProperty("EffectiveText", "PENDING");
        object.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity()).getService().getStudentDayReport(AppUtils.getToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded())
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    // "OK" only dismisses the dialog and leaves the list as it is. "Success" reads
                    // DayReport.Works, and any other status shows the server's Message. A missing
                    // Status field would throw here.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());

                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject object = response.body().getAsJsonObject("DayReport");
                        works = object.getAsJsonArray("Works");
                        showWorks(works);
                    } else
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached on every path except "OK", which has already dismissed the dialog and
                // returned.
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded())
                    return;
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
                // The list is left unchanged on failure; the user only gets a toast.
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadWorksChunk() {

        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
        object.addProperty("TeacherClassId", teacherClassId);
        // Must match the 20 checked in showWorks: a page of exactly ChunkSize items is what turns
        // paging back on.
        object.addProperty("ChunkSize", 20);
        // -1 asks for the first page; later calls send the id of the last work shown, so the
        // server continues after it.
        object.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getService().getPreviousWorks(AppUtils.getToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the fragment has left its screen.
                if (!isAdded())
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A null PrevWorks leaves hasMoreChunks false and the list unchanged, so
                        // scrolling sends no further requests.
                        if (!(response.body().get("PrevWorks").isJsonNull())) {
                            JsonArray array = response.body().getAsJsonArray("PrevWorks");
                            showWorks(array);
                        }
                    } else {
                        // No page came, so a later scroll can ask again.
                        hasMoreChunks = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A failed HTTP status also re-enables paging, so the next scroll retries the
                    // same chunkStart.
                    hasMoreChunks = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Dismissed on every path that gets past the isAdded() check, including the
                // null-PrevWorks case.
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded())
                    return;
                hasMoreChunks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Turns a JSON array of works into list rows. It is the only place that advances chunkStart
     * and sets hasMoreChunks from a page, so every load path goes through it.
     */
    private void showWorks(JsonArray array) {

        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing accepts loosely formed JSON, and the registered adapter handles every
        // primitive boolean field in Work.
        builder.setLenient();
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();
        ArrayList<Work> works = new ArrayList<>();

        // An empty array on a first load shows the no-record layout. An empty later page changes
        // nothing and leaves hasMoreChunks false, so paging stops.
        if (array.size() > 0) {

            // A fresh load replaces the list instead of appending to it
            if (chunkStart == -1) {
                adapter.clearItems();
            }

            for (int i = 0; i < array.size(); i++) {
                Work work = gson.fromJson(array.get(i).getAsJsonObject(),
                        Work.class);
                // Marks each row as a previous work for the adapter.
                work.setPreviousWork(true);
                works.add(work);
                // After the loop chunkStart holds the id of the array's last element; if that id
                // is 481, the next request sends ChunkStart 481.
                chunkStart = work.getWorkId();
            }

            adapter.addItems(works);
            // A full refresh is needed because a fresh load may have cleared the items first.
            adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A page of 20 sets the flag so the next scroll asks again. A page of 13 leaves it
            // false, taken as the end of the list.
            if (array.size() >= 20) {
                hasMoreChunks = true;
            }
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting to -1 makes showWorks clear the old rows and makes the chunked request
            // start from the first page again.
            chunkStart = -1;
            if (core.network.NetworkHelper.isOnline(getActivity())) {
                loadingDialog.show();
                // The student list reloads the student's works, like onCreateView.
                if (studentId != 0)
                    loadStudentWorks();
                else
                    loadWorksChunk();
            } else
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }
}
