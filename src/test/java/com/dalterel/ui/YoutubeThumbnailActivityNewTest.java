/*
 * Opens the subject-video screen for MATHEMATICS with subject and class ids "1", then checks its
 * title, its two tabs and the pager page each tab shows. page() settles pending fragment
 * transactions, asserts that the fragment in linearPager is a StandardVideoFragment attached to
 * that container, and reads its text through BusTripActivityTest.shows. Switching tabs is expected
 * to change only the school-video flag.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalterel.Fragment.StandardVideoFragment;
import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YoutubeThumbnailActivityNewTest extends ScreenTest {

    /** What the page in the pager shows below its name. */
    private String page(YoutubeThumbnailActivityNew activity) {
        // Runs any fragment change committed by a tab select now; otherwise findFragmentById could
        // still return the previous page.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.linearPager);
        assertEquals(StandardVideoFragment.class, page.getClass());
        assertEquals(page.getView().getParent(), activity.findViewById(R.id.linearPager));
        return BusTripActivityTest.shows(page);
    }

    @Test
    public void showsTeacherAndGeneralVideosOfTheSubject() {
        signIn("parent-token");
        Intent intent = new Intent(context, YoutubeThumbnailActivityNew.class)
                .putExtra("dalterel.intent.extra.SUBJECT", "MATHEMATICS")
                .putExtra("dalterel.intent.extra.SUBID", "1")
                .putExtra("dalterel.intent.extra.CLASS_ID", "1");
        YoutubeThumbnailActivityNew activity = Robolectric.buildActivity(YoutubeThumbnailActivityNew.class, intent).setup().get();
        // The SUBJECT extra is upper case, but the title is expected in title case with " Videos"
        // appended.
        assertEquals("Mathematics Videos", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Teacher Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("General Videos", tabs.getTabAt(1).getText().toString());

        assertEquals("Class: 1\nSchool video: yes\nSubject: 1", page(activity));
        tabs.getTabAt(1).select();
        assertEquals("Class: 1\nSchool video: no\nSubject: 1", page(activity));
        // Going back to the first tab checks that the page is shown again for teacher videos, not
        // left in the second tab's state.
        tabs.getTabAt(0).select();
        assertEquals("Class: 1\nSchool video: yes\nSubject: 1", page(activity));
    }
}
