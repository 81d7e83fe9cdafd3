package com.dalterel.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.o_2;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalterel.Fragment.BusTripFragment;
import com.dalterel.Fragment.VehicleStudent;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import common.ui.base.BaseActivity;

/**
 * Shows one bus in two tabs, its trip and its students. The bus details arrive as intent extras
 * from the bus list.
 */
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
        return R.layout.activity_tab_homework;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.a(this);
        R(toolbar);
        K().u(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        // Keep these labels in this order. The adapter maps position 0 to the trip page and
        // position 1 to the students page.
        tabLayout.d(tabLayout.w().t("TRIP"));
        tabLayout.d(tabLayout.w().t("STUDENTS"));
        tabLayout.setTabGravity(0);
        // The title comes from the BUS_NUMBER extra. With no extras the title is left unchanged.
        if (getIntent().getExtras() != null) {
            K().B(getIntent().getExtras().getString("dalterel.intent.extra.BUS_NUMBER"));
        }
        // The page count follows the tab count. A tab added without a matching case in the adapter
        // gets a null page.
        TripPagerAdapter adapter = new TripPagerAdapter(y(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.c(new TabLayout.h_2(tabLayout));
        // Selecting a tab moves the pager to the page at the same position.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.f());
            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }
        });
    }



    /**
     * Builds a new page for each position, and each page gets only the extras it reads.
     */
    public class TripPagerAdapter extends o_2 {

        int count;

        public TripPagerAdapter(i_2 fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public int e() {
            return count;
        }

        /**
         * Position 0 gets the trip page, including the trip id and on-trip flag. Position 1 gets
         * the students page without them.
         */
        @Override
        public Fragment u(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle(2);
            switch (position) {
                case 0:
                    fragment = new BusTripFragment();
                    // A missing int extra reads as 0 and a missing boolean as false, since the
                    // Bundle defaults apply.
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
                    // Returning here skips setting arguments below, where a null fragment could
                    // not be used.
                    return null;
            }
            fragment.J1(bundle);
            return fragment;
        }
    }

    /**
     * The up arrow closes this screen instead of navigating to a parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
