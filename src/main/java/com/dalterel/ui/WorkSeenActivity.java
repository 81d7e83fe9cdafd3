/*
 * Lists which students have seen, not seen or submitted an item identified by the integer ID
 * extra, in one of two modes chosen by the CALL_FROM extra. In OnlineSchedule mode the headers are
 * relabelled for attendance, loadScheduleAttendees posts the stored connection value and the id to
 * getScheduleAttends, and showSeenByList splits the parsed StudentWorkStatus records into seen and
 * not-seen containers. In any other mode loadWorkSeen posts the same body to getWorkSeens, and
 * showWorkSubmittedList sorts records three ways, adding the submitted container. Rows open detail
 * screens with request code 101, and a RESULT_OK from them reruns the mode's loader, which clears
 * the containers first.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.StudentWorkStatus;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkSeenActivity extends BaseActivity {
    @BindView(R.id.layoutSeenBy)
    LinearLayout mLayoutSeenBy;
    @BindView(R.id.layoutNotSeen)
    LinearLayout mLayoutNotSeen;
    @BindView(R.id.layoutWorkSubmittedBy)
    LinearLayout mLayoutWorkSubmittedBy;
    @BindView(R.id.txtSeenBy)
    TextView mTxtSeenBy;
    @BindView(R.id.txtNotSeen)
    TextView mTxtNotSeen;
    @BindView(R.id.txtWorkSubmittedBy)
    TextView mTxtWorkSubmittedby;
    private LoadingDialog loadingDialog;
    /**
     * Holds the CALL_FROM extra. It stays empty when the extra is absent; onCreate then loads
     * nothing, and onActivityResult would take the work branch.
     */
    private String callFrom = "";
    /**
     * Sent as Id to both endpoints and passed on to the detail screens; it stays -1 when the ID
     * extra is missing.
     */
    private int itemId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_seen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Seen Detail");
        }
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // Without extras, or without CALL_FROM, neither loader runs and the containers stay as the
        // layout defines them.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.ID"))
                itemId = getIntent().getExtras().getInt("dalterel.intent.extra.ID");
            // the class id is read but not used here
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID"))
                getIntent().getExtras().getInt("dalterel.intent.extra.CLASS_ID");
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.CALL_FROM")) {
                callFrom = getIntent().getExtras().getString("dalterel.intent.extra.CALL_FROM");
                // The match ignores case, so any casing of OnlineSchedule selects attendance mode;
                // any other value, an empty one included, selects work mode.
                if (callFrom.equalsIgnoreCase("OnlineSchedule")) {
                    mTxtSeenBy.setText("Attendees List");
                    mTxtNotSeen.setText("Non Attendees List");
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Attendees List");
                    loadScheduleAttendees();
                } else {
                    // Only work mode reveals the submitted header, because only
                    // showWorkSubmittedList fills its container.
                    mTxtWorkSubmittedby.setVisibility(View.VISIBLE);
                    mTxtSeenBy.setText(getString(R.string.work_seen_by));
                    mTxtNotSeen.setText(getString(R.string.work_not_seen_by));
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Work Seen Detail");
                    loadWorkSeen();
                }
            }
        }
    }

    /**
     * Fetches the attendees for itemId, from onCreate and again when a screen opened from a row
     * returns RESULT_OK.
     */
    private void loadScheduleAttendees() {
        // Offline, the containers keep whatever they showed and no dialog appears.
        if (!NetworkHelper.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog shown here is dismissed on every path through the callbacks below.
            loadingDialog.show();
            JsonObject jsonObject = new JsonObject();
            // The body is a JSON object with two members, such as {"DbCon": <stored value>, "Id":
            // 42}, the same shape loadWorkSeen sends.
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            jsonObject.addProperty("Id", itemId);
            // Cleared before the request, as in loadWorkSeen, so a reload does not append
            // duplicate rows.
            mLayoutSeenBy.removeAllViews();
            mLayoutNotSeen.removeAllViews();
            ApiClient.getInstance(this).getService().getScheduleAttends(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A Status of OK, in any casing, means nothing is drawn: the dialog is
                        // hidden and the method returns before the shared dismissal at the end.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (loadingDialog != null)
                                loadingDialog.dismissDialog(WorkSeenActivity.this);
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null list is skipped without a message, which leaves the
                            // containers that were just cleared empty.
                            if (!response.body().get("ScheduleAttends").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("ScheduleAttends");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing and BooleanTypeAdapter for every primitive
                                // boolean field decide how each element's flags are read into
                                // StudentWorkStatus.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<StudentWorkStatus> studentList = new ArrayList<>();
                                // An empty array draws nothing. Each element must be a JSON
                                // object, since getAsJsonObject is called on it.
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        studentList.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), StudentWorkStatus.class));
                                    }
                                    showSeenByList(studentList);
                                }
                            }
                        } else {
                            // Any other Status shows the server's Message text as a toast.
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Every reply that fails the first check ends here and shows response.message().
                        Toast.makeText(WorkSeenActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached after Success or after an error toast, so the dialog is hidden once
                    // per response.
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(WorkSeenActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    // A failed call shows a generic not-responding toast and hides the dialog, and
                    // the cleared containers stay empty.
                    Toast.makeText(WorkSeenActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(WorkSeenActivity.this);
                }
            });
        }
    }

    /**
     * Puts each record in one of two containers, depending on whether its seen time is empty.
     * Records with a seen time get a name row with the formatted time and an info icon; the rest
     * get a plain name row. Rows are appended, so callers must clear the containers first.
     */
    private void showSeenByList(ArrayList<StudentWorkStatus> list) {
        LayoutInflater seenby = LayoutInflater.from(this);
        LayoutInflater notSeen = LayoutInflater.from(this);
        View layoutSeenBy, layoutNotSeen;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getSeenAt())) {
                layoutSeenBy = seenby.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                TextView txtName = layoutSeenBy.findViewById(R.id.txtName);
                ImageView imgHomework = layoutSeenBy.findViewById(R.id.imgHomework);
                TextView txtSeenAt = layoutSeenBy.findViewById(R.id.txtSeenAt);
                // Whitespace runs in the seen time are collapsed first, so a value like "X  Y"
                // reaches DateUtils.convertDate as "X Y". The result appears in brackets directly
                // after the name, with no space between them.
                txtName.setText(
                        list.get(i).getName()
                                + "("
                                + DateUtils.convertDate(
                                "MMM dd yyyy hh:mma",
                                list.get(i).getSeenAt().replaceAll("\\s+", " "),
                                "MMM dd yyyy h:mma")
                                + ")"
                );
                txtName.setVisibility(View.VISIBLE);
                // The icon's visibility follows isSeen, not the seen time. A record with a time
                // but isSeen false therefore shows no icon to tap.
                if (list.get(i).isSeen())
                    imgHomework.setVisibility(View.VISIBLE);
                else
                    imgHomework.setVisibility(View.GONE);
                imgHomework.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.ic_info, -2, true));
                txtSeenAt.setVisibility(View.GONE);
                // Copies the loop index into an effectively final local so the click listener can
                // capture it.
                int pos = i;
                imgHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the attendance detail for this item and student under request code
                        // 101, which onActivityResult watches before reloading.
                        startActivityForResult(new Intent(WorkSeenActivity.this, ScheduleAttendedDetailActivity.class).putExtra("dalterel.intent.extra.ID", itemId).putExtra("dalterel.intent.extra.STUDENT_ID", list.get(pos).getStudentId()), 101);
                    }
                });
                mLayoutSeenBy.addView(layoutSeenBy);
            } else {
                // Not-seen rows set only the name; every other view in the row keeps the layout's
                // defaults.
                layoutNotSeen = notSeen.inflate(R.layout.layout_textview, mLayoutNotSeen, false);
                TextView txtName = layoutNotSeen.findViewById(R.id.txtName);
                txtName.setText(list.get(i).getName());
                mLayoutNotSeen.addView(layoutNotSeen);
            }
        }
    }

    /**
     * Sorts records into three containers, with submission taking precedence over seeing. For
     * example, a record with isSubmitted true and a seen time goes only to the submitted container
     * and shows both times. A record with a seen time that is not submitted goes to the seen
     * container. A record with neither goes to the not-seen container.
     */
    private void showWorkSubmittedList(ArrayList<StudentWorkStatus> list) {
        LayoutInflater seenby = LayoutInflater.from(this);
        LayoutInflater notSeen = LayoutInflater.from(this);
        View layoutSeenBy, layoutNotSeen, layoutWorkSubmitted;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSubmitted()) {
                // Inflated with mLayoutSeenBy as the parent for layout parameters, but added to
                // mLayoutWorkSubmittedBy further down.
                layoutWorkSubmitted = seenby.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                TextView txtName = layoutWorkSubmitted.findViewById(R.id.txtName);
                ImageView imgHomework = layoutWorkSubmitted.findViewById(R.id.imgHomework);
                TextView txtSubmittedAt = layoutWorkSubmitted.findViewById(R.id.txtSubmittedOn);
                TextView txtSeenAt = layoutWorkSubmitted.findViewById(R.id.txtSeenAt);
                if (!TextUtils.isEmpty(list.get(i).getSeenAt())) {
                    // Seen times here pass the pattern "MM/dd/yyyy hh:mm:ss aa" to
                    // DateUtils.convertDate, not the one used for submission times, and are shown
                    // after "Seen at : ".
                    txtSeenAt.setText(
                            "Seen at : "
                                    + DateUtils.convertDate(
                                    "MM/dd/yyyy hh:mm:ss aa",
                                    list.get(i).getSeenAt().replaceAll("\\s+", " "),
                                    "MMM dd yyyy h:mma")
                    );
                    txtSeenAt.setVisibility(View.VISIBLE);
                } else
                    txtSeenAt.setVisibility(View.GONE);


                if (list.get(i).isSubmitted()) {
                    imgHomework.setVisibility(View.VISIBLE);
                    String submittedAt = DateUtils.convertDate(
                            "MMM dd yyyy hh:mma",
                            list.get(i).getSubmittedAt().replaceAll("\\s+", " "),
                            "MMM dd yyyy h:mma");
                    // getSubmittedAt must be non-null for submitted records, since replaceAll is
                    // called on it before the converted time is shown after "Submitted on : ".
                    txtSubmittedAt.setText("Submitted on : " +
                            DateUtils.convertDate(
                                    "MMM dd yyyy hh:mma",
                                    list.get(i).getSubmittedAt().replaceAll("\\s+", " "),
                                    "MMM dd yyyy h:mma")
                    );
                } else
                    imgHomework.setVisibility(View.GONE);

                txtName.setText(list.get(i).getName());
                int pos = i;
                imgHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the submission screen for this work and student under request code
                        // 101, so a RESULT_OK reloads the lists.
                        startActivityForResult(new Intent(WorkSeenActivity.this, SubmitHomeworkActivity.class).putExtra("dalterel.intent.extra.WORK_ID", itemId).putExtra("dalterel.intent.extra.STUDENT_ID", list.get(pos).getStudentId()), 101);
                    }
                });
                mLayoutWorkSubmittedBy.addView(layoutWorkSubmitted);
            } else if (!TextUtils.isEmpty(list.get(i).getSeenAt())) {
                layoutSeenBy = seenby.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                TextView txtName = layoutSeenBy.findViewById(R.id.txtName);
                ImageView imgHomework = layoutSeenBy.findViewById(R.id.imgHomework);
                TextView txtSubmittedAt = layoutSeenBy.findViewById(R.id.txtSubmittedOn);
                TextView txtSeenAt = layoutSeenBy.findViewById(R.id.txtSeenAt);
                if (!TextUtils.isEmpty(list.get(i).getSeenAt())) {
                    txtSeenAt.setText("Seen at : " + DateUtils.convertDate("MM/dd/yyyy hh:mm:ss aa", list.get(i).getSeenAt().replaceAll("\\s+", " "), "MMM dd yyyy h:mma"));
                    txtSeenAt.setVisibility(View.VISIBLE);
                } else
                    txtSeenAt.setVisibility(View.GONE);

                imgHomework.setVisibility(View.GONE);
                txtName.setText(list.get(i).getName());
                int pos = i;
                imgHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(WorkSeenActivity.this, SubmitHomeworkActivity.class).putExtra("dalterel.intent.extra.WORK_ID", itemId).putExtra("dalterel.intent.extra.STUDENT_ID", list.get(pos).getStudentId()), 101);
                    }
                });

                mLayoutSeenBy.addView(layoutSeenBy);
            } else {
                layoutNotSeen = notSeen.inflate(R.layout.layout_textview, mLayoutNotSeen, false);
                TextView txtName = layoutNotSeen.findViewById(R.id.txtName);
                txtName.setText(list.get(i).getName());
                mLayoutNotSeen.addView(layoutNotSeen);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under request code 101 triggers a reload, and the reload goes through
        // the loader of this screen's own mode.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (callFrom.equalsIgnoreCase("OnlineSchedule")) {
                loadScheduleAttendees();
            } else {
                loadWorkSeen();
            }
        }
    }

    /**
     * Follows the same request flow as loadScheduleAttendees, but calls getWorkSeens, reads the
     * WorkSeens array and draws with showWorkSubmittedList.
     */
    private void loadWorkSeen() {
        if (!NetworkHelper.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            jsonObject.addProperty("Id", itemId);
            mLayoutSeenBy.removeAllViews();
            mLayoutNotSeen.removeAllViews();
            // The submitted container is cleared as well, because only this mode fills it.
            mLayoutWorkSubmittedBy.removeAllViews();
            ApiClient.getInstance(this).getService().getWorkSeens(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (loadingDialog != null)
                                loadingDialog.dismissDialog(WorkSeenActivity.this);
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // As in the attendance loader, a JSON null or empty WorkSeens array
                            // leaves all three containers empty.
                            if (!response.body().get("WorkSeens").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("WorkSeens");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                Gson gson = gsonBuilder.create();
                                ArrayList<StudentWorkStatus> studentList = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        studentList.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), StudentWorkStatus.class));
                                    }
                                    showWorkSubmittedList(studentList);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WorkSeenActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(WorkSeenActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    // A failed call shows the not-responding toast and hides the dialog, and the
                    // containers stay cleared.
                    Toast.makeText(WorkSeenActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(WorkSeenActivity.this);
                }
            });
        }
    }

}
