/*
 * Lets a user search students by name, list the matches, and open per-student screens or place a
 * phone call from each row. onCreate wires the search box, builds the list adapter, and runs a
 * search at once when the launching intent carries a name. searchStudents posts the query with
 * session values to the API and fills the adapter from a Success reply. The row listener stores
 * the tapped student in selectedStudent, which the permission result later uses to dial. A profile
 * screen opened with request code 200 re-runs the search when it returns RESULT_OK.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.SearchStudentAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.db.DatabaseHelper;
import com.dalterel.model.StudentInfo;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.PermissionUtils;
import com.dalterel.utils.SessionPrefs;

import core.network.NetworkHelper;
import core.base.ui.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.imageView)
    ImageView imgCross;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;

    private SearchStudentAdapter adapter;

    private LoadingDialog loadingDialog;

    /**
     * The student from the most recent row action, set before the action branch runs so that
     * onRequestPermissionsResult can still dial this student after the permission dialog returns.
     */
    private StudentInfo selectedStudent;

   @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler; every later use of
        // edtSearch, imgCross, mLayoutNoRecord and mRecyclerView depends on this call.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setEditTextIcon(edtSearch, R.drawable.ic_search_black_24dp, this);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_GO){

                    searchStudents();
                }
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear (cross) icon visible only while the box has text, so clearing
                // the text through the icon also hides the icon again.
                if (s.length() > 0) {
                    imgCross.setVisibility(View.VISIBLE);
                } else {
                    imgCross.setVisibility(View.GONE);
                }
            }
        });

        // Has to run before the intent check below, because searchStudents calls
        // adapter.clearItems and the adapter is only created here.
        setupRecyclerView();

        // When the caller passes a name, the box is filled with it and the search starts without
        // user input.
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("dalterel.intent.extra.name")){
            edtSearch.setText(getIntent().getExtras().getString("dalterel.intent.extra.name"));
            searchStudents();
        }

        // Starts a search on the keyboard's search action and consumes that event; any other
        // action returns false and is left to the default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }
                return false;
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);    // to hide keyboard by default when activity start
    }

    @SuppressLint("MissingPermission")
    public void makePhoneCall(StudentInfo student) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and the ends trimmed; when several numbers are joined by commas only
        // the first is dialled, e.g. "12:34,56" becomes "1234,56" and dials "1234".
        String contactNumber = student.getContactNumber().replace(":","").trim();
        // check if more than one number is coming
        if(contactNumber.contains(","))
            phoneIntent.setData(Uri.parse("tel:" + contactNumber.split(",")[0]));
        else
            phoneIntent.setData(Uri.parse("tel:" + contactNumber));

        startActivity(phoneIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile screen is started with code 200, so coming back from it with RESULT_OK
        // refreshes the results for the text still in the box.
        if(requestCode== 200 && resultCode == Activity.RESULT_OK){
            searchStudents();
        }
    }

    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {

        // Both bound views route here, but only the cross icon acts: emptying the box fires the
        // watcher, which hides the icon.
        if (view.getId() == R.id.imageView) {
            edtSearch.setText("");
        }
    }

    private void searchStudents(){

        hideKeyboard();

        // An empty box stops here with a toast; no request is sent and the current list is kept.
        if(TextUtils.isEmpty(edtSearch.getText().toString())){
            Toast.makeText(this,"Please enter name to search.",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkHelper.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            // Existing rows are cleared before the reply arrives, so the list stays empty if the
            // request fails or returns no students.
            adapter.clearItems();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            jsonObject.addProperty("IsCord", SessionPrefs.isCoordinator(this));
            jsonObject.addProperty("Searchstring", edtSearch.getText().toString());
            // Coordinator flag and database connection come from the session; TeacherId is the
            // numeric user id only for user type 3 and -1 otherwise, and Integer.parseInt throws
            // if that stored id is not a whole number.
            jsonObject.addProperty("TeacherId", SessionPrefs.getUserType(this) == 3 ? Integer.parseInt(SessionPrefs.getUserId(this)) : -1);

            // The token is sent with the request and the JSON body above; the reply is handled
            // asynchronously in the callback, which touches views directly.
            ApiClient.getInstance(this).getService().searchStudent(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A Status of OK only closes the dialog and returns: no rows, no
                            // message and no change to the no-record panel. Only Success fills the
                            // list, and any other status shows the server's Message.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                return;
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                // A JSON null Students value only shows a toast and leaves the
                                // no-record panel as it was; an empty array shows the panel.
                                if(!response.body().get("Students").isJsonNull()) {
                                    JsonArray list = response.body().getAsJsonArray("Students");

                                    final ArrayList<StudentInfo> studentList = new ArrayList<>();

                                    if (list.size() > 0) {

                                        // A lenient Gson with the custom adapter registered for
                                        // primitive boolean fields turns each array element into a
                                        // StudentInfo.
                                        GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                        Gson gson = gsonBuilder.create();

                                        for (int i = 0; i < list.size(); i++) {
                                            studentList.add(gson.fromJson(list.get(i).getAsJsonObject(), StudentInfo.class));
                                        }

                                        adapter.addItems(studentList);
                                        adapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);

                                    } else {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{

                                    Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                Toast.makeText(SearchStudentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Reached for every 2xx reply except Status OK, which has already
                        // dismissed the dialog and returned.
                        if(loadingDialog != null)
                             loadingDialog.dismissSafely(SearchStudentActivity.this);
                    } else {
                        // Non-2xx replies close the dialog and show the HTTP status message.
                        if(loadingDialog != null)
                            loadingDialog.dismissSafely(SearchStudentActivity.this);
                        Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures close the dialog and show a generic
                    // not-responding message.
                    if(loadingDialog != null)
                        loadingDialog.dismissSafely(SearchStudentActivity.this);
                    Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the one onRequestPermissionsResult checks before dialling.
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }

    private void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnStudentActionListener() {
            @Override
            public void onActionClick(View view, StudentInfo student, int position) {

                Bundle bundle = null;
                Intent intent = null;

                selectedStudent = student;

                // The action is chosen by the id of the tapped view; branches that open a screen
                // set intent and bundle, which are started after the switch.
                switch (view.getId()) {

                    case R.id.btn_attandance:

                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("dalterel.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("dalterel.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("dalterel.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_homework:

                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("dalterel.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("dalterel.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("dalterel.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_notice:

                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("dalterel.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // Parent id is passed as a String here, while most other branches pass ids
                        // as int; the receiving screen must read the key with the matching type.
                        bundle.putString("dalterel.intent.extra.PARENT_ID", String.valueOf(student.getParentId()));
                        bundle.putString("dalterel.intent.extra.name", student.getName());
                        break;

                    case R.id.btn_dot:

                        // For the dot button, position selects the action (1 to 6); any other
                        // value leaves intent null, so nothing is started.
                        switch (position) {
                            case 1:

                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("dalterel.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("dalterel.intent.extra.CLASS_ID", student.getClassId());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("dalterel.intent.extra.CLASS_NAME", student.getName());
                                break;

                            case 2:

                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);

                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("dalterel.intent.extra.ID",student.getStudentId());
                                bundle.putString("extra_entity_for","Student");
                                bundle.putString("dalterel.intent.extra.name", student.getName());

                                break;

                            case 3:

                                // use fragment holder for warning card
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);

                                bundle.putString("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Student id goes in as a String for the warning card screen,
                                // unlike the int used under the same key in other branches.
                                bundle.putString("dalterel.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("dalterel.intent.extra.CALL_FROM", "Dashboard");
                                break;

                            case 4:

                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("dalterel.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putString("dalterel.intent.extra.CALL_FROM", "StudentLeaves");
                                break;

                            case 5:
                                bundle = new Bundle();
                                // The stored IsEasyFee flag decides which fee screen opens; both
                                // receive only the admission code.
                                if (new DatabaseHelper().getBoolean(SearchStudentActivity.this, "IsEasyFee")) {
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                } else {
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                }
                                bundle.putString("dalterel.intent.extra.Student Admission Code",student.getAdmissionCode());
                                break;

                            case 6:

                                // This path dials through makePhoneCall (first number only). The
                                // contact-number tap below dials the same first number through
                                // AppUtils.makeCall.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    // Dials at once when the phone permissions are already held;
                                    // otherwise a rationale snackbar or the permission request
                                    // follows, and dialling resumes in onRequestPermissionsResult.
                                    makePhoneCall(selectedStudent);
                                } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    Snackbar.make(mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    requestCallPermission();
                                                }
                                            }).show();
                                } else {
                                    requestCallPermission();
                                }
                                break;
                        }

                        break;

                    case R.id.txt_contactNumber:
                        // Tapping the number follows the same three-step permission flow as the
                        // dot menu's call action, but dials through AppUtils.makeCall.
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {

                            AppUtils.makeCall(SearchStudentActivity.this, selectedStudent.getContactNumber());

                        } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {

                            Snackbar.make(mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            requestCallPermission();
                                        }
                                    }).show();

                        } else {

                            requestCallPermission();

                        }
                        break;
                    default:

                        // Any other view in the row opens the profile for result with code 200,
                        // passing the id and the whole student object as extras.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class)
                                .putExtra("dalterel.intent.extra.STUDENT_ID", student.getStudentId())
                                .putExtra("dalterel.intent.extra.diary_item", student), 200);
                }

                // The call branches and the profile branch leave intent null, so only navigation
                // branches start an activity here.
                if (intent != null) {
                    startActivity(bundle != null ? intent.putExtras(bundle) : intent);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call-permission request (code 4) is handled here; other codes go to the
        // superclass.
        if (requestCode == 4) {

            Snackbar mSnackbar;

            // When every requested permission is granted, the call is placed for selectedStudent
            // as soon as the confirmation snackbar is shown.
            if (PermissionUtils.areAllGranted(grantResults)) {
                mSnackbar = Snackbar.make(mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                // After a grant, dialling always goes through AppUtils.makeCall
                                // with the full contact number, whichever button started the
                                // request.
                                AppUtils.makeCall(SearchStudentActivity.this, selectedStudent.getContactNumber());
                            }
                        });

            } else {
                mSnackbar = Snackbar.make(mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                            }
                        });

            }

            mSnackbar.show();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
