/*
 * Hosts the homework screens: a tab bar whose selection swaps a new fragment into the pagerNew
 * container, with the choice of fragment set by the session's user type. onCreate reads the
 * teacher ID and class name from the intent, builds the tabs, shows the first fragment and then
 * attaches the tab listener. The listener calls showTabFragment, which refills fragmentArgs and
 * hands a new fragment to showFragment. fragmentArgs is shared state: showFragment attaches
 * whatever it holds at call time, so it must be filled first. The ViewPager stays hidden, and all
 * visible content goes into the LinearLayout container.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalterel.Fragment.NewHomeworkFragment;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.base.fragment.BaseFragment;

import java.util.List;

public class HomeworkTabActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;


    TabPagerAdapter pagerAdapter;
    /**
     * Read once in onCreate from the TEACHER_ID extra and stays null when that extra is absent;
     * only the user type 1 fragments receive it.
     */
    private String teacherId;

    /**
     * Argument bundle shared by showFragment, showTabFragment and TabPagerAdapter.getItem;
     * showFragment attaches it to every fragment it shows.
     */
    Bundle fragmentArgs = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever sits in the pagerNew container with the given fragment, using the open
     * transition. It overwrites the fragment's arguments with the current fragmentArgs, so any
     * arguments the caller set on the fragment are lost unless they are the same bundle. The
     * arguments are set before commit, while the fragment is not yet added.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(fragmentArgs);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Stays false when no BaseFragment consumes the press, so the activity falls back to the
        // default back behaviour.
        boolean handle = false;
        // Let the first fragment that consumes the back press stop the default handling
        List<Fragment> frag = getSupportFragmentManager().getFragments();
        // Fragments are asked in the order the manager lists them. Entries that are not
        // BaseFragment are skipped, and the first true result stops the loop, so later fragments
        // are not asked.
        for (Fragment f : frag) {
            if (f instanceof BaseFragment) {
                handle = ((BaseFragment) f).handleBackPress();
                if (handle) {
                    break;
                }
            }
        }
        if (!handle) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before tabLayout, viewPager or mPager are used below, because until
        // then those fields are null.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // getExtras() is dereferenced here without a null check, so the launching intent is
        // expected to carry extras; if TEACHER_ID is missing, teacherId stays null.
        if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID");
        }

        // Example: a CLASS_NAME of "7B" gives the title "Work - 7B"; without that extra the title
        // is the localized "Work".
        if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle(
                    "Work - " + getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME")
            );
        } else {
            getSupportActionBar().setTitle(
                    AppUtils.localize("Work")
            );
        }

        // Admin users get a single hidden tab showing the homework list only
        if (SessionPrefs.getUserType(this) == 1) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("");
            tabLayout.addTab(tab);
            tabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            TabLayout.Tab tab_new = tabLayout.newTab();
            tab_new.setText("CREATE");
            tabLayout.addTab(tab_new);
            TabLayout.Tab tab_prev = tabLayout.newTab();
            tab_prev.setText("PREVIOUS");
            tabLayout.addTab(tab_prev);
        }

        // The first fragment matches what showTabFragment builds for tab 0. Adding the first tab
        // selects it before the listener below is attached, so no selection event would show it.
        final Fragment fragment;
        if (SessionPrefs.getUserType(this) == 1) {
            fragmentArgs = new Bundle();
            fragment = new PreviousHomeworkFragment();
            if (getIntent().getExtras() != null) {
                // A missing TEACHER_CLASS_ID reaches the fragment as -1.
                fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("dalterel.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("dalterel.intent.extra.is_admin", true);
                fragment.setArguments(fragmentArgs);
            }
        } else {
            fragmentArgs = new Bundle();
            fragment = new NewHomeworkFragment();
            if (getIntent().getExtras() != null) {
                fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                // DATE defaults to true when the intent lacks it.
                fragmentArgs.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", true));
                fragment.setArguments(fragmentArgs);
            }
        }
        showFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // showFragment targets the pagerNew container, so that container is made visible and the
        // ViewPager is hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting the current tab does nothing, so the fragment already shown is kept with
            // its state.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Each selection builds a fresh fragment for the tab's position instead of reusing the
            // earlier instance.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                showTabFragment(position);
            }
        });

    }

    /**
     * For user type 1 the tab index is ignored and the admin list is built with class ID, teacher
     * ID, class name and the admin flag. Otherwise, index 0 gives NewHomeworkFragment with class
     * ID and DATE, and index 1 gives PreviousHomeworkFragment with class ID only. Any other index
     * returns before fragment is used, so it is never null at setArguments.
     */
    private void showTabFragment(int tabIndex) {
        Fragment fragment = null;
        // A new Bundle on each call keeps keys from the previous tab, such as DATE, out of the
        // next fragment's arguments.
        fragmentArgs = new Bundle();
        if (SessionPrefs.getUserType(this) == 1) {
            fragment = new PreviousHomeworkFragment();
            fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
            fragmentArgs.putString("dalterel.intent.extra.TEACHER_ID", teacherId);
            fragmentArgs.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
            fragmentArgs.putBoolean("dalterel.intent.extra.is_admin", true);
        } else {
            switch (tabIndex) {
                case 0:
                    fragment = new NewHomeworkFragment();
                    fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                    fragmentArgs.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", true));
                    break;
                case 1:
                    fragment = new PreviousHomeworkFragment();
                    fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                    break;
                default:
                    return;
            }
        }
        fragment.setArguments(fragmentArgs);
        showFragment(fragment);
    }

    /**
     * Pager adapter offering pageCount pages; FragmentStatePagerAdapter calls getItem whenever a
     * page needs a fragment.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        /**
         * Picks fragments by the same rules as showTabFragment; for users other than type 1, a
         * position outside 0 and 1 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (SessionPrefs.getUserType(HomeworkTabActivity.this) == 1) {
                fragment = new PreviousHomeworkFragment();
                fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("dalterel.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("dalterel.intent.extra.is_admin", true);
            } else {
                switch (position) {

                    case 0:
                        fragment = new NewHomeworkFragment();
                        fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", true));
                        break;
                    case 1:
                        fragment = new PreviousHomeworkFragment();
                        fragmentArgs.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                        break;
                    default:
                        return null;
                }
            }
            fragment.setArguments(fragmentArgs);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so fragments get the same chance to
     * consume it as with the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is rebuilt only when an adapter exists and ViewDetailsActivity has flagged
        // changed data. It then jumps to page 1 and clears the flag, so each change causes one
        // rebuild.
        if (pagerAdapter != null && ViewDetailsActivity.dataChanged) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.dataChanged = false;
        }
    }
}
