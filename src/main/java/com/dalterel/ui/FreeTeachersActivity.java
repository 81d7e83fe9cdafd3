/*
 * Shows which teachers are free on a chosen weekday. A spinner of day names drives selectedDay, a
 * 1-based position in the Days_array resource, and each change posts that number with the
 * session's DbCon to the free-teachers endpoint through Retrofit. Replies are parsed with Gson
 * into FreeTeacher items and handed to the recycler adapter, or a no-record layout is shown when
 * the list is empty. onCreate preselects today and starts the first load, and the adapter and
 * loading dialog must exist before any load runs.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.FreeTeacherAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.model.FreeTeacher;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;

    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private FreeTeacherAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * This is the 1-based index into Days_array of the day shown, and it stays 0 until today's
     * name is found there. It is the Id sent to the server and the value each reply is checked
     * against.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * Formats today with the English full weekday pattern, e.g. "Monday", whatever the device
     * language, so it can be compared with the entries of Days_array.
     */
    public String getCurrentDayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    /**
     * When offline, the current list and views are left as they are and no dialog is shown.
     * Otherwise the list is emptied at once, so the previous day's teachers are not shown while
     * the request runs.
     */
    public void loadFreeTeachers(int dayId){

        if (!NetworkHelper.isOnline(FreeTeachersActivity.this))
        {
            Toast.makeText(FreeTeachersActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        adapter.clearItems();
        adapter.notifyDataSetChanged();

        JsonObject freeTeacherObject=new JsonObject();
        freeTeacherObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        freeTeacherObject.addProperty("Id",dayId);

        ApiClient.getInstance(this).getService().getFreeTeachers(AppUtils.getToken(FreeTeachersActivity.this),freeTeacherObject)
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply for a day no longer picked would mix its teachers into the list.
                if (dayId != selectedDay)
                {
                    return;
                }

                // A successful HTTP code with a null body also goes to the else branch and shows
                // the response message.
                if (response.isSuccessful() && response.body()!=null)
                {
                    String status=response.body().get("Status").getAsString();
                    // A Status other than Success leaves the list empty and does not change which
                    // of the recycler and the no-record layout is visible.
                    if (status.equalsIgnoreCase("Success"))
                    {
                        Gson gsonObject;
                        JsonArray jsonArray=response.body().get("FreeTeachersInfo").getAsJsonArray();
                        if (jsonArray!=null && jsonArray.size()>0)
                        {
                            ArrayList<FreeTeacher> classObject=new ArrayList<>();
                            // Parsing is lenient and uses BooleanTypeAdapter for primitive boolean
                            // fields, and each array element becomes one FreeTeacher, in order.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            gsonObject = gsonBuilder.create();
                            for (int i=0;i<jsonArray.size();i++)
                            {
                                FreeTeacher object = gsonObject.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray()
                                        .get(i).getAsJsonObject(), FreeTeacher.class);

                                classObject.add(object);
                            }

                            adapter.addItems(classObject);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        }
                        else {
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    Toast.makeText(FreeTeachersActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed on every reply for the current day, whatever its
                // outcome.
                if (progressDialog!=null)
                {
                  progressDialog.dismiss(FreeTeachersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures show a general message. Unlike onResponse, this callback does
                // not check the day, so any failed request dismisses the dialog.
                Toast.makeText(FreeTeachersActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();

                if (progressDialog!=null)
                {
                  progressDialog.dismiss(FreeTeachersActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        progressDialog=new LoadingDialog(this,"Please wait...");
        if (hasToolbar())
        {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);

        // Day names are matched ignoring case. If today is the third entry, position 2 is selected
        // and selectedDay becomes 3. If no entry matches, selectedDay stays 0 and the first load
        // asks for day 0.
        String[] days = getResources().getStringArray(R.array.Days_array);
        for (int i = 0; i < days.length; i++) {
            if (days[i].equalsIgnoreCase(getCurrentDayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i+1;
                break;
            }
        }

        // A Spinner reports its current selection to the listener once after layout. When today
        // was found, the comparison turns that first call into a no-op, so the day is not loaded
        // twice. When today was not found, the first call loads day 1, and a day-0 reply that
        // arrives after that is dropped.
        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (selectedDay != position + 1)
                {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher obj) {
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecyclerTeachers.setLayoutManager(linearLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);

        // This call runs after the adapter and the dialog are built, because loadFreeTeachers uses
        // both.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that a pending request would otherwise leave on screen after the
        // activity is gone.
        if (progressDialog!=null)
        {
            progressDialog.dismiss(this);
        }
    }
}
