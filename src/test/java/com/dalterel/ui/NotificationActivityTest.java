/*
 * Robolectric tests for the notification list screen, run against the backend replies that
 * ScreenTest serves for each sign-in token. Each test signs in, builds the activity through setup,
 * and waits with await until the list adapter reaches an expected count. The row helpers force a
 * measure and layout pass so the RecyclerView has view holders to read or click. Taps are read
 * back through Robolectric's queue of started activities. Error and offline cases check the toast,
 * the empty list and the dialog state.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.Fragment.StudentAttendanceCalendarFargment;
import com.dalterel.ScreenTest;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NotificationActivityTest extends ScreenTest {

    /**
     * Builds the activity with an explicit intent and drives it through create, start and resume,
     * so the first page request has already been sent when this returns.
     */
    private NotificationActivity open() {
        return Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context, NotificationActivity.class)).setup().get();
    }

    private static RecyclerView list(NotificationActivity activity) {
        return activity.findViewById(R.id.recyclerNotification);
    }

    /**
     * RecyclerView only binds holders for laid-out positions. Scrolling to the position and then
     * measuring and laying out at a fixed 480 by 800 brings that row into the bound window.
     * Otherwise findViewHolderForAdapterPosition returns null and the itemView access throws.
     */
    private static View row(NotificationActivity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView title(NotificationActivity activity, int position) {
        return row(activity, position).findViewById(R.id.txtTitle);
    }

    /**
     * The typeface may be null, and the style must be exactly BOLD, so BOLD_ITALIC would count as
     * not bold. Unread rows are told apart from read ones by this style.
     */
    private static boolean bold(TextView text) {
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void pagesAppendAndTapMarksReadAndOpensItsScreen() throws Exception {
        signIn("parent-token");
        NotificationActivity activity = open();
        RecyclerView list = list(activity);
        // The first page holds 20 items. Scrolling far past the end reaches the last row and
        // should request the next page. The count rising to 21 shows that the single extra item
        // was appended rather than replacing the first page.
        await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Student notice", title(activity, 0).getText().toString());
        assertEquals("New notice", title(activity, 20).getText().toString());

        // Row 0 starts bold and must turn normal after the tap, which is polled with await because
        // the read state changes asynchronously.
        assertTrue(bold(title(activity, 0)));
        Intent opened = tap(activity, 0);
        assertEquals(ViewDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(722, opened.getIntExtra("dalterel.intent.extra.ID", 0));
        assertEquals("Notice", opened.getStringExtra("dalterel.intent.extra.CALL_FROM"));
        await(() -> !bold(title(activity, 0)));
        // The request body is rebuilt by hand and sent through call with the same token. The
        // reply's RetreiveNotification array must then contain the entry with Id 930 for the test
        // to pass.
        JsonObject body = new JsonObject();
        body.addProperty("UserId", "301");
        body.addProperty("UserTypeId", 2);
        body.addProperty("ChunkStart", -1);
        body.addProperty("StatusId", 1);
        body.addProperty("CategoryId", -1);
        boolean read = false;
        for (JsonElement e : call("getNotifications", "parent-token", body).getAsJsonArray("RetreiveNotification")) {
            read |= e.getAsJsonObject().get("Id").getAsInt() == 930;
        }
        assertTrue(read);
    }

    @Test
    public void filterDialogAndCategoryMenuNarrowTheList() {
        signIn("parent-token");
        NotificationActivity activity = open();
        RecyclerView list = list(activity);
        await(() -> list.getAdapter().getItemCount() == 20);

        // This menu item yields no entries, so the adapter empties and the no-record view becomes
        // visible.
        shadowOf(activity).clickMenuItem(R.id.action_cards);
        View noRecord = activity.findViewById(R.id.relative_no_record);
        await(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fab opens a single-choice AlertDialog. Idling the main looper lets it show before it
        // is read back.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Unread is the preselected choice, and Read and All sit at positions 1 and 2.
        assertEquals("Unread", choices.getAdapter().getItem(choices.getCheckedItemPosition()));
        assertEquals("Read", choices.getAdapter().getItem(1));
        assertEquals("All", choices.getAdapter().getItem(2));
        // Choosing position 1 (Read) reloads the list with 3 items, hides the no-record view again
        // and puts the filter name into the action bar title.
        choices.performItemClick(null, 1, 1);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, noRecord.getVisibility());
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle());
        assertEquals("Admin note", title(activity, 0).getText().toString());
        assertEquals("Attendance", title(activity, 2).getText().toString());
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() {
        signIn("parent-token");
        NotificationActivity activity = open();
        RecyclerView list = list(activity);
        await(() -> list.getAdapter().getItemCount() == 20);

        // Each row type opens a different activity. Work items carry a work id and a student id,
        // attendance goes through FragmentHolderActivity with a fragment tag, warning cards carry
        // a card type and an id, and admin notes pass the student and parent ids as strings.
        Intent work = tap(activity, 1);
        assertEquals(SubmitHomeworkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(527, work.getIntExtra("dalterel.intent.extra.WORK_ID", 0));
        assertEquals(201, work.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));

        Intent attendance = tap(activity, 2);
        assertEquals(FragmentHolderActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals(StudentAttendanceCalendarFargment.TAG, attendance.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals(201, attendance.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        assertEquals("Attendance", attendance.getStringExtra("dalterel.intent.extra.name"));

        Intent card = tap(activity, 4);
        assertEquals(WarningCardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("A", card.getStringExtra("dalterel.intent.extra.card_type"));
        assertEquals("Notification", card.getStringExtra("dalterel.intent.extra.CALL_FROM"));
        assertEquals(24, card.getIntExtra("dalterel.intent.extra.ID", 0));

        Intent note = tap(activity, 7);
        assertEquals(AdminNoteCommentActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("201", note.getStringExtra("dalterel.intent.extra.STUDENT_ID"));
        assertEquals("301", note.getStringExtra("dalterel.intent.extra.PARENT_ID"));
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so successive taps each
     * read their own intent. It returns null when the click started nothing.
     */
    private static Intent tap(NotificationActivity activity, int position) {
        row(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFailedReplyToastsItsMessage() {
        signIn("parent-token");
        // The token is overwritten after signing in, so the stored session holds a token the
        // backend rejects. The reply's message is toasted, the list stays empty and the progress
        // dialog is no longer showing.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "expired").apply();
        NotificationActivity activity = open();
        await(() -> "Invalid token.".equals(latestToast()));
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineOnlyToasts() {
        signIn("parent-token");
        goOffline();
        NotificationActivity activity = open();
        // Offline, the screen toasts no_network without ever creating a dialog, so getLatestDialog
        // is null, and no request is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_network), latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
