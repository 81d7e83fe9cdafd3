/*
 * Shows a teacher's timetable one weekday at a time. onCreate reads the teacher id and title from
 * the launching intent, shows a loading dialog and calls fetchTimetable; its callback fills
 * timetableList and calls setupWeek for the starting date. setupWeek builds a seven-day strip for
 * the week around a date and calls filterByDay, which copies that weekday's entries into
 * timetableAdapter in period order. The date text, the date picker and taps on the strip all share
 * mTxtDate, today and isDateAllowed. isDateAllowed records whether the shown day is today or
 * earlier and is sent as an extra to the screens opened from each entry, either directly or
 * through TeacherTimetableDialog.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterel.R;
import com.dalterel.adapter.AdapterHorizontalList;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.adapter.TimetableAdapter;
import com.dalterel.dialog.TeacherTimetableDialog;
import com.dalterel.model.MenuOption;
import com.dalterel.model.TimetableEntry;
import com.dalterel.model.WeekDayItem;
import com.dalterel.api.ApiClient;
import com.dalterel.ui.widget.OptionsDialog;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.SessionPrefs;
import com.dalterel.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.base.ui.BaseActivity;
import core.network.NetworkHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {
    /**
     * Full list parsed from the last successful fetch; null until then, and replaced only when the
     * server returns a non-null TimeTableData array. filterByDay reads it every time a day is
     * shown.
     */
    private ArrayList<TimetableEntry> timetableList;
    /**
     * Holds only the entries of the day currently shown; filterByDay clears and refills it, and
     * onCreate attaches it to mRecyclerView.
     */
    private TimetableAdapter timetableAdapter;
    /**
     * Parsed from the date text in onCreate and assigned only there, so the week built after a
     * fetch always starts from the initial date, not from a later pick.
     */
    private Date selectedDate;
    /**
     * Created in onCreate before the fetch starts; both fetch callbacks and onDestroy dismiss it.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_time)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.txt_date)
    TextView mTxtDate;
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;
    /**
     * Read from the launching intent's extras and left at 0 when there are none. It is sent in the
     * request only for user type 1, and several screens receive it as the TEACHER_ID extra.
     */
    int teacherId;
    /**
     * Today's date in the same "MMM dd, yyyy" text form that mTxtDate uses, so a plain string
     * comparison tells whether the shown day is today.
     */
    String todayText;
    /**
     * True when the shown day is today or earlier; it is recomputed on each pick or strip tap and
     * sent as the DATE extra. Choosing attendance as user type 1 forces it to true, and it stays
     * true until the next date change.
     */
    boolean isDateAllowed = false;
    /**
     * Keeps the last date chosen in the picker so that the next picker opens on it; it starts at
     * the current moment.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today, parsed back from the "MMM dd, yyyy" text so that its time of day matches other dates
     * parsed from the same pattern; equals and after then compare whole days.
     */
    Date today = null;

    /**
     * Rebuilds the adapter rows for one weekday. day is an "EEE" name such as "Wed", and an entry
     * matches when day contains the first three characters of the entry's own day: "Wednesday"
     * gives "Wed" and matches, and a shorter day such as "We" is also contained in "Wed". The
     * check is case-sensitive, so "WEDNESDAY" would not match "Wed".
     */
    private void filterByDay(String day) {
        ArrayList<TimetableEntry> list = new ArrayList<>();
        TimetableAdapter adapter = timetableAdapter;
        // Clearing first means that a day with no matches shows an empty list instead of the
        // previous day's rows.
        if (adapter != null) {
            adapter.clearItems();
            timetableAdapter.notifyDataSetChanged();
        }
        // Skipped while no fetch has succeeded; list then stays empty and the empty text is shown
        // below.
        if (timetableList != null && timetableList.size() > 0) {
            for (int i = 0; i < timetableList.size(); i++) {
                String entryDay = timetableList.get(i).getDay();
                Log.e("TimetableActivity", "" + entryDay.substring(0, Math.min(entryDay.length(), 3)));
                // Entries are matched on the first three letters of their day
                if (day.contains(entryDay.substring(0, Math.min(entryDay.length(), 3)))) {
                    list.add(timetableList.get(i));
                }
            }
            // Orders the entries by getPeriodOrder. A pair in which either entry has no start time
            // compares as equal, and because Collections.sort is stable such pairs keep their
            // order from the server's array.
            Collections.sort(list, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry first, TimetableEntry second) {
                    if (first.getStartTime() != null && second.getStartTime() != null) {
                        return first.getPeriodOrder().compareTo(second.getPeriodOrder());
                    }
                    return 0;
                }
            });
            timetableAdapter.addItems(list);
            timetableAdapter.notifyDataSetChanged();
            // Hidden whenever a full list exists, then shown again below if this day had no
            // matches, so visibility always ends up following list.size().
            mTxtEmpty.setVisibility(View.GONE);
        }
        if (list.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the session's DbCon and a TeacherId with the auth token; the callback replaces
     * timetableList and draws the week. Callers show loadingDialog first, and every callback path
     * dismisses it.
     */
    private void fetchTimetable() {
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", SessionPrefs.getDbCon(this));
        // User type 1 views the teacher passed in the intent; any other type uses the teacher id
        // stored in the session.
        if (SessionPrefs.getUserType(this) == 1) {
            request.addProperty("TeacherId", teacherId);
        } else {
            request.addProperty("TeacherId", SessionPrefs.getTeacherId(this));
        }
        ApiClient.getInstance(this).getService().getTeacherTimetable(AppUtils.getToken(this), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                boolean successful = response.isSuccessful();
                int i = 0;
                TimeTableActivity activity;
                String message;
                // Three outcomes: an HTTP error or an empty body shows response.message(); a
                // Status other than "Success", in any letter case, shows the server's Message;
                // otherwise the data is parsed.
                if (successful && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null TimeTableData leaves timetableList and the screen unchanged
                        // and shows no message.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray timetableData = response.body().getAsJsonArray("TimeTableData");
                            // Primitive boolean fields of TimetableEntry are read through
                            // BooleanTypeAdapter instead of Gson's default handling, and lenient
                            // mode relaxes Gson's JSON syntax checks.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            // A fresh list, so each successful result replaces the previous fetch
                            // instead of adding to it.
                            TimeTableActivity.this.timetableList = new ArrayList<>();
                            if (timetableData.size() > 0) {
                                for (; i < timetableData.size(); i++) {
                                    TimetableEntry entry = gson.fromJson(timetableData.get(i).getAsJsonObject(), TimetableEntry.class);
                                    TimeTableActivity.this.timetableList.add(entry);
                                }
                                // setupWeek draws the strip and calls filterByDay, which fills the
                                // adapter. With an empty array the strip is not built and only the
                                // empty text is shown.
                                setupWeek(TimeTableActivity.this, selectedDate);
                            } else {
                                TimeTableActivity.this.mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        activity = TimeTableActivity.this;
                        message = response.body().get("Message").getAsString();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity = TimeTableActivity.this;
                    message = response.message();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch above, so the dialog closes whether the data was shown
                // or a message was toasted.
                if (TimeTableActivity.this.loadingDialog != null) {
                    TimeTableActivity.this.loadingDialog.dismissDialog(TimeTableActivity.this);
                }
            }

            // Retrofit calls this when no HTTP response was obtained or the body could not be
            // converted. A generic not-responding toast is shown and the dialog is closed, and
            // timetableList keeps its earlier contents.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
                Activity activity = TimeTableActivity.this;
                Toast.makeText(activity, activity.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (TimeTableActivity.this.loadingDialog != null) {
                    TimeTableActivity.this.loadingDialog.dismissDialog(TimeTableActivity.this);
                }
            }
        });
    }

    /**
     * Opens TeacherTimetableDialog with the entry's permissions and starts a screen for the option
     * number it reports, passing the entry's ids in a Bundle. Numbers 1 to 8 open attendance,
     * homework, notice, syllabus, diary, warning cards of type "W", cards of type "A" and
     * performance; any other number starts nothing. The img_dot numbering in onCreate is
     * different.
     */
    private void showOptionsDialog(TimetableEntry entry) {
        FragmentManager manager = getSupportFragmentManager();
        new TeacherTimetableDialog(this, entry.getPermissions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                Bundle bundle = new Bundle();
                boolean isAdmin = false;
                Intent intent;
                switch (option) {
                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("dalterel.intent.extra.SELECTED_DATE",
                                TimeTableActivity.this.mTxtDate.getText().toString());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("dalterel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // For user type 1, choosing attendance sets the shared isDateAllowed to
                        // true before it is stored. The field keeps that value for later
                        // navigation until the date changes.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                            TimeTableActivity.this.isDateAllowed = true;
                        }
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        // Here extra_activity_from is stored as a boolean: false for user type 1,
                        // true for any other type.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("dalterel.intent.extra.CALL_FROM", "Dashboard");
                        break;
                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("dalterel.intent.extra.TEACHER_ID",
                                String.valueOf(TimeTableActivity.this.teacherId));
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        break;
                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("dalterel.intent.extra.SELECTED_DATE",
                                TimeTableActivity.this.mTxtDate.getText().toString());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("dalterel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("dalterel.intent.extra.TEACHER_ID",
                                String.valueOf(TimeTableActivity.this.teacherId));
                        bundle.putString("dalterel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, entry.isNoticeEnabled());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        break;
                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("dalterel.intent.extra.TEACHER_ID", entry.getTeacherId());
                        bundle.putInt("dalterel.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        break;
                    case 5:
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("dalterel.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;
                    // Cases 6 and 7 put their extras straight on the intent, so the empty bundle
                    // merged at the end adds nothing. is_admin is true only for user type 1.
                    case 6:
                        {
                            intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                            intent.putExtra("dalterel.intent.extra.TEACHER_ID", TimeTableActivity.this.teacherId);
                            intent.putExtra("dalterel.intent.extra.SUBID", entry.getSubjectId());
                            intent.putExtra("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                            intent.putExtra("dalterel.intent.extra.card_type", "W");
                            if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                                isAdmin = true;
                                intent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                                break;
                            }
                            intent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                            break;
                        }
                    case 7:
                        {
                            intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                            intent.putExtra("dalterel.intent.extra.TEACHER_ID", TimeTableActivity.this.teacherId);
                            intent.putExtra("dalterel.intent.extra.SUBID", entry.getSubjectId());
                            intent.putExtra("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                            intent.putExtra("dalterel.intent.extra.card_type", "A");
                            if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                                isAdmin = true;
                                intent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                                break;
                            }
                            intent.putExtra("dalterel.intent.extra.is_admin", isAdmin);
                            break;
                        }
                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        bundle.putString("dalterel.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("dalterel.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("dalterel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                    default:
                        intent = null;
                        break;
                }
                // intent is null only for an unknown option, and then nothing is started.
                if (intent != null) {
                    TimeTableActivity.this.startActivity(intent.putExtras(bundle));
                }
            }
        }).show(manager, "");
    }

    /**
     * Shows the picker on the support fragment manager. The platform transaction below is never
     * committed, so it removes no earlier picker and adds nothing to the back stack.
     */
    private void showDatePicker() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("date_dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        // The picker opens on the date held in calendar, which is either the last picked day or
        // today.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar instance = Calendar.getInstance();
                boolean allowed = true;
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, monthOfYear);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Stored in the shared calendar so that the next picker opens on this day; the
                // time of day already in calendar is kept.
                TimeTableActivity.this.calendar.set(Calendar.YEAR, year);
                TimeTableActivity.this.calendar.set(Calendar.MONTH, monthOfYear);
                TimeTableActivity.this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Formatting and parsing back drops the time of day: a pick made at 14:35 becomes
                // that day at midnight. This matches how today was built, so the equals and after
                // checks below compare days.
                String formatted = DateUtils.formatDate("MMM dd, yyyy", TimeTableActivity.this.calendar.getTimeInMillis());
                Date date = DateUtils.parseDate("MMM dd, yyyy", formatted);
                // Outside the session range the date text and the list stay unchanged and only a
                // toast is shown.
                if (AppUtils.isDateInSession(date, TimeTableActivity.this)) {
                    TimeTableActivity.this.mTxtDate.setText(formatted);
                    isDateAllowed = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    // Only today or earlier dates are allowed
                    if (!today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))) {
                        // When the day differs from today and today is not after it, the day lies
                        // in the future: picking tomorrow gives false, picking yesterday gives
                        // true.
                        if (!today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))) {
                            allowed = false;
                        }
                    }
                    isDateAllowed = allowed;
                    // Rebuilds the strip around the picked day, which also filters the list to
                    // that weekday.
                    setupWeek(TimeTableActivity.this, date);
                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Shown on the support manager under "date_dialog" and then themed through AppUtils.
        datePicker.show(getSupportFragmentManager(), "date_dialog");
        AppUtils.applyPickerTheme(this, datePicker);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    /**
     * Builds seven WeekDayItems for the week that contains date, filters the list to that date's
     * weekday and installs a new strip adapter. It is called after a fetch, after a picker choice
     * and from the strip's own click handler.
     */
    public void setupWeek(Context context, Date date) {
        List<WeekDayItem> list = new ArrayList<>();
        // One item for each day of the week containing the given date
        for (int i = 0; i <= 6; i++) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // Moving to the locale's first day of the week and then adding i days covers the whole
            // week. For a Wednesday with a Sunday start, i = 0..6 gives Sunday through Saturday.
            // Each pass starts again from date, so the offsets do not accumulate.
            instance.set(Calendar.DAY_OF_WEEK, instance.getFirstDayOfWeek());
            instance.add(Calendar.DAY_OF_YEAR, i);
            Date time = instance.getTime();
            String dayName = (String) DateFormat.format("EEE", time);
            String dayOfMonth = (String) DateFormat.format("dd", time);
            // Every item receives the same day-of-month of date, for example "10", alongside its
            // own "dd".
            String selectedDay = (String) DateFormat.format("dd", date);
            // Only day fields were changed, so each item's millis keeps date's time of day.
            list.add(new WeekDayItem(dayName, dayOfMonth, selectedDay, instance.getTimeInMillis()));
        }
        // Shows the chosen date's weekday straight away, before any tap.
        filterByDay((String) DateFormat.format("EEE", date));
        AdapterHorizontalList weekAdapter = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WeekDayItem item, int position) {
                // The tapped day becomes the shown date, and the DATE flag is computed as in the
                // picker: a day later than today is not allowed, while today or an earlier day is.
                TimeTableActivity.this.mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                isDateAllowed = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                boolean allowed;
                if (!today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                        && !today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))) {
                    allowed = false;
                } else {
                    allowed = true;
                }
                isDateAllowed = allowed;
                // Highlights the tapped cell with white text on the theme primary colour.
                TextView dateView = (TextView) view.findViewById(R.id.txtDate);
                dateView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                dateView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                // The list is filtered here and again inside setupWeek. That call rebuilds the
                // strip for the tapped day's week, and its new adapter replaces the one that
                // received this click.
                TimeTableActivity.this.filterByDay(item.dayName);
                setupWeek(getApplicationContext(), new Date(item.timeInMillis));
            }
        });
        weekAdapter.setItems(list);
        // Each call replaces the strip adapter, so the click listeners of the previous week go
        // with it.
        mRecyclerViewTime.setAdapter(weekAdapter);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // Up navigation is set only when BaseActivity reports a toolbar; onOptionsItemSelected
        // finishes the activity on home.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeTableActivity.this.showDatePicker();
            }
        });
        // Item clicks are routed by the id of the tapped view. Attendance starts directly.
        // Homework, notice, syllabus and the img_dot notice and syllabus choices break out of the
        // switch to the shared tail, where the DATE flag is added.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TimetableEntry entry, int option) {
                Bundle bundle = new Bundle();
                StringBuilder builder;
                Intent screen;
                switch (view.getId()) {
                    case R.id.btn_attendance:
                        screen = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("dalterel.intent.extra.SELECTED_DATE",
                                TimeTableActivity.this.mTxtDate.getText().toString());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("dalterel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // Same user type 1 override as in showOptionsDialog.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                            TimeTableActivity.this.isDateAllowed = true;
                        }
                        bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("dalterel.intent.extra.CALL_FROM", "Dashboard");
                        TimeTableActivity.this.startActivity(screen.putExtras(bundle));
                        return;
                    case R.id.btn_homework:
                        screen = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("dalterel.intent.extra.TEACHER_ID",
                                String.valueOf(TimeTableActivity.this.teacherId));
                        break;
                    case R.id.btn_notice:
                        screen = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("dalterel.intent.extra.SELECTED_DATE",
                                TimeTableActivity.this.mTxtDate.getText().toString());
                        bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("dalterel.intent.extra.TEACHER_ID",
                                String.valueOf(TimeTableActivity.this.teacherId));
                        bundle.putString("dalterel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        break;
                    case R.id.btn_syllabus:
                        screen = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("dalterel.intent.extra.SUBJECT", entry.getSubjectId());
                        builder = new StringBuilder();
                        bundle.putString("dalterel.intent.extra.CLASS_NAME",
                                builder.append(entry.getClassName()).append("-").append(entry.getSubjectName()).toString());
                        break;
                    // img_dot numbers differ from the dialog's: 1 syllabus, 2 notice, 3 diary, 5
                    // warning cards "W", 6 performance, 7 cards "A". Option 4 and any other number
                    // start nothing. The diary, performance and card screens start immediately,
                    // without the DATE flag.
                    case R.id.img_dot:
                        if (option != 1) {
                            if (option != 2) {
                                if (option != 3) {
                                    Intent intent;
                                    String cardType;
                                    if (option != 5) {
                                        if (option == 6) {
                                            Bundle performanceBundle = new Bundle();
                                            screen = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                            performanceBundle.putString("dalterel.intent.extra.SUBJECT", entry.getSubjectName());
                                            performanceBundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                                            performanceBundle.putString("dalterel.intent.extra.CLASS_ID",
                                                    String.valueOf(entry.getClassId()));
                                            performanceBundle.putString("dalterel.intent.extra.SUBID",
                                                    String.valueOf(entry.getSubjectId()));
                                            performanceBundle.putString("extra_activity_from", "teacherPerformance");
                                            TimeTableActivity.this.startActivity(screen.putExtras(performanceBundle));
                                            return;
                                        }
                                        if (option != 7) {
                                            return;
                                        }
                                        intent = new Intent(TimeTableActivity.this,
                                                StudentWarningCardListActivity.class);
                                        cardType = "A";
                                    } else {
                                        intent = new Intent(TimeTableActivity.this,
                                                StudentWarningCardListActivity.class);
                                        cardType = "W";
                                    }
                                    // These card screens receive only the card type and the
                                    // teacher id, without class or subject.
                                    intent.putExtra("dalterel.intent.extra.card_type", cardType);
                                    intent.putExtra("dalterel.intent.extra.TEACHER_ID",
                                            TimeTableActivity.this.teacherId);
                                    TimeTableActivity.this.startActivity(intent);
                                    return;
                                }
                                screen = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("dalterel.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                TimeTableActivity.this.startActivity(screen.putExtras(bundle));
                                return;
                            }
                            screen = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                            bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                            bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                            bundle.putString("dalterel.intent.extra.SELECTED_DATE",
                                    TimeTableActivity.this.mTxtDate.getText().toString());
                            bundle.putString("dalterel.intent.extra.CLASS_NAME", entry.getClassName());
                            bundle.putString("dalterel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                            bundle.putString("dalterel.intent.extra.TEACHER_ID",
                                    String.valueOf(TimeTableActivity.this.teacherId));
                            bundle.putString("dalterel.intent.extra.USer_TEACHER_ID",
                                    String.valueOf(entry.getUserTeacherId()));
                            bundle.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, entry.isNoticeEnabled());
                            bundle.putString("extra_activity_from", "AdminTeacher");
                            bundle.putString("extra_activity_from", "AdminTeacherNotice");
                            break;
                        }
                        screen = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("dalterel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("dalterel.intent.extra.SUBJECT", entry.getSubjectId());
                        builder = new StringBuilder();
                        bundle.putString("dalterel.intent.extra.CLASS_NAME",
                                builder.append(entry.getClassName()).append("-").append(entry.getSubjectName()).toString());
                        break;
                    case R.id.img_menu:
                        // The menu icon opens TeacherTimetableDialog, which uses its own option
                        // numbering.
                        TimeTableActivity.this.showOptionsDialog(entry);
                        return;
                    default:
                        return;
                }
                // Shared tail for every case that breaks out of the switch.
                bundle.putBoolean("dalterel.intent.extra.DATE", TimeTableActivity.this.isDateAllowed);
                TimeTableActivity.this.startActivity(screen.putExtras(bundle));
            }
        });
        // Without extras, teacherId stays 0 and the toolbar title is left as it is.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("dalterel.intent.extra.TEACHER_ID");
            ActionBar actionBar;
            String title;
            if (getIntent().getExtras().containsKey("dalterel.intent.extra.name")) {
                actionBar = getSupportActionBar();
                // The passed name is appended after "Time Table - ".
                title = "Time Table - " + getIntent().getExtras().getString("dalterel.intent.extra.name");
            } else {
                actionBar = getSupportActionBar();
                title = "Time Table";
            }
            actionBar.setTitle(title);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(timetableAdapter);
        // The shown date starts as today's text, in the format every later parse expects.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        today = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        // Both checks compare today with itself, so the flag starts true for the initial day.
        isDateAllowed = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        isDateAllowed = today.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));
        // Parsed from the same text, so it equals today; fetchTimetable's callback builds the
        // first week from it.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // Offline, no fetch is made and nothing retries it here, so timetableList stays null and
        // the list stays empty.
        if (NetworkHelper.isOnline(this)) {
            loadingDialog.show();
            fetchTimetable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; returning true lets the options menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if it is still open when the activity is destroyed, for
        // example when the activity finishes before the fetch answers.
        super.onDestroy();
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismissDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // An item with id 1 opens an OptionsDialog that lists attendance and work with their icons
        // and colours, and home finishes the activity. Every path still returns super's result.
        if (itemId != 1) {
            if (itemId == android.R.id.home) {
                finish();
            }
        } else {
            FragmentManager manager = getSupportFragmentManager();
            ArrayList<MenuOption> list = new ArrayList<>();
            list.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
            list.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
            new OptionsDialog(this, list).show(manager, "");
        }
        return super.onOptionsItemSelected(item);
    }
}
