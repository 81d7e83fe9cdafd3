/*
 * Robolectric tests for the subject grid screen, whose subject list depends on the
 * extra_activity_from value, the optional class and student extras, and the signed-in role. open
 * builds the intent with only the extras a case supplies. grid waits for the RecyclerView to lay
 * out children and reads their subject names. The tests cover admin, teacher, parent-view and
 * student-own lists, the extras handed to PerformanceTabActivity, and the toast shown on a
 * rejected token or with no network.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerformanceActivityTest extends ScreenTest {

    /**
     * classId and studentId are boxed so that null can mean leave the extra out. Both are put as
     * ints, and the class name is only added together with the class id.
     */
    private PerformanceActivity open(String from, Integer classId, Integer studentId) {
        Intent intent = new Intent(context, PerformanceActivity.class).putExtra("extra_activity_from", from);
        if (classId != null) {
            intent.putExtra("dalterel.intent.extra.CLASS_ID", classId).putExtra("dalterel.intent.extra.CLASS_NAME", "Class 5-A");
        }
        if (studentId != null) {
            intent.putExtra("dalterel.intent.extra.STUDENT_ID", studentId);
        }
        return Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
    }

    /** The subject names the grid shows once the subjects have come. */
    private List<String> grid(PerformanceActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtSubjectName)).getText().toString());
        }
        return names;
    }

    @Test
    public void adminSeesClassSubjectsAndOpensOne() {
        signIn("admin-token");
        PerformanceActivity activity = open("TestAdmin", 1, null);
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Hindi"), grid(activity));
        assertEquals("Class 5-A", activity.getSupportActionBar().getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // Child 2 is Science. The next screen receives its extras as strings even though CLASS_ID
        // came in as an int, and STUDENT_ID becomes "0" when no student was passed.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformanceTabActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        assertEquals("Science", extras.getString("dalterel.intent.extra.SUBJECT"));
        assertEquals("3", extras.getString("dalterel.intent.extra.SUBID"));
        assertEquals("1", extras.getString("dalterel.intent.extra.CLASS_ID"));
        assertEquals("Class 5-A", extras.getString("dalterel.intent.extra.CLASS_NAME"));
        assertEquals("TestAdmin", extras.getString("extra_activity_from"));
        assertEquals("0", extras.getString("dalterel.intent.extra.STUDENT_ID"));
    }

    @Test
    public void teacherSeesOnlyTheSubjectsTheyTeach() {
        signIn("teacher-token");
        // The same class 1 shows only Mathematics for the teacher token, against four subjects for
        // the admin.
        assertEquals(Arrays.asList("Mathematics"), grid(open("teacherPerformance", 1, null)));
    }

    @Test
    public void parentViewAndStudentsOwnShowTheStudentsSubjects() {
        // As SearchStudentActivity opens it for a student of class 5-B.
        signIn("admin-token");
        // With a student id and class 2, the grid lists that student's subjects, and a tapped
        // subject passes the student and class ids on as strings.
        PerformanceActivity parentView = open("ParentPerformance", 2, 205);
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Social Studies"), grid(parentView));
        RecyclerView list = parentView.findViewById(R.id.recyclerPreviousWork);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(parentView).getNextStartedActivity();
        assertEquals("205", next.getStringExtra("dalterel.intent.extra.STUDENT_ID"));
        assertEquals("2", next.getStringExtra("dalterel.intent.extra.CLASS_ID"));

        // A signed-in student's own results: the class comes from the session.
        signIn("parent-token");
        // Without class or student extras, the class comes from the session. The title falls back
        // to Results because no class name was given.
        PerformanceActivity own = open("StudentPerformance", null, null);
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Hindi"), grid(own));
        assertEquals("Results", own.getSupportActionBar().getTitle().toString());
        // Opened without saying from where: the same as the student's own.
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Hindi"), grid(open(null, null, null)));
    }

    @Test
    public void failedStatusShowsItsMessage() {
        signIn("admin-token");
        // The token in the session preferences is replaced, so both the class path and the student
        // path get a rejected reply.
        context.getSharedPreferences("session", 0).edit().putString("Token", "expired").apply();
        int shown = 0;
        for (String from : Arrays.asList("TestAdmin", "ParentPerformance")) {
            PerformanceActivity activity = open(from, 2, 205);
            // before holds the toast count from before this open and stays final for the lambda,
            // while shown counts up once per loop turn.
            int before = shown++;
            await(() -> ShadowToast.shownToastCount() > before);
            assertEquals("Invalid token.", latestToast());
            // A rejected reply leaves the grid with no adapter at all, not an empty one.
            assertNull(((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter());
        }
    }

    @Test
    public void offlineShowsNoNetworkForEitherPath() {
        signIn("parent-token");
        goOffline();
        open("TestAdmin", 1, null);
        PerformanceActivity own = open("StudentPerformance", null, null);
        // Each of the two opens toasts no_network once, and the second screen, like the first,
        // never gets an adapter.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.no_network), latestToast());
        assertNull(((RecyclerView) own.findViewById(R.id.recyclerPreviousWork)).getAdapter());
    }
}
