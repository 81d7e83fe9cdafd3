/*
 * Shows a two-column grid of subjects for one class and opens PerformanceTabActivity for the
 * tapped subject. onCreate reads the class, student and caller tag from the intent. It then picks
 * one of two loaders by that tag: loadPerformance for the "TestAdmin" and "teacherPerformance"
 * callers, and loadStudentPerformance for all others. Both loaders post a JSON request with
 * Retrofit, turn the "Subjects" array into Subject objects and hand them to the single adapter
 * built in onCreate, so that adapter must exist before either callback runs. The loading dialog is
 * shown before a load starts, dismissed at the end of every response or failure, and dismissed
 * again in onDestroy.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.SyllabusCoveredAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.Subject;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceActivity extends core.base.ui.BaseActivity {

    /**
     * Bound views stay null until ButterKnife.bind runs in onCreate. The no-record layout is the
     * empty state, and onCreate sets its text and image.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Created once in onCreate. Every callback and onDestroy checks it for null before dismissing
     * it.
     */
    private LoadingDialog progressDialog;
    /**
     * Tag of the calling screen. It is read with an empty default, so the equalsIgnoreCase checks
     * below get "" rather than null when the extra is absent.
     */
    private String activityFrom = "";
    private String className;
    /**
     * classId and studentId come from the intent as ints, 0 when missing. They are forwarded to
     * PerformanceTabActivity as strings, so 7 becomes "7".
     */
    int classId;
    int studentId;

    private SyllabusCoveredAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @BindView field is null until this call, so no view may be touched before it.
        ButterKnife.bind(this);
        mLayout.setVisibility(View.VISIBLE);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

        }
        // Shown only right before a load starts below.
        progressDialog = new LoadingDialog(this,"please wait...");

        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from", "");
            classId = getIntent().getExtras().getInt("dalterel.intent.extra.CLASS_ID");
            studentId = getIntent().getExtras().getInt("dalterel.intent.extra.STUDENT_ID");
            // The title falls back to the localized "Results" only when the class-name extra is
            // absent; className is still read afterwards and stays null in that case.
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME")) {
                if (hasToolbar())
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
            } else {
                if (hasToolbar())
                    getSupportActionBar().setTitle(AppUtils.localize("Results"));
            }
            className = getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME");
        }
        // Two columns with vertical scrolling.
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // newDrawable().mutate() gives this screen its own copy, so the multiply tint below does
        // not change the shared drawable state other users of the same resource get.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.performance).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("Performance not found.");
        // Each tap forwards the subject name and id, plus this screen's class, caller tag and
        // student. classId and studentId are sent as strings because PerformanceTabActivity reads
        // them with getString.
        adapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Subject subject, int position) {
                Intent intent = new Intent(PerformanceActivity.this, PerformanceTabActivity.class);
                intent.putExtra("dalterel.intent.extra.SUBJECT", subject.getName());
                intent.putExtra("dalterel.intent.extra.CLASS_NAME", className);
                intent.putExtra("dalterel.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("dalterel.intent.extra.SUBID", subject.getId());
                intent.putExtra("extra_activity_from", activityFrom);
                intent.putExtra("dalterel.intent.extra.STUDENT_ID", String.valueOf(studentId));
                startActivity(intent);
            }
        });
        // Admin and teacher callers keep the class id from the intent; every other caller goes to
        // the student loader. Offline, only a toast is shown: no request is made, no dialog
        // appears, and the empty-state visibility is not changed.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (core.network.NetworkHelper.isOnline(this)) {
                progressDialog.show();
                loadPerformance();
            } else Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            if (core.network.NetworkHelper.isOnline(this)) {
                progressDialog.show();
                // Except in the parent flow, the intent's class id is replaced by the session's
                // class id before the request is built.
                if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                    classId = Integer.parseInt(SessionPrefs.getClassId(this));
                }
                loadStudentPerformance();
            } else Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the subjects of one student in the current class. StudentId is the session's
     * student, except in the parent flow, where it is the studentId from the intent. A "Success"
     * status (any case) with a non-empty "Subjects" array fills the grid, an empty array shows the
     * no-record layout, and any other status shows the server's "Message".
     */
    private void loadStudentPerformance() {
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionPrefs.getDbCon(this));
        object.addProperty("ClassId", classId);
        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            object.addProperty("StudentId", SessionPrefs.getStudentId(this));
        } else {
            object.addProperty("StudentId", studentId);
        }
        retrofit2.Call<JsonObject> rp = ApiClient.getInstance(this).getService().getStudentSubjects(AppUtils.getToken(this), object);
        rp.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error or an empty body shows the response's status message instead. The
                // dialog is dismissed after every branch.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null "Subjects" leaves both the grid and the empty state exactly
                        // as they were.
                        if (!response.body().get("Subjects").isJsonNull()) {
                            JsonArray subjectArray = response.body().getAsJsonArray("Subjects");
                            // Parsing is lenient, and BooleanTypeAdapter is registered for
                            // primitive boolean, so every boolean field of Subject is read through
                            // that adapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Subject> list = new ArrayList<>();
                            if (subjectArray.size() > 0) {
                                for (int i = 0; i < subjectArray.size(); i++)
                                    list.add(gson.fromJson(subjectArray.get(i).getAsJsonObject(), Subject.class));
                                // The adapter is attached only once data exists, so until the
                                // first non-empty result the RecyclerView has no adapter at all.
                                mRecyclerView.setAdapter(adapter);
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached after every branch above, whatever the status.
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // Covers network or conversion failures: a generic toast is shown, then the dialog
                // is closed.
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceActivity.this);
            }
        });

    }

    /**
     * Fetches the subject list for the admin and teacher callers. The request starts as DbCon plus
     * ClassId for getClassSubjects. User type 2 adds StudentId and switches to getStudentSubjects;
     * user type 3 outside the parent flow adds TeacherId and switches to getTeacherSubjects. For
     * example, a type 3 user arriving from "teacherPerformance" gets the teacher-subjects call.
     * Only the call left in rp is enqueued, and the response is handled the same way as in
     * loadStudentPerformance.
     */
    private void loadPerformance() {
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionPrefs.getDbCon(this));
        object.addProperty("ClassId", classId);
        retrofit2.Call<JsonObject> rp = ApiClient.getInstance(this).getService().getClassSubjects(AppUtils.getToken(this), object);

        if (SessionPrefs.getUserType(this) == 2) {
            object.addProperty("StudentId", SessionPrefs.getStudentId(this));
            rp = ApiClient.getInstance(this).getService().getStudentSubjects(AppUtils.getToken(this), object);
        } else if (SessionPrefs.getUserType(this) == 3 && !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            object.addProperty("TeacherId", SessionPrefs.getTeacherId(this));
            rp = ApiClient.getInstance(this).getService().getTeacherSubjects(AppUtils.getToken(this), object);
        }

        rp.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Subjects").isJsonNull()) {
                            JsonArray subjectArray = response.body().getAsJsonArray("Subjects");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Subject> list = new ArrayList<>();
                            if (subjectArray.size() > 0) {
                                for (int i = 0; i < subjectArray.size(); i++)
                                    list.add(gson.fromJson(subjectArray.get(i).getAsJsonObject(), Subject.class));
                                mRecyclerView.setAdapter(adapter);
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity, for
        // example when the user leaves while a request is pending.
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
