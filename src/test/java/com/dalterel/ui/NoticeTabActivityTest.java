/*
 * Checks NoticeTabActivity's tabs by role. An admin sees only PreviousNoticeFragment, with
 * is_admin set, under one hidden tab and a title that adds the class name; a teacher gets Create
 * and Previous tabs whose pages swap in pagerNew. shown reads that page and rows, from
 * ListScreenTest, counts its loaded rows.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalterel.Fragment.ListScreenTest;
import com.dalterel.Fragment.NewNoticeFragment;
import com.dalterel.Fragment.PreviousNoticeFragment;
import com.dalterel.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class NoticeTabActivityTest extends ListScreenTest {

    private Fragment shown(NoticeTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
    }

    @Test
    public void anAdminSeesThePreviousNoticesAlone() {
        signIn("admin-token");
        NoticeTabActivity activity = start(NoticeTabActivity.class, extras("CLASS_NAME", "Class 5-A"));
        assertEquals("Announcements - Class 5-A", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue(shown(activity) instanceof PreviousNoticeFragment);
        // The admin page gets is_admin true in its arguments.
        assertTrue(shown(activity).getArguments().getBoolean(X + "is_admin"));
        await(() -> rows(activity) == 20);
    }

    @Test
    public void othersGetCreateAndPreviousTabsEachWithItsPage() {
        signIn("teacher-token");
        NoticeTabActivity activity = start(NoticeTabActivity.class, extras("TEACHER_CLASS_ID", 101));
        // Without a CLASS_NAME extra the title has no " - " suffix.
        assertEquals("Announcements", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Create", tabs.getTabAt(0).getText());
        assertEquals("Previous", tabs.getTabAt(1).getText());
        assertTrue(shown(activity) instanceof NewNoticeFragment);
        assertEquals(101, shown(activity).getArguments().getInt(X + "TEACHER_CLASS_ID"));

        tabs.getTabAt(1).select();
        // The teacher's previous notices load 7 rows where the admin's load 20.
        await(() -> shown(activity) instanceof PreviousNoticeFragment && rows(activity) == 7);
        // The teacher's previous page is opened with APPROVAL_STATUS true.
        assertTrue(shown(activity).getArguments().getBoolean(X + "APPROVAL_STATUS"));
        tabs.getTabAt(0).select();
        await(() -> shown(activity) instanceof NewNoticeFragment);
    }
}
