/*
 * Tests FreeTeachersActivity, where the day picked in spinDays decides which teachers the list
 * shows. open starts the screen and stores activity and list; awaitDay asks the server for one day
 * through call and waits until the bound names match or, for a day with none, the no-record panel
 * shows. Day ids run 1 to 7 from Monday, as LocalDate's getDayOfWeek gives them, and the spinner
 * position is always one less. Further tests cover two fast picks, a refused token and no network.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class FreeTeachersActivityTest extends ScreenTest {

    /**
     * Set by open, which every test calls before using the screen.
     */
    private FreeTeachersActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerFreeTeachers);
    }

    /** Waits until the list shows the teachers the stand-in gives for the day, or the no-record panel for none. */
    private void awaitDay(int dayId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("Id", dayId);
        List<String> expected = new ArrayList<>();
        for (JsonElement row : call("getFreeTeachers", "teacher-token", body).getAsJsonArray("FreeTeachersInfo")) {
            expected.add(row.getAsJsonObject().get("TeacherName").getAsString());
        }
        View noRecord = activity.findViewById(R.id.relative_no_record);
        // An empty reply expects the panel shown and the list gone; otherwise the names must match
        // in order and the panel must be gone.
        await(() -> expected.isEmpty() ? noRecord.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE
                : shown().equals(expected) && noRecord.getVisibility() == View.GONE);
    }

    /** The teacher name of every row of the list, bound as the list binds them. */
    private List<String> shown() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txtTeacherName)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTodaysFreeTeachersThenThePickedDays() throws Exception {
        signIn("teacher-token");
        // Monday gives 1 and Sunday 7, so today's spinner position is today - 1.
        int today = LocalDate.now().getDayOfWeek().getValue();
        open();
        Spinner days = activity.findViewById(R.id.spinDays);
        assertEquals(today - 1, days.getSelectedItemPosition());
        awaitDay(today);
        // Saturday (6) unless today is Saturday, then Wednesday (3), so the pick always changes
        // and a new request is sent.
        int other = today == 6 ? 3 : 6;
        days.setSelection(other - 1);
        awaitDay(other);
    }

    @Test
    public void twoQuickPicksShowTheLastDayAlone() throws Exception {
        signIn("teacher-token");
        open();
        awaitDay(LocalDate.now().getDayOfWeek().getValue());
        Spinner days = activity.findViewById(R.id.spinDays);
        // first is 1 or 2 and last is 3 or 4, each chosen to differ from the current position, so
        // both picks are changes and never equal.
        int first = days.getSelectedItemPosition() == 1 ? 2 : 1;
        int last = days.getSelectedItemPosition() == 3 ? 4 : 3;
        // Two picks reported before either reply has come back.
        days.getOnItemSelectedListener().onItemSelected(days, null, first, first);
        days.setSelection(last);
        days.getOnItemSelectedListener().onItemSelected(days, null, last, last);
        // Half a second lets a late reply for the first pick land before the list is checked.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        // Spinner position last is day last + 1.
        awaitDay(last + 1);
    }

    @Test
    public void aDayWithNoneShowsTheNoRecordPanel() throws Exception {
        signIn("teacher-token");
        open();
        ((Spinner) activity.findViewById(R.id.spinDays)).setSelection(6);
        awaitDay(7);
    }

    @Test
    public void aRefusedReplyShowsNothingAndLeavesTheListEmpty() {
        signIn("teacher-token");
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "bad-token").apply();
        open();
        // The loading dialog closes after the refused reply, and no toast is shown for it.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(latestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void withNoNetworkShowsTheToastAndSendsNothing() {
        signIn("teacher-token");
        goOffline();
        open();
        // Nothing to wait for offline, so half a second passes before checking that no request or
        // dialog appeared.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(activity.getString(R.string.no_network), latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
