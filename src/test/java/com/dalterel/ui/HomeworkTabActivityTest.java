/*
 * Checks HomeworkTabActivity's tabs by role. An admin gets one hidden tab that shows
 * PreviousHomeworkFragment with the teacher id passed through; a teacher gets CREATE and PREVIOUS
 * tabs whose pages swap in pagerNew as tabs are picked. shown reads the fragment in pagerNew and
 * rows, from ListScreenTest, counts the loaded list rows.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalterel.Fragment.ListScreenTest;
import com.dalterel.Fragment.NewHomeworkFragment;
import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class HomeworkTabActivityTest extends ListScreenTest {

    private HomeworkTabActivity open() {
        // Class id 101, the class name for the title and teacher id "11" as a string.
        return start(HomeworkTabActivity.class, extras("TEACHER_CLASS_ID", 101, "CLASS_NAME", "Class 5-A", "TEACHER_ID", "11"));
    }

    private Fragment shown(HomeworkTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
    }

    @Test
    public void anAdminGetsTheClassesWorksAlone() {
        signIn("admin-token");
        HomeworkTabActivity activity = open();
        assertEquals("Work - Class 5-A", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        // A lone tab is hidden instead of shown as a bar.
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue(shown(activity) instanceof PreviousHomeworkFragment);
        // TEACHER_ID reaches the fragment as the string "11", not as an int.
        assertEquals("11", shown(activity).getArguments().getString(X + "TEACHER_ID"));
        await(() -> rows(activity) == 20);
    }

    @Test
    public void othersGetCreateAndPreviousTabsEachWithItsPage() {
        signIn("teacher-token");
        HomeworkTabActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("CREATE", tabs.getTabAt(0).getText());
        assertEquals("PREVIOUS", tabs.getTabAt(1).getText());
        assertTrue(shown(activity) instanceof NewHomeworkFragment);
        assertEquals(101, shown(activity).getArguments().getInt(X + "TEACHER_CLASS_ID"));

        tabs.getTabAt(1).select();
        // Picking PREVIOUS swaps the page and loads its list; the wait covers both.
        await(() -> shown(activity) instanceof PreviousHomeworkFragment && rows(activity) == 20);
        tabs.getTabAt(0).select();
        await(() -> shown(activity) instanceof NewHomeworkFragment);
    }
}
