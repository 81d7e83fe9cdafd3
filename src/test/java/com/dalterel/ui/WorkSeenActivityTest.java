/*
 * Drives the screen that lists who submitted, saw and did not see a work or an online schedule,
 * opened with an id and a CALL_FROM of "work" or "OnlineSchedule". Each test reads the lists back
 * as comma-joined txtName texts through names. returnOk completes the screen that a row's
 * imgHomework click starts with request code 101, so the screen's handling of the result can be
 * checked. A third test covers server refusals, a bare Status OK reply and being offline, all
 * through toasts.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class WorkSeenActivityTest extends ScreenTest {

    @Test
    public void aWorkShowsWhoSubmittedSawAndDidNotSeeIt() throws Exception {
        signIn("teacher-token");
        WorkSeenActivity a = open("work", 530);
        await(() -> names(a, R.id.layoutNotSeen).equals("Kabir Singh, Ishita Verma"));
        assertEquals("Aarav Sharma", names(a, R.id.layoutWorkSubmittedBy));
        assertEquals("Diya Patel", names(a, R.id.layoutSeenBy));

        // The seen record for work 530 and student 203 is written straight through call with
        // another token before the row is clicked. The reload after RESULT_OK is then expected to
        // move Kabir Singh from the not-seen list to the seen list.
        JsonObject seen = new JsonObject();
        seen.addProperty("WorkId", 530);
        seen.addProperty("StudentId", 203);
        call("markHomeworkSeen", "admin-token", seen);
        a.findViewById(R.id.layoutWorkSubmittedBy).findViewById(R.id.imgHomework).performClick();
        returnOk(a, SubmitHomeworkActivity.class);
        await(() -> names(a, R.id.layoutNotSeen).equals("Ishita Verma"));
        assertEquals("Diya Patel, Kabir Singh", names(a, R.id.layoutSeenBy));
    }

    @Test
    public void aScheduleShowsItsAttendeesAndReloadsThem() {
        signIn("teacher-token");
        WorkSeenActivity a = open("OnlineSchedule", 1);
        await(() -> names(a, R.id.layoutNotSeen).equals("Diya Patel, Ishita Verma"));
        // The attendee stamps are built from yesterday's date in the MMM dd yyyy form, so the
        // expected text matches on whatever day the test runs.
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MMM dd yyyy"));
        String attendees = "Aarav Sharma(" + day + " 9:32AM), Kabir Singh(" + day + " 9:40AM)";
        assertEquals(attendees, names(a, R.id.layoutSeenBy));

        a.findViewById(R.id.layoutSeenBy).findViewById(R.id.imgHomework).performClick();
        // The clicked row is the first entry of the seen list, and the detail screen's intent must
        // carry 201 as its student id.
        assertEquals(201, returnOk(a, ScheduleAttendedDetailActivity.class).getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        // Returning RESULT_OK shows a loading dialog. Once it closes, both lists must be unchanged
        // and no toast may have been shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals(attendees, names(a, R.id.layoutSeenBy));
        assertEquals("Diya Patel, Ishita Verma", names(a, R.id.layoutNotSeen));
        assertNull(latestToast());
    }

    @Test
    public void refusalsShowTheMessageOkIsSilentAndOfflineSaysSo() throws Exception {
        signIn("teacher-token");
        open("work", 999);
        await(() -> "Work not found.".equals(latestToast()));
        open("OnlineSchedule", 9);
        await(() -> "Schedule not found.".equals(latestToast()));

        // ViewDetailsActivityTest.answerAll serves one fixed body. With that server running, work
        // 530 gets a reply with Status OK and no payload. The latest toast must then still be the
        // earlier "Schedule not found." and the not-seen list must be empty. The server is stopped
        // before going offline.
        HttpServer ok = ViewDetailsActivityTest.answerAll(context, "{\"Status\":\"OK\"}");
        WorkSeenActivity work = open("work", 530);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        ok.stop(0);
        assertEquals("Schedule not found.", latestToast());
        assertEquals("", names(work, R.id.layoutNotSeen));
        goOffline();
        open("OnlineSchedule", 1);
        // Unlike the refusals above, the offline toast is asserted at once, without await.
        assertEquals(context.getString(R.string.no_network), latestToast());
    }

    private WorkSeenActivity open(String callFrom, int id) {
        Intent intent = new Intent(context, WorkSeenActivity.class)
                .putExtra("dalterel.intent.extra.ID", id).putExtra("dalterel.intent.extra.CALL_FROM", callFrom);
        return Robolectric.buildActivity(WorkSeenActivity.class, intent).setup().get();
    }

    /** The screen the last click started for a result comes back with RESULT_OK. */
    private static Intent returnOk(Activity a, Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The class name and the request code are asserted together in one string, so a failure
        // shows both. Every click checked here must start its screen with request code 101.
        assertEquals(screen.getName() + " 101", started.intent.getComponent().getClassName() + " " + started.requestCode);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Idling the main looper runs what the activity posted while handling the result, before
        // the caller checks the lists. The started intent is returned so the caller can read its
        // extras.
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    /**
     * Joins the txtName of each child row with ", " and strips the leading separator, so an empty
     * list gives "" and a single row gives just its name.
     */
    private static String names(Activity a, int listId) {
        ViewGroup list = a.findViewById(listId);
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            names += ", " + ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText();
        }
        return names.replaceFirst("^, ", "");
    }
}
