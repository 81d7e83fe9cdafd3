/*
 * Checks that FragmentHolderActivity puts the fragment named by the frag_tag extra into
 * contentFrame, sets the action-bar title from the other extras and passes those extras on as
 * fragment arguments. shows starts the activity through start and extras and asserts all three for
 * one tag. A second test shows that a back press goes first to any fragment that claims it and
 * finishes the activity only when none does.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dalterel.Fragment.ListScreenTest;
import com.dalterel.R;

import core.base.fragment.BaseFragment;

import org.junit.Test;

public class FragmentHolderActivityTest extends ListScreenTest {

    /** A fragment that takes every back press for itself. */
    public static class BackTaker extends BaseFragment {
        @Override
        public boolean handleBackPress() {
            return true;
        }
    }

    /** The holder on the tag and extras shows the fragment (null: named as the tag) and title, the argument key holding value. */
    private void shows(String tag, String fragment, String title, String key, Object value, Object... extras) {
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras(extras).putExtra(X + "frag_tag", tag));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // For a null fragment name the class's simple name must equal the tag itself.
        assertEquals(fragment == null ? tag : fragment, shown.getClass().getSimpleName());
        assertEquals(title, String.valueOf(activity.getSupportActionBar().getTitle()));
        if (key != null) {
            // Keys starting with "extra_" are looked up as they stand; any other key gets the X
            // prefix, so "STUDENT_ID" is read as X + "STUDENT_ID".
            assertEquals(value, shown.getArguments().get(key.startsWith("extra_") ? key : X + key));
        }
    }

    @Test
    public void everyTagShowsItsFragmentWithItsTitleAndArguments() {
        signIn("parent-token");
        String student = "Aarav Sharma";
        // The title adds the name extra after "Attendance - ".
        shows("AttendanceReport", "AttendanceReportFragment", "Attendance - " + student, "STUDENT_ID", 201,
                "name", student, "STUDENT_ID", 201);
        shows("PreviousHomeworkFragment", null, "Homework", "STUDENT_ID", 201,
                "extra_activity_from", "Admin Student List", "STUDENT_ID", 201);
        shows("PreviousNoticeFragment", null, "Notice - " + student, "PARENT_ID", "301",
                "name", student, "PARENT_ID", "301");
        // CLASS_ID goes in as the string "1" and must arrive in the arguments as the int 1.
        shows("AllTeacherTimeTableFragment", null, "Timetable", "CLASS_ID", 1, "CLASS_ID", "1");
        shows("NewNoticeFragment", null, "Notice - 5-A", "TEACHER_CLASS_ID", 101,
                "CLASS_NAME", "5-A", "TEACHER_CLASS_ID", 101);
        shows("CreateDiaryFragment", null, "Planner - 5-A", "CLASS_NAME", "5-A", "CLASS_NAME", "5-A");
        // Some tags show a class with another name, and a null key skips the argument check.
        shows("AdminNoteFragment", "AdminContactFragment", "Admin Note", null, null);
        shows("StudentLeaveFragment", "StudentLeaveSummaryFragment", "Student Leaves", null, null);
        shows("TeacherLeaveFragment", "TeacherLeaveSummaryFragment", "Teacher Leaves", null, null);
        shows("NewHomeworkFragment", null, "Work - 5-A", "TEACHER_CLASS_ID", 101,
                "CLASS_NAME", "5-A", "TEACHER_CLASS_ID", 101);
        shows("NewNoticeFragmentCoordinator", null, "Notice", "is_admin", true, "is_admin", true);
        // The same tag gives a different title by card_type: "W" for warning cards, "A" for
        // appreciation cards.
        shows("PreviousWarningCardFragment", null, "Warning Cards", "card_type", "W", "card_type", "W");
        shows("PreviousWarningCardFragment", null, "Appreciation Cards", "card_type", "A", "card_type", "A");
        // Here the title is the student's name alone.
        shows("StudentAttendanceCalendarFargment", null, student, "STUDENT_ID", 201,
                "name", student, "STUDENT_ID", 201);
        shows("NewWarningCardFragment", null, "Warning Cards", "card_type", "W", "card_type", "W");
        shows("HomeworkNoticeFragment", null, "Homework - " + student, "CALL_FROM", "ALL",
                "extra_activity_from", "Homework", "CALL_FROM", "ALL", "name", student);
    }

    @Test
    public void theBackPressGoesFirstToAFragmentThatHandlesIt() {
        signIn("teacher-token");
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras("frag_tag", "NewHomeworkFragment"));
        BackTaker taker = new BackTaker();
        // Added without a container and committed now, so the fragment is attached before the back
        // press.
        activity.getSupportFragmentManager().beginTransaction().add(taker, "taker").commitNow();
        activity.onBackPressed();
        // Not finishing shows the press went to the fragment and not to the activity's default
        // back.
        assertFalse(activity.isFinishing());

        activity.getSupportFragmentManager().beginTransaction().remove(taker).commitNow();
        // With the taker gone, the NewHomeworkFragment left does not claim the press, so the
        // activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
