/*
 * Base for the timetable screen tests: sets a session of 30 days either side of today, works out
 * what the week strip should show for any day, reads rows out of a RecyclerView, and drives the
 * week strip, list dialogs, popup menus and the date picker as a user does. TODAY and SUNDAY are
 * fixed once when the class initialises, so every expectation in a run uses the same day. Helpers
 * that tap idle the main looper around their actions, because dialogs, fragment transactions and
 * item handlers are posted there; when a helper returns, its effect is ready to check or await.
 * assertOpened turns a started intent's extras into one sorted string, so a mismatch shows every
 * differing key at once.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.SessionPrefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the two timetable screens' tests share: a session around today, reading the week strip and
 * the period rows, and tapping days, menus, dialogs and the date picker as a user does. The screen
 * is tall enough to show every period of a day.
 */
@Config(qualifiers = "w480dp-h2000dp")
public abstract class TimetableScreenTest extends ScreenTest {

    /**
     * Prefix of every intent extra key; assertOpened strips it so the expected strings stay short.
     */
    static final String X = "dalterel.intent.extra.";
    static final LocalDate TODAY = LocalDate.now();
    /**
     * The strip's first cell for this week, or today itself when today is a Sunday.
     */
    static final LocalDate SUNDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));

    /** Signs in with an academic session from a month before today to a month after. */
    protected void signInForSession(String token) {
        signIn(token);
        // The session bounds are stored as month-first strings; 40 days ahead is outside them, and
        // that is the date the refusal test picks.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit()
                .putString("SessionStart", TODAY.minusDays(30).format(format))
                .putString("SessionEnd", TODAY.plusDays(30).format(format)).apply();
    }

    static String dayName(LocalDate day) {
        // Locale.US pins the short names to English ("Tue"), matching the strip cells and the Day
        // prefixes whatever the device locale.
        return day.format(DateTimeFormatter.ofPattern("EEE", Locale.US));
    }

    /** The week strip's cells for the week holding this day, Sunday first. */
    static List<String> week(LocalDate day) {
        List<String> week = new ArrayList<>();
        // Each cell is the short day name, a line break and the two-digit day of the month, such
        // as "Sun\n07"; plusDays carries the week across a month end.
        LocalDate first = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        for (int i = 0; i < 7; i++) {
            week.add(dayName(first.plusDays(i)) + "\n" + first.plusDays(i).format(DateTimeFormatter.ofPattern("dd")));
        }
        return week;
    }

    /** Waits for the date label to show the day, and the week strip the seven days of its week. */
    protected void awaitWeek(Activity activity, int labelId, int stripId, LocalDate day) {
        TextView label = activity.findViewById(labelId);
        RecyclerView strip = activity.findViewById(stripId);
        // Both parts must hold in the same poll, so a label that has moved before the strip
        // redraws keeps the wait going.
        await(() -> label.getText().toString().equals(day.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)))
                && texts(strip, R.id.txtDate).equals(week(day)));
    }

    /** The rows of a list as shown, each the texts of these views joined by spaces. */
    static List<String> texts(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen would be missing; the tall
        // screen qualifier keeps a whole day attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // A space is added only before the second and later texts, so a one-view row has
                // no leading space.
                row.append(row.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps the week strip's cell of this weekday ("Tue"). */
    static void tapDay(Activity activity, int stripId, String dayName) {
        RecyclerView strip = activity.findViewById(stripId);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            // Matched by prefix because the cell text starts with the short day name, before the
            // line break.
            if (((TextView) cell.findViewById(R.id.txtDate)).getText().toString().startsWith(dayName)) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + dayName);
    }

    /** Picks the day in the date picker showing under this tag, and confirms it. */
    static void pickDate(FragmentActivity activity, String tag, LocalDate day) {
        // The picker is shown through a fragment transaction posted to the main looper, so the
        // looper is idled before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no date picker", picker);
        // The picker counts months from 0, so the java.time month is lowered by one.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // OK confirms the chosen day; the idle after it lets the screen's date callback and reload
        // run.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this title in the list dialog, or else the popup menu, showing now. */
    static void choose(Activity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list;
        // A showing AlertDialog is treated as a list dialog; a popup menu is not a dialog, so
        // otherwise the newest window the activity added is searched.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            list = ((AlertDialog) dialog).getListView();
        } else {
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
            // The last view in the shadow window manager's list is taken as the newest window,
            // where an open popup's list lives.
            list = findList(windows.get(windows.size() - 1));
        }
        assertNotNull("no menu", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form, so adapters of plain strings, or of items
            // whose toString is the title, both work.
            if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
                // The view argument is null, so the item's click handling must not need the row
                // view.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search; the loop condition both checks that the view is a group and bounds
        // the index, so a leaf view returns null at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Asserts that the next screen started is this one with exactly these extras, written as
     * {KEY=value, ...} in key order, the extra prefix left off and strings quoted.
     */
    static void assertOpened(Activity from, Class<? extends Activity> screen, String extras) {
        // getNextStartedActivity removes the intent it returns, so calls must follow the order in
        // which the screen starts activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        Map<String, String> shown = new TreeMap<>();
        // A missing extras bundle counts as empty and prints as {}.
        Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Strings are quoted so "1" and 1 differ; other values go through String.valueOf, e.g.
            // true or 101.
            shown.put(key.replace(X, ""), value instanceof String ? "\"" + value + "\"" : String.valueOf(value));
        }
        // Class name and extras are joined on each side, so one assertion reports both a wrong
        // screen and wrong extras.
        assertEquals(screen.getName() + " " + extras, intent.getComponent().getClassName() + " " + shown);
    }
}
