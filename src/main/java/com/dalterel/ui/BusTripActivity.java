/*
 * Shows one bus in two swipeable tabs, TRIP and STUDENTS, under a toolbar titled with the bus
 * number from the launching intent. onCreate binds the views and sets up the toolbar and tabs. It
 * then gives TripPagerAdapter access to the intent extras, and the adapter copies the ones each
 * page needs into that page's arguments. The tab strip and the pager are wired both ways, so
 * swiping moves the selected tab and tapping a tab moves the pager. The Up arrow closes the
 * activity.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalterel.Fragment.BusTripFragment;
import com.dalterel.Fragment.VehicleStudent;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

public class BusTripActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned for this screen; ButterKnife.bind in onCreate looks up the
        // toolbar, tab_layout and pager inside it.
        return R.layout.activity_tab_homework;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; every toolbar, tab and pager call below relies on these
        // fields being set first.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        tabLayout.addTab(tabLayout.newTab().setText("TRIP"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));
        // 0 is TabLayout.GRAVITY_FILL, so the two tabs share the strip width.
        tabLayout.setTabGravity(0);
        if (getIntent().getExtras() != null) {
            getSupportActionBar().setTitle(getIntent().getExtras().getString("dalterel.intent.extra.BUS_NUMBER"));
        }
        // Without extras the pages read the Bundle defaults from an empty one.
        if (getIntent().getExtras() == null) {
            getIntent().putExtras(new Bundle());
        }
        // The page count comes from the tab count, 2 here, so there is one page per tab and a page
        // index always equals its tab position.
        TripPagerAdapter adapter = new TripPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab indicator on swipe, and the tab listener below moves the
        // pager on tap; together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    public class TripPagerAdapter extends FragmentStatePagerAdapter {

        int count;

        public TripPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * FragmentStatePagerAdapter may call this again after it discards a page, so each call
         * builds a new fragment and rereads the intent extras.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The 2 is only an initial capacity; page 0 stores five values and the bundle grows as
            // needed.
            Bundle bundle = new Bundle(2);
            // Position 0 is the TRIP tab and position 1 the STUDENTS tab; the students page gets
            // bus id, bus number and route id but not the trip id or on-trip flag.
            switch (position) {
                case 0:
                    fragment = new BusTripFragment();
                    // Keys absent from the intent fall back to Bundle defaults: BUS_ID and TRIP_ID
                    // become 0, BUS_NUMBER and ROUTE_ID null, IS_ON_TRIP false.
                    bundle.putInt("dalterel.intent.extra.BUS_ID", getIntent().getExtras().getInt("dalterel.intent.extra.BUS_ID"));
                    bundle.putInt("dalterel.intent.extra.TRIP_ID", getIntent().getExtras().getInt("dalterel.intent.extra.TRIP_ID"));
                    bundle.putString("dalterel.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("dalterel.intent.extra.BUS_NUMBER"));
                    bundle.putString("dalterel.intent.extra.ROUTE_ID", getIntent().getExtras().getString("dalterel.intent.extra.ROUTE_ID"));
                    bundle.putBoolean("dalterel.intent.extra.IS_ON_TRIP", getIntent().getExtras().getBoolean("dalterel.intent.extra.IS_ON_TRIP"));
                    break;
                case 1:
                    fragment = new VehicleStudent();
                    bundle.putInt("dalterel.intent.extra.BUS_ID", getIntent().getExtras().getInt("dalterel.intent.extra.BUS_ID"));
                    bundle.putString("dalterel.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("dalterel.intent.extra.BUS_NUMBER"));
                    bundle.putString("dalterel.intent.extra.ROUTE_ID", getIntent().getExtras().getString("dalterel.intent.extra.ROUTE_ID"));
                    break;
                default:
                    return null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's Up arrow arrives as android.R.id.home and finishes this activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
