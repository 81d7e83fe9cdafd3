/*
 * Robolectric tests for the per-subject results screen. Its pager hosts TestSubjectDetailFragment,
 * and what it lists depends on extra_activity_from, the optional TYPE and the student id. open
 * builds the intent as PerformanceActivity would, and rows waits for the fragment's row layout and
 * reads each title and mark. The tests cover class and single-student results, the add-test menu
 * item and the reload after its result, the untitled start without extras, the results handed in
 * while offline, and a rejected token.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerformanceTabActivityTest extends ScreenTest {

    /** Opened as PerformanceActivity opens it for Mathematics of class 5-A. */
    private PerformanceTabActivity open(String from, String type, String studentId, String results) {
        // Every id is put as a string. TYPE and the handed-in results are added only when given,
        // so null leaves those extras out.
        Intent intent = new Intent(context, PerformanceTabActivity.class)
                .putExtra("dalterel.intent.extra.SUBJECT", "Mathematics")
                .putExtra("dalterel.intent.extra.CLASS_NAME", "Class 5-A")
                .putExtra("dalterel.intent.extra.CLASS_ID", "1")
                .putExtra("dalterel.intent.extra.SUBID", "1")
                .putExtra("extra_activity_from", from)
                .putExtra("dalterel.intent.extra.STUDENT_ID", studentId);
        if (type != null) {
            intent.putExtra("dalterel.intent.extra.TYPE", type);
        }
        if (results != null) {
            intent.putExtra(AppUtils.EXTRA_RESULTS, results);
        }
        return Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
    }

    /** The titles and marks of the rows TestSubjectDetailFragment lists, once its page is up. */
    private List<String> rows(PerformanceTabActivity activity) {
        // The rows layout belongs to the pager's fragment page and exists only once that page is
        // attached, so it is awaited before being read. Each entry joins title and marks with a
        // space, for example "Aarav Sharma Marks: 18 / 25".
        await(() -> activity.findViewById(R.id.layoutTestResultRows) != null);
        ViewGroup rows = activity.findViewById(R.id.layoutTestResultRows);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.txtTestResultTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtTestResultMarks)).getText());
        }
        return out;
    }

    @Test
    public void adminSeesClassTestResultsAndAddingATestReloads() {
        signIn("admin-token");
        PerformanceTabActivity activity = open("TestAdmin", null, "0", null);
        List<String> rows = rows(activity);
        assertEquals(8, rows.size());
        assertEquals("Aarav Sharma Marks: 18 / 25", rows.get(0));
        assertEquals("Mathematics", activity.getSupportActionBar().getTitle().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The add item is found by its menu id 1, and clicking it starts AddTestActivity with the
        // class, subject id, subject name and class name.
        shadowOf(activity).clickMenuItem(toolbar.getMenu().findItem(1).getItemId());
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTestActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("dalterel.intent.extra.CLASS_ID"));
        assertEquals("1", add.getStringExtra("dalterel.intent.extra.SUBID"));
        assertEquals("Mathematics", add.getStringExtra("dalterel.intent.extra.SUBJECT"));
        assertEquals("Class 5-A", add.getStringExtra("dalterel.intent.extra.CLASS_NAME"));

        ViewPager pager = activity.findViewById(R.id.pager);
        // RESULT_OK from the add screen makes the activity set a new pager adapter. The reload is
        // detected by the adapter reference changing, and the same 8 rows then come back.
        PagerAdapter before = pager.getAdapter();
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> pager.getAdapter() != before);
        assertEquals(8, rows(activity).size());
    }

    @Test
    public void teacherSeesClassTermResults() {
        signIn("teacher-token");
        PerformanceTabActivity activity = open("teacherPerformance", "Term", "0", null);
        assertEquals(Arrays.asList("Aarav Sharma Marks: 74 / 100", "Diya Patel Marks: 81 / 100",
                "Kabir Singh Marks: 88 / 100", "Ishita Verma Marks: 61 / 100"), rows(activity));
        // With TYPE Term, the teacher's toolbar still has exactly one menu item.
        assertEquals(1, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void oneStudentsTestAndTermResults() {
        // A parent's own child: the session's student, with no add item.
        signIn("parent-token");
        PerformanceTabActivity own = open("StudentPerformance", null, "0", null);
        assertEquals(Arrays.asList("Unit Test 1 Marks: 18 / 25", "Unit Test 2 Marks: 16 / 25"), rows(own));
        // The parent's own view has no menu items at all, so the add-test item is absent.
        assertEquals(0, ((Toolbar) own.findViewById(R.id.toolbar)).getMenu().size());

        // An admin looking at one student from the search: the student handed in.
        signIn("admin-token");
        // ParentPerformance uses the student id handed in, 202, not the session's student, and
        // with Term shows one term row.
        assertEquals(Arrays.asList("Term 1 Marks: 81 / 100"), rows(open("ParentPerformance", "Term", "202", null)));
    }

    @Test
    public void aStudentsTestsReloadAsTheStudentsAfterAddingATest() {
        signIn("teacher-token");
        // A teacher opening StudentPerformance with student 201 gets the add item. After the add
        // result, the reload must return that student's tests rather than the class list.
        PerformanceTabActivity activity = open("StudentPerformance", null, "201", null);
        List<String> tests = Arrays.asList("Unit Test 1 Marks: 18 / 25", "Unit Test 2 Marks: 16 / 25");
        assertEquals(tests, rows(activity));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        shadowOf(activity).clickMenuItem(toolbar.getMenu().findItem(1).getItemId());
        Intent add = shadowOf(activity).getNextStartedActivity();
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter before = pager.getAdapter();
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> pager.getAdapter() != before);
        assertEquals(tests, rows(activity));
    }

    @Test
    public void withoutExtrasItOpensUntitled() {
        signIn("parent-token");
        // With no intent at all, the subject extra is missing, and the title is an empty string
        // rather than null.
        PerformanceTabActivity activity = Robolectric.buildActivity(PerformanceTabActivity.class).setup().get();
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void offlineShowsTheResultsHandedIn() {
        signIn("admin-token");
        goOffline();
        // Offline, the screen toasts no_network and falls back to the JSON results passed in
        // EXTRA_RESULTS, so the page lists that single handed-in row.
        PerformanceTabActivity activity = open("TestAdmin", null, "0",
                "[{\"StudentName\":\"Kabir Singh\",\"TestName\":\"Unit Test 1\",\"MarksObtained\":23,\"MaxMarks\":25}]");
        assertEquals(context.getString(R.string.no_network), latestToast());
        assertEquals(Arrays.asList("Kabir Singh Marks: 23 / 25"), rows(activity));
    }

    @Test
    public void failedStatusShowsItsMessage() {
        signIn("teacher-token");
        context.getSharedPreferences("session", 0).edit().putString("Token", "expired").apply();
        int shown = 0;
        for (String from : Arrays.asList("teacherPerformance", "StudentPerformance")) {
            PerformanceTabActivity activity = open(from, null, "201", null);
            // before captures the count prior to this open, so each turn waits for its own new
            // toast.
            int before = shown++;
            await(() -> ShadowToast.shownToastCount() > before);
            assertEquals("Invalid token.", latestToast());
            // A rejected reply leaves the pager without an adapter, so no page is ever created.
            assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        }
    }
}
