/*
 * Drives the teacher timetable screen under Robolectric and compares what it shows with what
 * getTeacherTimetable returns for teacher 11. Each test signs in with a session around today and
 * builds the activity from an intent. awaitDay is the central check: it asks the server for the
 * whole timetable, keeps the periods whose Day starts with the chosen weekday's short name, and
 * waits until the list rows and the empty label match. The tests move the selected day by tapping
 * the week strip or picking a date, then tap each period action and menu entry. Finally they break
 * the token, stop the server and go offline.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimeTableActivityTest extends TimetableScreenTest {

    /**
     * Set by open, or directly in the last test; every helper reads the screen from here, so each
     * rebuild replaces what later awaits look at.
     */
    private TimeTableActivity activity;

    /**
     * Signs in first, so the session and token are in preferences before setup() runs create,
     * start and resume; setClass keeps the caller's extras but aims the intent at this screen.
     */
    private void open(String token, Intent intent) {
        signInForSession(token);
        activity = Robolectric.buildActivity(TimeTableActivity.class, intent.setClass(context, TimeTableActivity.class)).setup().get();
    }

    /** Waits for the label, the week strip and this day's periods of teacher 11, in period order. */
    private void awaitDay(LocalDate day) throws Exception {
        // Always asks as teacher 11 with the teacher token, whatever token the screen was opened
        // with, so the expected rows are the same in the teacher and admin tests.
        JsonObject body = new JsonObject();
        body.addProperty("TeacherId", "11");
        List<JsonObject> periods = new ArrayList<>();
        for (JsonElement period : call("getTeacherTimetable", "teacher-token", body).getAsJsonArray("TimeTableData")) {
            // Days are matched by prefix, so a Day of either "Tuesday" or "Tue" matches the US
            // short name "Tue".
            if (period.getAsJsonObject().get("Day").getAsString().startsWith(dayName(day))) {
                periods.add(period.getAsJsonObject());
            }
        }
        // Expected rows follow PeriodOrder rather than the order of the server's array.
        periods.sort(Comparator.comparingInt(period -> period.get("PeriodOrder").getAsInt()));
        List<String> expected = new ArrayList<>();
        for (JsonObject period : periods) {
            // Each expected row is start time, subject and class joined by single spaces, the same
            // shape texts() builds from txtTime, txtSubject and txtClass.
            expected.add(period.get("StartTime").getAsString() + " " + period.get("SubjectName").getAsString()
                    + " " + period.get("ClassName").getAsString());
        }
        awaitWeek(activity, R.id.txt_date, R.id.recycler_view_time, day);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView empty = activity.findViewById(R.id.txt_empty);
        // The empty label must be visible exactly when the day has no period, so a day with
        // periods fails while the label shows, and an empty day fails while it is hidden.
        await(() -> texts(list, R.id.txtTime, R.id.txtSubject, R.id.txtClass).equals(expected)
                && (empty.getVisibility() == View.VISIBLE) == expected.isEmpty());
    }

    @Test
    public void showsTheWeekAndEachDaysPeriods() throws Exception {
        // There is no TEACHER_ID extra, yet the rows must still match teacher 11; the title is
        // built from the name extra.
        open("teacher-token", new Intent().putExtra(X + "name", "Ravi Kumar"));
        assertEquals("Time Table - Ravi Kumar", activity.getSupportActionBar().getTitle());
        awaitDay(TODAY);
        // Tue is two days after this week's Sunday, so SUNDAY.plusDays(2) is the day now selected;
        // tapping Sun then returns to the week's first day.
        tapDay(activity, R.id.recycler_view_time, "Tue");
        awaitDay(SUNDAY.plusDays(2));
        tapDay(activity, R.id.recycler_view_time, "Sun");
        awaitDay(SUNDAY);
        // Today plus 8 days lies in a later week but inside the 30-day session, so both the label
        // and the strip move there.
        activity.findViewById(R.id.txt_date).performClick();
        pickDate(activity, "date_dialog", TODAY.plusDays(8));
        awaitDay(TODAY.plusDays(8));
        activity.findViewById(R.id.txt_date).performClick();
        // Today plus 40 days is past the session end of today plus 30, so the pick is refused with
        // a toast and the screen must stay on the previous day.
        pickDate(activity, "date_dialog", TODAY.plusDays(40));
        assertEquals("Time table is not available for this session.", latestToast());
        awaitDay(TODAY.plusDays(8));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachPeriodActionOpensItsScreen() throws Exception {
        // Opened as admin with an int TEACHER_ID extra, so the actions below carry admin extras
        // such as USer_TEACHER_ID and is_admin.
        open("admin-token", new Intent().putExtra(X + "TEACHER_ID", 11).putExtra(X + "name", "Ravi Kumar"));
        awaitDay(TODAY);
        // Monday on or before the day one week back, at most 13 days ago; for example, a Sunday
        // today goes back to Sunday the week before, then to the Monday before that. That stays
        // inside the 30 days before today.
        LocalDate monday = TODAY.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        activity.findViewById(R.id.txt_date).performClick();
        pickDate(activity, "date_dialog", monday);
        awaitDay(monday);
        // Only the first row is used; the expected strings below are those of its period, class
        // 5-A with teacher class 101 and subject 1.
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        // The date extra is compared with the label's exact text, quoted as assertOpened writes
        // strings, so it follows whatever format the label uses.
        String date = "SELECTED_DATE=\"" + ((TextView) activity.findViewById(R.id.txt_date)).getText() + "\"";
        // Written in assertOpened's form: keys sorted, prefix dropped, strings quoted and other
        // values bare, so CLASS_ID=1 is an int extra and SUBID="1" a string.
        String attendance = "{CALL_FROM=\"Dashboard\", CLASS_ID=1, CLASS_NAME=\"Class 5-A\", DATE=true, " + date
                + ", SUBID=\"1\", TEACHER_CLASS_ID=101, extra_activity_from=false}";
        String work = "{CLASS_NAME=\"Class 5-A\", DATE=true, TEACHER_CLASS_ID=101, TEACHER_ID=\"11\"}";
        // Left unclosed so each menu can end it differently: the button and dot menu add "}",
        // while the admin menu adds TEACHER_ID=11 first.
        String syllabus = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A-Mathematics\", DATE=true, SUBJECT=1, TEACHER_CLASS_ID=101";
        String notice = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A\", DATE=true, NOTICE_FLAG=true, " + date + ", SUBID=\"1\", "
                + "TEACHER_CLASS_ID=101, TEACHER_ID=\"11\", USer_TEACHER_ID=\"1011\", extra_activity_from=\"AdminTeacherNotice\"}";
        String diary = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A\", SUBJECT=1, TEACHER_CLASS_ID=101}";
        String performance = "{CLASS_ID=\"1\", CLASS_NAME=\"Class 5-A\", SUBID=\"1\", SUBJECT=\"Mathematics\", "
                + "extra_activity_from=\"teacherPerformance\"}";
        // Shared start of the admin menu's two card entries, which end with the card type and
        // is_admin=true.
        String card = "{CLASS_ID=1, SUBID=1, TEACHER_ID=11, card_type=";

        // assertOpened consumes the next started intent, so each click must start exactly one
        // screen or every later check shifts.
        row.findViewById(R.id.btn_attendance).performClick();
        assertOpened(activity, AttendanceActivity.class, attendance);
        row.findViewById(R.id.btn_homework).performClick();
        assertOpened(activity, HomeworkTabActivity.class, work);
        row.findViewById(R.id.btn_notice).performClick();
        assertOpened(activity, NoticeTabActivity.class, "{CLASS_ID=1, CLASS_NAME=\"Class 5-A\", DATE=true, " + date
                + ", TEACHER_CLASS_ID=101, TEACHER_ID=\"11\", USer_TEACHER_ID=\"1011\"}");
        row.findViewById(R.id.btn_syllabus).performClick();
        assertOpened(activity, SyllabusCoveredNextScreen.class, syllabus + "}");

        // Title, screen and extras for each dot-menu entry; here the notice adds NOTICE_FLAG and
        // its own origin, and the cards carry only the teacher and card type.
        Object[][] dotMenu = {
                {"Syllabus", SyllabusCoveredNextScreen.class, syllabus + "}"},
                {"Notice", NoticeTabActivity.class, notice},
                {"Diary", DiaryActivity.class, diary},
                {"Warning card", StudentWarningCardListActivity.class, "{TEACHER_ID=11, card_type=\"W\"}"},
                {"Performance", PerformanceTabActivity.class, performance},
                {"Appreciation card", StudentWarningCardListActivity.class, "{TEACHER_ID=11, card_type=\"A\"}"}};
        // The menu is reopened for every entry because choosing an item closes it.
        for (Object[] option : dotMenu) {
            row.findViewById(R.id.img_dot).performClick();
            choose(activity, (String) option[0]);
            assertOpened(activity, (Class<? extends Activity>) option[1], (String) option[2]);
        }
        // The admin menu on img_menu also offers Attendance and Work; its syllabus gains
        // TEACHER_ID, and its cards gain class, subject and is_admin.
        Object[][] options = {
                {"Attendance", AttendanceActivity.class, attendance},
                {"Work", HomeworkTabActivity.class, work},
                {"Notice", NoticeTabActivity.class, notice},
                {"Syllabus", SyllabusCoveredNextScreen.class, syllabus + ", TEACHER_ID=11}"},
                {"Diary", DiaryActivity.class, diary},
                {"Warning Card", StudentWarningCardListActivity.class, card + "\"W\", is_admin=true}"},
                {"Appreciation Card", StudentWarningCardListActivity.class, card + "\"A\", is_admin=true}"},
                {"Performance", PerformanceTabActivity.class, performance}};
        for (Object[] option : options) {
            row.findViewById(R.id.img_menu).performClick();
            choose(activity, (String) option[0]);
            assertOpened(activity, (Class<? extends Activity>) option[1], (String) option[2]);
        }
    }

    @Test
    public void aRefusalAFailureAndNoNetworkEachShowTheirToast() {
        // Signs in normally, then overwrites the stored token so the next call is refused with the
        // server's own message.
        signInForSession("teacher-token");
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "bad-token").apply();
        activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        await(() -> "Invalid token.".equals(latestToast()));
        // With the server stopped, the request cannot connect and the screen shows the
        // not_responding string instead.
        server.stop();
        activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        await(() -> activity.getString(R.string.not_responding).equals(latestToast()));
        // The offline toast appears during setup without any request, so it is asserted at once
        // with no await.
        goOffline();
        activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        assertEquals(activity.getString(R.string.no_network), latestToast());
    }
}
