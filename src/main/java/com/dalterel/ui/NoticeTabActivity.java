/*
 * Hosts the announcements screen: after binding views, it uses the session user type and the
 * launch extras to choose between two layouts. One is a single hidden tab showing
 * PreviousNoticeFragment; the other is two tabs, Create and Previous, that swap NewNoticeFragment
 * and PreviousNoticeFragment into the pagerNew container. Intent extras are copied into the shared
 * args bundle, and replaceFragment attaches that bundle to whatever fragment it commits, so each
 * caller fills args before calling it. onBackPressed lets BackHandler fragments consume back
 * first, and the toolbar up button goes through the same path. NoticePagerAdapter builds the same
 * fragment choices for the ViewPager, which onCreate hides.
 */
package com.dalterel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalterel.Fragment.NewNoticeFragment;
import com.dalterel.Fragment.PreviousNoticeFragment;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.SessionPrefs;

import core.base.ui.BackHandler;
import core.base.ui.BaseActivity;

public class NoticeTabActivity extends BaseActivity {

    private NoticeTabActivity.NoticePagerAdapter pagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    /**
     * Shared argument bundle: onCreate fills it for the first fragment, showFragmentForTab
     * replaces it with a fresh one, and replaceFragment attaches it to the fragment it commits.
     */
    Bundle args = new Bundle();
    /**
     * Stays empty unless the launch extra extra_activity_from equals AdminTeacher or
     * AdminTeacherNotice, ignoring case; a non-empty value enables forwarding of the teacher ids.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutId() {
        // The layout must contain views with ids tab_layout, pager and pagerNew, because the
        // generated binding requires all three.
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills tabLayout, viewPager and mPager; every later use of those fields in onCreate
        // depends on this running first.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // This title is replaced just below in both branches, so it never stays visible.
            getSupportActionBar().setTitle("Messages");
        }
        // With a CLASS_NAME extra the title becomes "Announcements - " followed by that class
        // name; otherwise it is the localized word Announcements.
        if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.localize("Announcements"));
        }

        // User type 1 without the IS_TEACHER_DASHBORAD key gets one blank, hidden tab with a
        // transparent indicator, so only the fragment shows. Everyone else gets Create at position
        // 0 and Previous at position 1, the positions showFragmentForTab switches on.
        if (SessionPrefs.getUserType(this) == 1 && !getIntent().getExtras().containsKey("dalterel.intent.extra.IS_TEACHER_DASHBORAD")) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }
        // Normal and selected text share one color, so only the indicator marks the selected tab.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from")) {
            if (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher") || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
        }
        Fragment fragment;
        // Uses the same condition as the tab setup, so single-tab mode opens the list fragment and
        // two-tab mode opens the Create fragment, matching tab 0 as the first selection.
        if (SessionPrefs.getUserType(this) == 1 && !getIntent().getExtras().containsKey("dalterel.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                    // Int extras are copied only when the key is present, so the -1 fallback is
                    // never stored.
                    args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                    args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                }
                args.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                // is_admin is set to true for every fragment built in this branch.
                args.putBoolean("dalterel.intent.extra.is_admin", true);
                // Teacher ids are forwarded only when activityFrom was accepted above.
                // extra_activity_from becomes a boolean that is true for AdminTeacherNotice and
                // absent for AdminTeacher.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        args.putBoolean("extra_activity_from", true);
                    }
                    args.putString("dalterel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID"));
                    args.putString("dalterel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.USer_TEACHER_ID"));
                }
                fragment.setArguments(args);
            }
        } else {
            fragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                    args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                    args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                }
                // SUBID and the notice flag are forwarded only on the Create path, never to the
                // list fragment.
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.SUBID")) {
                    args.putString("dalterel.intent.extra.SUBID", getIntent().getExtras().getString("dalterel.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                    args.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                }
                fragment.setArguments(args);
            }
        }
        // Commits the chosen fragment into pagerNew; replaceFragment sets the args field on it
        // again, and here that field holds the values just filled.
        replaceFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fragments appear in the pagerNew container while the ViewPager stays hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // Of the three callbacks, only onTabSelected does anything: it swaps in the fragment for the tab's
        // position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragmentForTab(tab.getPosition());
            }
        });
    }

    /**
     * Builds and commits the fragment for a tab position, rebuilding args from the intent each
     * time. In single-tab mode the position is ignored and the list fragment is shown. In two-tab
     * mode, 0 gives the Create fragment, 1 gives the Previous list, and any other position returns
     * without changing the screen.
     */
    private void showFragmentForTab(int position) {
        Fragment f = null;
        // A fresh bundle keeps keys from the previously shown tab, such as SUBID, from reaching
        // the next fragment, since replaceFragment attaches this field.
        args = new Bundle();
        if (SessionPrefs.getUserType(this) == 1 && !getIntent().getExtras().containsKey("dalterel.intent.extra.IS_TEACHER_DASHBORAD")) {
            f = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                    args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                    args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                }
                args.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                args.putBoolean("dalterel.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        args.putBoolean("extra_activity_from", true);
                    }
                    args.putString("dalterel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID"));
                    args.putString("dalterel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.USer_TEACHER_ID"));
                }
                f.setArguments(args);
            }
        } else {
            switch (position) {
                case 0:
                    f = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                            args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                            args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                        }
                        if (getIntent().getExtras().containsKey("dalterel.intent.extra.SUBID")) {
                            args.putString("dalterel.intent.extra.SUBID", getIntent().getExtras().getString("dalterel.intent.extra.SUBID"));
                        }
                        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                            args.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                        }
                        f.setArguments(args);
                    }
                    break;
                case 1:
                    f = new PreviousNoticeFragment();

                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                            args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                        // In two-tab mode the Previous list gets only the teacher class id, the
                        // date flag and APPROVAL_STATUS set to true. The single-tab list instead
                        // gets the class and teacher details.
                        args.putBoolean("dalterel.intent.extra.APPROVAL_STATUS", true);
                        f.setArguments(args);
                    }
                    break;
                default:
                    return;
            }
        }
        replaceFragment(f);
    }

    /**
     * Replaces whatever sits in pagerNew with f and commits the transaction. f's arguments are
     * overwritten with the args field, so a bundle set on f beforehand is lost; callers here build
     * args first.
     */
    public void replaceFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.pagerNew, f);
        f.setArguments(args);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow is routed through onBackPressed, so a BackHandler fragment can
            // intercept it just as it does the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        boolean isCallBackConsumed = false;
        // Fragments are asked in FragmentManager order. The first BackHandler that returns
        // true stops the loop and suppresses the default back handling.
        for (Fragment currentFragment : this.getSupportFragmentManager().getFragments()) {
            if (currentFragment instanceof BackHandler) {
                isCallBackConsumed = ((BackHandler) currentFragment).handleBackPress(); // <-- call to handleBackPress in your fragment
                if (isCallBackConsumed)
                    break;
            }
        }
        if (!isCallBackConsumed)
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter and jumps to position 1 only when an adapter already exists and
        // ViewDetailsActivity reported a change. Clearing the flag afterwards makes the refresh
        // run once per change.
        if (pagerAdapter != null && ViewDetailsActivity.dataChanged) {
            pagerAdapter = new NoticeTabActivity.NoticePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            // Set the adapter
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.dataChanged = false;
        }
    }

    /**
     * Pager adapter whose getItem repeats the fragment choices of showFragmentForTab. It fills a
     * new local bundle on each call, so the fragments it creates do not share arguments with each
     * other or with the activity's args field.
     */
    public class NoticePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed page count set at construction; with the tabs onCreate adds, it is 1 or 2.
         */
        int tabCount;

        public NoticePagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            Bundle args = new Bundle();
            if (SessionPrefs.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("dalterel.intent.extra.IS_TEACHER_DASHBORAD")) {
                Fragment f = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                        args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                        args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                    }
                    args.putString("dalterel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("dalterel.intent.extra.CLASS_NAME"));
                    args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                    args.putBoolean("dalterel.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            args.putBoolean("extra_activity_from", true);
                        }
                        args.putString("dalterel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.TEACHER_ID"));
                        args.putString("dalterel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("dalterel.intent.extra.USer_TEACHER_ID"));
                    }
                    f.setArguments(args);
                }
                return f;
            } else {
                switch (i) {
                    case 0:
                        Fragment f = new NewNoticeFragment();

                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                                args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("dalterel.intent.extra.CLASS_ID")) {
                                args.putInt("dalterel.intent.extra.CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("dalterel.intent.extra.SUBID")) {
                                args.putString("dalterel.intent.extra.SUBID", getIntent().getExtras().getString("dalterel.intent.extra.SUBID"));
                            }
                            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                                args.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                            }
                            f.setArguments(args);
                        }
                        return f;
                    case 1:
                        // Reuses the f declared under case 0, because the whole switch body is a
                        // single scope in Java.
                        f = new PreviousNoticeFragment();

                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("dalterel.intent.extra.TEACHER_CLASS_ID")) {
                                args.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("dalterel.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            args.putBoolean("dalterel.intent.extra.DATE", getIntent().getBooleanExtra("dalterel.intent.extra.DATE", false));
                            args.putBoolean("dalterel.intent.extra.APPROVAL_STATUS", true);
                            f.setArguments(args);
                        }
                        return f;
                    default:
                        // Reached only for positions above 1, which getCount excludes while
                        // tabCount is at most 2.
                        return null;
                }
            }

        }
    }
}
