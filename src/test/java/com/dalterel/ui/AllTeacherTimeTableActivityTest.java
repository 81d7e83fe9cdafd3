/*
 * Checks the all-teachers timetable screen against the server. It follows the week strip and
 * period rows of a class as the day changes by weekday tap or picked date, and it switches to a
 * class with no periods. It also covers the legend dialog, a student's own timetable, a foreign
 * default locale, and every action of a period row with the extras it sends. Expected rows come
 * from calling the same timetable method directly, then filtering, sorting and formatting its
 * periods as the rows show them, so checks follow the seed data. Error tests open the screen with
 * a refused token, a stopped server and no network, and count the toasts of its two requests.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AllTeacherTimeTableActivityTest extends TimetableScreenTest {

    private AllTeacherTimeTableActivity activity;

    private void open(String token, Intent intent) {
        // Signs in before building, so the screen reads the session from its first create; setup
        // takes it through to resumed.
        signInForSession(token);
        activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                intent.setClass(context, AllTeacherTimeTableActivity.class)).setup().get();
    }

    /** The periods the stand-in gives for a class (ClassId 0: the signed-in student's class) on a day, by start time. */
    private List<String> periods(String method, String token, int classId, LocalDate day) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("ClassId", classId);
        body.addProperty("StudentId", "201");
        List<JsonObject> periods = new ArrayList<>();
        for (JsonElement period : call(method, token, body).getAsJsonArray("TimeTableData")) {
            // A period belongs to the day when its Day text starts with dayName(day), so a longer
            // stored day name still matches.
            if (period.getAsJsonObject().get("Day").getAsString().startsWith(dayName(day))) {
                periods.add(period.getAsJsonObject());
            }
        }
        // Locale.US lets AM/PM parse whatever the default locale is, which the French-locale test
        // relies on.
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        // Sorts by start time, the text before the first dash, parsed as a clock time, so "01:00
        // PM" follows "11:00 AM" although it sorts first as text. A Timing not starting with hh:mm
        // a makes the parse throw.
        periods.sort(Comparator.comparing(period -> LocalTime.parse(period.get("Timing").getAsString().split("-")[0], time)));
        List<String> rows = new ArrayList<>();
        for (JsonObject period : periods) {
            // Each expected row joins timing, subject and teacher with single spaces, the form
            // awaitRows compares against.
            rows.add(period.get("Timing").getAsString() + " " + period.get("SubjectName").getAsString()
                    + " " + period.get("TeacherName").getAsString());
        }
        return rows;
    }

    /** Waits for the label, the week strip and the periods of class 1 on this day. */
    private void awaitDay(LocalDate day) throws Exception {
        // The rows always come from class 1 as the admin, so awaitDay fits only while the screen
        // shows class 1.
        awaitWeek(activity, R.id.date, R.id.recyclerTime, day);
        awaitRows(periods("getTeacherTimeTable", "admin-token", 1, day));
    }

    /** Waits for these rows, with the empty text showing when there are none. */
    private void awaitRows(List<String> expected) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TextView empty = activity.findViewById(android.R.id.empty);
        // Both must hold together. The rows must equal the expected list, and the empty text must
        // show exactly when that list is empty, so a stale list from the previous day keeps the
        // loop waiting.
        await(() -> texts(list, R.id.txtTiming, R.id.txtSubject, R.id.txtTeacher).equals(expected)
                && (empty.getVisibility() == View.VISIBLE) == expected.isEmpty());
    }

    @Test
    public void showsAClassWeekByDayDateAndClass() throws Exception {
        open("admin-token", new Intent().putExtra(X + "CLASS_ID", 1));
        awaitDay(TODAY);
        tapDay(activity, R.id.recyclerTime, "Tue");
        // Tapping Tue moves to the Tuesday two days after SUNDAY, in the same week.
        awaitDay(SUNDAY.plusDays(2));
        tapDay(activity, R.id.recyclerTime, "Sun");
        awaitDay(SUNDAY);
        activity.findViewById(R.id.date).performClick();
        // A date eight days ahead moves the strip into the next week.
        pickDate(activity, "Datepickerdialog", TODAY.plusDays(8));
        awaitDay(TODAY.plusDays(8));

        // The class picked is one without periods on the picked day: the screen reloads on that day.
        String free = null;
        // Every class is checked, but only the first one with no periods on that date is kept.
        for (JsonElement element : call("getClasses", "admin-token", new JsonObject()).getAsJsonArray("Classes")) {
            JsonObject option = element.getAsJsonObject();
            if (free == null && periods("getTeacherTimeTable", "admin-token", option.get("ClassId").getAsInt(), TODAY.plusDays(8)).isEmpty()) {
                free = option.get("ClassName").getAsString();
            }
        }
        // The fab opens the class chooser. After the choice, the title shows the class and the
        // screen reloads on the picked day, not today, with no rows and the empty text.
        activity.findViewById(R.id.fab).performClick();
        choose(activity, free);
        assertEquals(free, activity.getSupportActionBar().getTitle());
        awaitWeek(activity, R.id.date, R.id.recyclerTime, TODAY.plusDays(8));
        awaitRows(new ArrayList<>());

        assertNotNull(activity.getToolbar().getMenu().findItem(1));
        // Menu item 1 opens the legend; the looper is idled so the dialog exists before its two
        // rows are read.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup legend = ShadowDialog.getLatestDialog().findViewById(R.id.layoutOptionRows);
        assertEquals("Syllbus", ((TextView) legend.getChildAt(0).findViewById(R.id.txtOptionTitle)).getText().toString());
        assertEquals("Work", ((TextView) legend.getChildAt(1).findViewById(R.id.txtOptionTitle)).getText().toString());
        assertEquals(2, legend.getChildCount());
    }

    @Test
    public void periodsShowOnADeviceInAnotherLanguage() throws Exception {
        // On a Sunday class 4 is used instead of class 1. The final assert makes sure the chosen
        // class has periods, so the locale check cannot pass on an empty list.
        int classId = TODAY.getDayOfWeek() == DayOfWeek.SUNDAY ? 4 : 1;
        List<String> expected = periods("getTeacherTimeTable", "admin-token", classId, TODAY);
        Locale locale = Locale.getDefault();
        // French is the default only while the screen opens and loads; finally restores the
        // previous locale for later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            open("admin-token", new Intent().putExtra(X + "CLASS_ID", classId));
            awaitRows(expected);
        } finally {
            Locale.setDefault(locale);
        }
        assertFalse(expected.isEmpty());
    }

    @Test
    public void aStudentSeesTheTimetableOfTheirClass() throws Exception {
        // A parent opens the screen with USER_TYPE parent and no class. Rows come from the student
        // method for the signed-in student's class, and the class-changing fab is hidden.
        open("parent-token", new Intent().putExtra(X + "USER_TYPE", "parent"));
        awaitWeek(activity, R.id.date, R.id.recyclerTime, TODAY);
        awaitRows(periods("getStudentTimeTable", "parent-token", 0, TODAY));
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachPeriodActionOpensItsScreen() throws Exception {
        open("admin-token", new Intent().putExtra(X + "CLASS_ID", 1));
        awaitDay(TODAY);
        // Monday of the previous week. For example, from Wednesday the 17th, minusWeeks(1) gives
        // Wednesday the 10th and previousOrSame gives Monday the 8th.
        LocalDate monday = TODAY.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        activity.findViewById(R.id.date).performClick();
        pickDate(activity, "Datepickerdialog", monday);
        awaitDay(monday);
        // Every action is taken on the first row, whose class, subject and teacher the expected
        // extras name.
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getChildAt(0);
        // Screens that take a date receive the date label's text as SELECTED_DATE.
        String date = "SELECTED_DATE=\"" + ((TextView) activity.findViewById(R.id.date)).getText() + "\"";
        // Expected extras list keys in character order and quote strings, so an id can be expected
        // as a string for one screen and as an int for another.
        String syllabus = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A-Mathematics\", DATE=false, SUBJECT=1, TEACHER_CLASS_ID=101}";
        String work = "{CLASS_NAME=\"Class 5-A\", DATE=false, TEACHER_CLASS_ID=101, TEACHER_ID=\"11\"}";
        String notice = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A\", DATE=false, " + date + ", TEACHER_CLASS_ID=101, "
                + "TEACHER_ID=\"11\", USer_TEACHER_ID=\"1011\", extra_activity_from=\"AdminTeacherNotice\"}";
        String gallery = "{ID=11, extra_activity_from=\"GalleryAdmin\", extra_entity_for=\"Teacher\", name=\"Ravi Kumar\"}";
        String diary = "{CLASS_ID=1, CLASS_NAME=\"Class 5-A\", SUBJECT=1, TEACHER_CLASS_ID=101}";
        String attendance = "{CLASS_NAME=\"Class 5-A\", DATE=false, " + date + ", SUBID=\"1\", TEACHER_CLASS_ID=101, extra_activity_from=true}";
        String performance = "{CLASS_ID=\"1\", CLASS_NAME=\"Class 5-A\", SUBID=\"1\", SUBJECT=\"Mathematics\", "
                + "extra_activity_from=\"teacherPerformance\"}";
        // card ends at card_type=; each category option appends its own type and is_admin=true.
        String card = "{CLASS_ID=1, SUBID=1, TEACHER_ID=11, card_type=";

        row.findViewById(R.id.btn_syllabus).performClick();
        assertOpened(activity, SyllabusCoveredNextScreen.class, syllabus);
        row.findViewById(R.id.btn_homework).performClick();
        assertOpened(activity, HomeworkTabActivity.class, work);
        // Tapping the row itself opens the teacher's profile.
        row.performClick();
        assertOpened(activity, TeacherProfileActivity.class, "{TEACHER_ID=\"11\"}");
        // The dot menu has eight options and the category button ten. Both open the same screens,
        // but the category's card screens also get class, subject and is_admin=true.
        Object[][] dotMenu = {
                {"Notice", NoticeTabActivity.class, notice},
                {"Gallery", GalleryActivity.class, gallery},
                {"Diary", DiaryActivity.class, diary},
                {"Attendance", AttendanceActivity.class, attendance},
                {"Warning card", StudentWarningCardListActivity.class, "{TEACHER_ID=11, card_type=\"W\"}"},
                {"Leave", LeaveApplicationsActivity.class, "{TEACHER_ID=11}"},
                {"Performance", PerformanceTabActivity.class, performance},
                {"Appreciation card", StudentWarningCardListActivity.class, "{TEACHER_ID=11, card_type=\"A\"}"}};
        for (Object[] option : dotMenu) {
            // The menu is opened again before every choice.
            row.findViewById(R.id.btn_dot).performClick();
            choose(activity, (String) option[0]);
            assertOpened(activity, (Class<? extends Activity>) option[1], (String) option[2]);
        }
        Object[][] options = {
                {"Syllabus", SyllabusCoveredNextScreen.class, syllabus},
                {"Work", HomeworkTabActivity.class, work},
                {"Notice", NoticeTabActivity.class, notice},
                {"Gallery", GalleryActivity.class, gallery},
                {"Diary", DiaryActivity.class, diary},
                {"Attendance", AttendanceActivity.class, attendance},
                {"Warning Card", StudentWarningCardListActivity.class, card + "\"W\", is_admin=true}"},
                {"Appreciation Card", StudentWarningCardListActivity.class, card + "\"A\", is_admin=true}"},
                {"Leave", LeaveApplicationsActivity.class, "{TEACHER_ID=11}"},
                {"Performance", PerformanceTabActivity.class, performance}};
        for (Object[] option : options) {
            row.findViewById(R.id.img_category).performClick();
            choose(activity, (String) option[0]);
            assertOpened(activity, (Class<? extends Activity>) option[1], (String) option[2]);
        }
        // With leave turned off in the session, the category's Leave shows the not-available toast
        // and the dot menu's Leave starts nothing.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putBoolean("IsLeaveEnabled", false).apply();
        row.findViewById(R.id.img_category).performClick();
        choose(activity, "Leave");
        assertEquals(activity.getString(R.string.this_feature_not_available), latestToast());
        row.findViewById(R.id.btn_dot).performClick();
        choose(activity, "Leave");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens class 1 and waits for the toasts of both requests, the class list's and the timetable's. */
    private void openExpecting(String toast) {
        // The toast count is reset, since toasts from the previous open in the same test would
        // otherwise be counted.
        ShadowToast.reset();
        Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                new Intent(context, AllTeacherTimeTableActivity.class).putExtra(X + "CLASS_ID", 1)).setup();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(toast, latestToast());
    }

    @Test
    public void leavingBeforeTheRepliesIsQuiet() throws Exception {
        signInForSession("admin-token");
        leaveBeforeTheReplies(AllTeacherTimeTableActivity.class, new Intent().putExtra(X + "CLASS_ID", 1));
    }

    @Test
    public void aRefusalAFailureAndNoNetworkEachShowTheirToast() {
        signInForSession("teacher-token");
        // The sign-in gives a full session; only the token is then replaced, so the server refuses
        // the requests.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "bad-token").apply();
        openExpecting("Invalid token.");
        // With the server stopped, requests to its port fail and the not-responding message is
        // toasted. Going offline comes last, with the server still down.
        server.stop();
        openExpecting(context.getString(R.string.not_responding));
        goOffline();
        openExpecting(context.getString(R.string.no_network));
    }
}
