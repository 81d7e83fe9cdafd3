/*
 * Shows one subject's test or term results in a single-page ViewPager whose only fragment is
 * TestSubjectDetailFragment; the tab strip and chart are hidden. onCreate reads the subject,
 * class, student, caller tag and result type from the intent. It then loads class results for the
 * "TestAdmin" and "teacherPerformance" callers, and the student's tests for everyone else. Each
 * successful load stores the returned array as a JSON string in resultsJson and builds a new
 * TabPagerAdapter, whose getItem copies resultsJson and the other fields into the fragment's
 * arguments. The plus menu item opens AddTestActivity for a result, and onActivityResult reloads
 * on RESULT_OK.
 */
package com.dalterel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.dalterel.Fragment.TestSubjectDetailFragment;
import com.dalterel.R;
import com.dalterel.api.ApiClient;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import com.google.gson.JsonObject;

import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends core.base.ui.BaseActivity {

    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;


    /**
     * Ids are kept as strings: they are read with getString and sent on unchanged in the requests
     * and the fragment arguments.
     */
    private String subjectId;
    private String classId;
    private String className;
    private String subject;
    private String activityFrom = "";
    private String studentId;
    /**
     * Holds the results array as JSON text. It starts empty; when the intent has extras it is
     * replaced by the EXTRA_RESULTS extra, which is null if that key is missing, and then by each
     * successful load.
     */
    private String resultsJson = "";
    /**
     * A value of "Term" (any case) selects the term-result endpoints. Anything else, including the
     * empty default, selects the test-result ones.
     */
    private String resultType = "";
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        progressDialog = new LoadingDialog(this, "Please wait...");

        // Nothing in this class makes the chart visible again.
        mChart.setVisibility(View.GONE);

        if (getIntent().getExtras() != null) {
            if (hasToolbar()) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("dalterel.intent.extra.SUBJECT"));
            }

            // activityFrom keeps its empty default unless the extra is present, so the
            // equalsIgnoreCase checks below always have a value to compare.
            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
            studentId = getIntent().getExtras().getString("dalterel.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("dalterel.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("dalterel.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME");
            subject = getIntent().getExtras().getString("dalterel.intent.extra.SUBJECT");
            resultsJson = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.TYPE")) {
                resultType = getIntent().getExtras().getString("dalterel.intent.extra.TYPE");
            }
        } else {
            if (hasToolbar()) getSupportActionBar().setTitle("");
        }

        // Exactly one tab is added, so getTabCount is 1 and every TabPagerAdapter built here has
        // one page. The strip itself is hidden.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("PERFORMANCE LIST");
        tabLayout.addTab(tab);
        tabLayout.setVisibility(View.GONE);

        TabPagerAdapter adapter;
        // Offline, the pager is filled right away with whatever resultsJson came with the intent.
        // Online, the pager stays empty until the load's callback sets an adapter.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (core.network.NetworkHelper.isOnline(this)) {
                loadClassResults();
            } else {
                adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (core.network.NetworkHelper.isOnline(this)) {
                loadAllTests();
            } else {
                adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // Keeps the hidden tab strip and the pager in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

    /**
     * Any RESULT_OK, regardless of request code, selects the first tab and reloads the results
     * the screen first loaded: the class results, or the student's tests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the results after a test was added
        if (resultCode == RESULT_OK) {
            // Index 0 always exists because onCreate adds one tab. Offline, nothing is reloaded
            // and no message appears.
            tabLayout.getTabAt(0).select();
            if (core.network.NetworkHelper.isOnline(this)) {
                if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance"))
                    loadClassResults();
                else
                    loadAllTests();
            }
        }
    }

    /**
     * Requests every result of the class for this subject, using the session's DbCon, Entity and
     * EntityId. On "Success" with a non-null "ClassResults", resultsJson is replaced and a new
     * adapter is set, so the pager asks it for a fragment built from the new JSON. A null array
     * keeps whatever the pager already showed. Other statuses toast the server's "Message", HTTP
     * errors toast the response message, and the dialog is dismissed on every outcome.
     */
    private void loadClassResults() {
        progressDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionPrefs.getDbCon(this));
        object.addProperty("SubjectId", subjectId);
        object.addProperty("ClassId", classId);
        object.addProperty("Entity", SessionPrefs.getEntity(this));
        object.addProperty("EntityId", SessionPrefs.getEntityId(this));
        retrofit2.Call<JsonObject> rp;
        if (resultType.equalsIgnoreCase("Term"))
            rp = ApiClient.getInstance(this).getService().getClassTermResults(AppUtils.getToken(this), object);
        else rp = ApiClient.getInstance(this).getService().getClassTestResults(AppUtils.getToken(this), object);

        rp.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            resultsJson = response.body().getAsJsonArray("ClassResults").toString();
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Requests one student's tests for this subject. StudentId comes from the intent for user
     * types 1 and 3 and from the session for everyone else, and IsParent is true only for user
     * type 2. The response is handled as in loadClassResults, but the "ListOfAllTest" array is
     * read instead.
     */
    private void loadAllTests() {
        progressDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionPrefs.getDbCon(this));
        object.addProperty("SubjectId", subjectId);
        if (SessionPrefs.getUserType(this) == 1 || SessionPrefs.getUserType(this) == 3) {
            object.addProperty("StudentId", studentId);
        } else object.addProperty("StudentId", SessionPrefs.getStudentId(this));
        object.addProperty("Entity", SessionPrefs.getEntity(this));
        object.addProperty("EntityId", SessionPrefs.getEntityId(this));
        object.addProperty("IsParent", SessionPrefs.getUserType(this) == 2);
        retrofit2.Call<JsonObject> rp;
        // With a TYPE extra of "term" this calls getStudentTermResults. With no TYPE extra,
        // resultType is empty and getStudentTestResults is used.
        if (resultType.equalsIgnoreCase("Term"))
            rp = ApiClient.getInstance(this).getService().getStudentTermResults(AppUtils.getToken(this), object);
        else rp = ApiClient.getInstance(this).getService().getStudentTestResults(AppUtils.getToken(this), object);

        rp.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            resultsJson = response.body().getAsJsonArray("ListOfAllTest").toString();
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(PerformanceTabActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent flow gets no menu items. Otherwise only user types 1 and 3 get the add
        // button, whose id 1 is the case handled in onOptionsItemSelected.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance"))
            return true;
        if (SessionPrefs.getUserType(this) == 1 || SessionPrefs.getUserType(this) == 3) {
            MenuItem addClass = menu.add(Menu.NONE, 1, 1, R.string.app_name);
            addClass.setIcon(R.drawable.plus);
            addClass.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case 1:
                // Passes the current class, subject and class name on; the reload on return
                // happens in onActivityResult.
                Intent intent = new Intent(this, AddTestActivity.class);
                intent.putExtra("dalterel.intent.extra.CLASS_ID", classId);
                intent.putExtra("dalterel.intent.extra.SUBID", subjectId);
                intent.putExtra("dalterel.intent.extra.SUBJECT", subject);
                intent.putExtra("dalterel.intent.extra.CLASS_NAME", className);
                startActivityForResult(intent, 101);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (progressDialog != null) progressDialog.dismissDialog(this);
        super.onDestroy();
    }

    /**
     * A tap on imgBack behaves like the system back button.
     */
    @OnClick({R.id.imgBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Pager adapter whose page count is fixed when it is built. Only position 0 yields a fragment;
     * any other position returns null. Fields are read when getItem runs, not when the adapter is
     * built, so resultsJson must be set before the pager asks for the page. The loaders ensure
     * this by assigning it before creating the adapter.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(final int position) {
            // The arguments are a snapshot: a later change to resultsJson reaches the fragment
            // only through a new adapter.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TestSubjectDetailFragment();
                    bundle.putString(AppUtils.EXTRA_RESULTS, resultsJson);
                    bundle.putString("dalterel.intent.extra.CLASS_ID", classId);
                    bundle.putString("dalterel.intent.extra.SUBID", subjectId);
                    bundle.putString("dalterel.intent.extra.SUBJECT", subject);
                    bundle.putString("dalterel.intent.extra.CLASS_NAME", className);
                    bundle.putString("dalterel.intent.extra.TYPE", resultType);
                    bundle.putString("extra_activity_from", activityFrom);
                    break;
                default:
                    return null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Returning null saves no fragment state, so pages are rebuilt from the current fields
         * instead of being restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
