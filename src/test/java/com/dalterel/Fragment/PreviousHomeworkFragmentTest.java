/*
 * Drives the previous-works list of a class against the local school server. It checks paging on
 * scroll, the extras a tapped row carries to the details, and the plus action that starts a new
 * work. It also checks the reload after a returned result, a page handed in as JSON, a retried
 * page, leaving early, and the empty, refused and offline displays. Every test signs in first,
 * since the screen reads the session as it starts. classWorks opens the class screen with the id,
 * class name and teacher id that later checks expect to see passed on.
 */
package com.dalterel.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.ui.FragmentHolderActivity;
import com.dalterel.ui.HomeworkTabActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PreviousHomeworkFragmentTest extends ListScreenTest {

    /**
     * Opens the works tab of a class. The id and "Class 5-A" given here are the values later
     * asserted on the new-work intent.
     */
    private HomeworkTabActivity classWorks(int teacherClassId) {
        return start(HomeworkTabActivity.class,
                extras("TEACHER_CLASS_ID", teacherClassId, "CLASS_NAME", "Class 5-A", "TEACHER_ID", "11"));
    }

    @Test
    public void anEmptyLaterPageKeepsTheRows() throws Exception {
        signIn("admin-token");
        // Class 101 holds 21 works, as the paging test shows. Deleting work 501 leaves exactly 20,
        // so the first page is full and the next one comes back empty. The list must stay at 20
        // rows with no empty-list message.
        call("deleteWork", "admin-token", json("{DbCon: demo_db, WorkId: 501}"));
        HomeworkTabActivity activity = classWorks(101);
        await(() -> rows(activity) == 20);
        scrollDown(activity);
        assertEquals(20, rows(activity));
        assertNull(noRecord(activity));
    }

    @Test
    public void worksComePageByPageATapOpensTheDetailsThePlusANewWorkAndTheReturnReloads() {
        signIn("admin-token");
        HomeworkTabActivity activity = classWorks(101);
        await(() -> rows(activity) == 20);
        // Scrolling past the first page of 20 asks for the next page, which brings class 101's one
        // remaining work: 21 rows.
        scrollDown(activity);
        await(() -> rows(activity) == 21);

        // Row 0 is work 531, whose date is day 0 in the MMM dd yyyy form with its time appended.
        Bundle work = tap(activity, 0);
        assertEquals(531, work.getInt(X + "WORK_ID"));
        assertEquals("Test", work.getString(X + "TYPE"));
        assertEquals(day(0, "MMM dd yyyy") + " 11:15AM", work.getString(X + "DATE"));
        assertEquals(PreviousHomeworkFragment.TAG, work.getString(X + "CALL_FROM"));
        assertTrue(work.getBoolean(X + "is_admin"));
        // Row 19, the last of the first page, carries two files into its details.
        assertEquals(2, files(details(tap(activity, 19))));

        // Menu item id 2 is the plus action; it starts the new-work screen for a result.
        activity.getToolbar().getMenu().performIdentifierAction(2, 0);
        ShadowActivity.IntentForResult plus = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FragmentHolderActivity.class.getName(), plus.intent.getComponent().getClassName());
        assertEquals(NewHomeworkFragment.TAG, plus.intent.getStringExtra(X + "frag_tag"));
        assertEquals(101, plus.intent.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("Class 5-A", plus.intent.getStringExtra(X + "CLASS_NAME"));
        // Returning RESULT_OK makes the list reload from its first page, so the count drops from
        // 21 back to 20.
        shadowOf(activity).receiveResult(plus.intent, Activity.RESULT_OK, null);
        await(() -> rows(activity) == 20);
    }

    @Test
    public void theAdminStudentListShowsOneStudentsDayReportAgainAfterTheDetails() throws Exception {
        signIn("admin-token");
        // Reached from the admin student list for student 201, the same fragment lists that
        // student's works, three of them.
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras("frag_tag",
                "PreviousHomeworkFragment", "extra_activity_from", "Admin Student List", "STUDENT_ID", 201));
        await(() -> rows(activity) == 3);
        int workId = tap(activity, 0).getInt(X + "WORK_ID");
        // The tapped work is deleted on the server before the details return, so the reload after
        // RESULT_OK must show one row fewer: 3 to 2.
        call("deleteWork", "admin-token", json("{DbCon: demo_db, WorkId: " + workId + "}"));
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null);
        await(() -> rows(activity) == 2);
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        signIn("admin-token");
        HomeworkTabActivity activity = classWorks(101);
        await(() -> rows(activity) == 20);
        // The next page is refused once and must be asked for again on the following scroll,
        // ending at 21 rows.
        refusedThenAskedAgain(activity, "admin-token", 21);
    }

    @Test
    public void leavingBeforeTheRepliesIsQuiet() throws Exception {
        signIn("admin-token");
        // Both entry points are left before the server answers; any failure thrown from a callback
        // on the gone screen fails the test.
        leaveBeforeTheReplies(HomeworkTabActivity.class, extras("TEACHER_CLASS_ID", 101, "CLASS_NAME", "Class 5-A", "TEACHER_ID", "11"));
        leaveBeforeTheReplies(FragmentHolderActivity.class, extras("frag_tag",
                "PreviousHomeworkFragment", "extra_activity_from", "Admin Student List", "STUDENT_ID", 201));
    }

    @Test
    public void worksHandedInAsJsonAreShownWithoutAsking() throws Exception {
        signIn("admin-token");
        // Two works of class 102 are fetched directly, to be handed to the fragment as its JSON
        // argument.
        JsonArray works = call("getPreviousWorks", "admin-token",
                json("{DbCon: demo_db, TeacherClassId: 102, ChunkSize: 2, ChunkStart: -1}")).getAsJsonArray("PrevWorks");
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras());
        PreviousHomeworkFragment fragment = new PreviousHomeworkFragment();
        Bundle args = new Bundle();
        args.putString(X + "JSON", works.toString());
        args.putInt(X + "TEACHER_CLASS_ID", 102);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its rows can be counted before the main
        // looper runs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        assertEquals(2, rows(activity));
        // Running pending work must not change the count: the fragment shows the JSON it was
        // given.
        settle();
        assertEquals(2, rows(activity));
    }

    @Test
    public void errorsShowTheMessageTheNoRecordViewOrNoNetwork() {
        signIn("admin-token");
        // Class 106 has no works, so the server's message appears in the no-record view.
        HomeworkTabActivity empty = classWorks(106);
        await(() -> "Work not found.".equals(noRecord(empty)));

        // A refused token shows the server's message as a toast.
        useBadToken();
        classWorks(101);
        await(() -> "Invalid token.".equals(latestToast()));

        // With no active network, the no-network text is toasted instead.
        goOffline();
        classWorks(101);
        await(() -> noNetwork().equals(latestToast()));
    }
}
