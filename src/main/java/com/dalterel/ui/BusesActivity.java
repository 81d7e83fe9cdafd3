/*
 * Lists the buses returned by the server and opens BusTripActivity for a tapped row. onCreate
 * binds the views, tints the empty-state image and builds the recycler with its click handler. It
 * then creates the loading dialog and calls fetchBuses. fetchBuses posts the session's DbCon with
 * the auth token, turns each bus in the reply into a BusItem holding its routes as sub-items and
 * hands the list to BusAdapterNew. Each reply branch dismisses the loading dialog and then fills
 * the list, shows the no-record layout or shows a toast.
 */
package com.dalterel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterel.R;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.BusAdapterNew;
import com.dalterel.api.ApiClient;
import com.dalterel.model.BusItem;
import com.dalterel.model.BusTrip;
import com.dalterel.model.RouteInfo;
import com.dalterel.utils.AppUtils;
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

public class BusesActivity extends BaseActivity {

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    private BusAdapterNew adapter;
    /**
     * Strings joined and saved to the session on back press; created empty in onCreate.
     */
    private ArrayList<String> textList;
    /**
     * Shown when a request starts, and dismissed by each callback branch and in onDestroy.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }


    /**
     * Must run before fetchBuses, because the response callback writes into adapter.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new BusAdapterNew(new BusAdapterNew.OnBusClickListener() {
            @Override
            public void onItemClick(View v, BusItem busItem, int position) {
                // Carries the five extras that BusTripActivity and its pages read; the route id
                // comes from the clicked item's RouteInfo.
                Bundle bundle = new Bundle(2);
                bundle.putInt("dalterel.intent.extra.BUS_ID", busItem.trip.getBusId());
                bundle.putInt("dalterel.intent.extra.TRIP_ID", busItem.trip.getTripId());
                bundle.putString("dalterel.intent.extra.BUS_NUMBER", busItem.trip.getBusNumber());
                bundle.putBoolean("dalterel.intent.extra.IS_ON_TRIP", busItem.trip.isOnTrip());
                bundle.putString("dalterel.intent.extra.ROUTE_ID", busItem.route.getRouteId());
                Intent intent = new Intent(BusesActivity.this, BusTripActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }


    /* *
     * Fetch Buses
     */
    protected void fetchBuses() {

        // When offline the method returns before the dialog is shown, so nothing needs dismissing.
        if (!NetworkHelper.isOnline(BusesActivity.this)) {
            Toast.makeText(BusesActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // The try covers building and enqueuing the request; the callbacks run later and are
        // outside it.
        try {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            // The request body is a JSON object with a single DbCon property from SessionPrefs;
            // the token from AppUtils goes to getBuses as a separate argument.
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            retrofit2.Call<JsonObject> call = ApiClient.getInstance(BusesActivity.this).getService().getBuses(AppUtils.getToken(BusesActivity.this), jsonObject);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    // Replies fall into four cases: non-2xx, empty body, a Status other than
                    // Success, and Success; all four dismiss the dialog.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String status = response.body().get("Status").getAsString();
                            // Status is compared ignoring case, so SUCCESS or success also count.
                            if (status.equalsIgnoreCase("Success")) {

                                JsonArray array = response.body().getAsJsonArray(
                                        "Buses");
                                int counter = array.size();
                                // With an empty Buses array the no-record layout is shown and the
                                // adapter keeps whatever items it already had.
                                if (counter > 0) {
                                    ArrayList<BusItem> items = new ArrayList<BusItem>();
                                    JsonObject obj = null;
                                    GsonBuilder builder = new GsonBuilder();
                                    BusTrip trip;
                                    // One lenient Gson with the boolean adapter is built per reply
                                    // and reused for every bus and route in it.
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    for (int index = 0; index < counter; index++) {
                                        obj = array.get(index).getAsJsonObject();
                                        trip = gson.fromJson(obj, BusTrip.class);
                                        // Each bus object must carry a Routes array; for example
                                        // two buses with 3 and 1 routes give two top-level items
                                        // holding 3 and 1 sub-items, each sub-item sharing its
                                        // bus's BusTrip.
                                        JsonArray array1 = obj.get("Routes").getAsJsonArray();
                                        // Each bus row (type 0) holds its routes (type 1) as sub-items
                                        BusItem busItem = new BusItem(0, trip, new RouteInfo());
                                        busItem.subItems = new ArrayList<>();
                                        for (int index2 = 0; index2 < array1.size(); index2++) {
                                            RouteInfo routeInfo = gson.fromJson(array1.get(index2).getAsJsonObject(), RouteInfo.class);
                                            busItem.subItems.add(new BusItem(1, trip, routeInfo));
                                        }
                                        items.add(busItem);
                                    }
                                    // Hides the no-record layout that an earlier empty reply may
                                    // have left visible.
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    adapter.setItems(items);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                }
                                if (progressDialog != null)
                                    progressDialog.dismiss(BusesActivity.this);
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(BusesActivity.this);
                                // On a non-success Status the server's Message field becomes the
                                // toast text.
                                Toast.makeText(BusesActivity.this, response.body().get("Message").getAsString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(BusesActivity.this);
                            // A 2xx reply with no body shows the HTTP reason phrase from
                            // response.message().
                            Toast.makeText(BusesActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(BusesActivity.this);
                        Toast.makeText(BusesActivity.this, response.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(retrofit2.Call<JsonObject> call,
                              Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(BusesActivity.this);
                    // Network errors and replies Retrofit cannot convert end here with a generic
                    // not-responding toast.
                    Toast.makeText(BusesActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the session string is then built from textList, entries
        // concatenated in order with no separator, and is empty when no strings were added.
        super.onBackPressed();
        StringBuilder sb = new StringBuilder();
        if (textList.size() > 0) {
            for (String i : textList) {
                sb.append(i);
            }
        }

        SessionPrefs.saveSession(BusesActivity.this, sb.toString());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(BusesActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.localize("Buses"));
        }
        // newDrawable().mutate() gives this image its own drawable state, so the color filter does
        // not tint other users of the busses resource.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(BusesActivity.this, R.drawable
                .busses).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#c0392b"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16, so older devices skip the tinted background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        }
        mTxtEmpty.setText("Bus not found");
        mLayout.setVisibility(View.VISIBLE);
        // textList, the adapter and the dialog are all created before fetchBuses, which uses the
        // dialog at once and the adapter in its callback.
        textList = new ArrayList<String>();
        setupRecyclerView();
        progressDialog = new LoadingDialog(this, "Please wait...");
        fetchBuses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar shows no menu entries.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a window that is
        // going away.
        if (progressDialog != null)
            progressDialog.dismiss(BusesActivity.this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Both the Up arrow and an item with id 1 close the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == 1) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
