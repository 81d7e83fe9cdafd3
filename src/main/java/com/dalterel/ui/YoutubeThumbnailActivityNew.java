/*
 * Shows a subject's videos in two tabs, both backed by StandardVideoFragment placed in the
 * linearPager container. onCreate sets up the toolbar and tabs and registers a listener that swaps
 * the fragment on each selection. It then reads the subject name and both ids from the extras and
 * loads the first tab itself. Each load builds a new argument Bundle with the class and subject
 * ids and a school-video flag that differs between the tabs, and showFragment replaces the current
 * fragment with it.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalterel.Fragment.StandardVideoFragment;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;
import core.base.ui.BaseActivity;

public class YoutubeThumbnailActivityNew extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.linearPager)
    LinearLayout mPager;
    @BindView(R.id.tabPager)
    TabLayout tabLayout;
    private String subId, classId;
    /**
     * Shared by loadTabFragment, which fills it, and showFragment, which hands it to the fragment
     * again.
     */
    private Bundle arguments = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_thumbnail_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        tabLayout.addTab(tabLayout.newTab().setText("Teacher Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("General Videos"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mPager.setVisibility(View.VISIBLE);
        // Of the three callbacks only onTabSelected loads a fragment, chosen by the tab's position. The first
        // tab is loaded separately at the end of onCreate.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTabFragment(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Without extras the title is not set and both ids stay null, so the fragments receive
        // null ids.
        if (getIntent().getExtras() != null) {
            String subjectName = getIntent().getExtras().getString("dalterel.intent.extra.SUBJECT");
            if (hasToolbar())
                getSupportActionBar().setTitle(AppUtils.localize(subjectName + " Videos"));
            subId = getIntent().getExtras().getString("dalterel.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("dalterel.intent.extra.CLASS_ID");
        }
        // Must come after the extras are read above, so the first fragment's arguments carry the
        // ids.
        loadTabFragment(0);
    }

    // tab 0 shows the school's own videos, tab 1 the general ones
    private void loadTabFragment(int position)
    {
        Fragment mFragment = null;
        // A fresh Bundle on every call, so no fragment shares its arguments object with the
        // previous tab's fragment.
        arguments = new Bundle();
        switch (position) {
            case 0:
                mFragment = new StandardVideoFragment();
                arguments.putString("dalterel.intent.extra.CLASS_ID", classId);
                arguments.putString("dalterel.intent.extra.SUBID", subId);
                arguments.putBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO", true);
                break;
            case 1:
                mFragment = new StandardVideoFragment();
                arguments.putString("dalterel.intent.extra.CLASS_ID", classId);
                arguments.putString("dalterel.intent.extra.SUBID", subId);
                arguments.putBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO", false);
                break;
        }
        // Positions other than 0 and 1 leave mFragment null and change nothing.
        if (mFragment != null) {
            mFragment.setArguments(arguments);
            showFragment(mFragment);
        }
    }

    public void showFragment(Fragment mFragment) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one tab's content is
        // attached at a time.
        mFragmentTransaction.replace(R.id.linearPager, mFragment);
        // Sets the same Bundle again from the field. Both setArguments calls come before commit,
        // while the fragment is not yet added.
        mFragment.setArguments(arguments);
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit is asynchronous, so the new fragment attaches on a later pass of the main thread.
        mFragmentTransaction.commit();
    }
}
