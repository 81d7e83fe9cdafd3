/*
 * Shows one class's weekly timetable: a horizontal strip of the seven days around a chosen date,
 * and a vertical list of that day's periods sorted by start time, where taps on a period open
 * related screens such as syllabus, homework, notices, attendance, diary, gallery, warning cards,
 * leave and performance. onCreateView binds the views, reads the class id and the mode from the
 * arguments, and calls setupRecyclerViews, which builds the period adapter and starts two
 * requests: the timetable of the class and the list of classes for the floating button's picker.
 * The timetable reply fills timeTableEntries, then showWeekDates builds the strip and calls
 * filterTimeTableByDay, which copies one day's slots into the adapter. Tapping a day or picking a
 * date reruns showWeekDates, and choosing another class reruns loadTimeTable. A single
 * LoadingDialog is shown by each request and dismissed on that request's reply paths.
 */
package com.dalterel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalterel.R;
import com.dalterel.adapter.AdapterHorizontalList;
import com.dalterel.adapter.AdminTecherTimeTableAdapter;
import com.dalterel.adapter.BooleanTypeAdapter;
import com.dalterel.api.ApiClient;
import com.dalterel.dialog.ClassPickerDialog;
import com.dalterel.dialog.ClassTimetableDialog;
import com.dalterel.model.ClassInfo;
import com.dalterel.model.MenuOption;
import com.dalterel.model.TimeTableSlot;
import com.dalterel.model.WeekDayItem;
import com.dalterel.ui.AllTeacherTimeTableActivity;
import com.dalterel.ui.AttendanceActivity;
import com.dalterel.ui.DiaryActivity;
import com.dalterel.ui.GalleryActivity;
import com.dalterel.ui.HomeworkTabActivity;
import com.dalterel.ui.LeaveApplicationsActivity;
import com.dalterel.ui.NoticeTabActivity;
import com.dalterel.ui.PerformanceTabActivity;
import com.dalterel.ui.StudentWarningCardListActivity;
import com.dalterel.ui.SyllabusCoveredNextScreen;
import com.dalterel.ui.TeacherProfileActivity;
import com.dalterel.ui.widget.OptionsDialog;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.LoadingDialog;
import com.dalterel.utils.SessionPrefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own DatePickerDialog listener, so showDatePicker passes this and the picked day
 * arrives in onDateSet.
 */
public class AllTeacherTimeTableFragment extends core.base.fragment.BaseFragment implements DatePickerDialog.OnDateSetListener
{
    /**
     * Host context saved in onAttach and set to null in onDetach; the network callbacks check
     * isAdded before they use it.
     */
    private Context context;

    /**
     * Every slot returned for the current class across the whole week; null until the first
     * timetable reply, and filterTimeTableByDay copies only one day's slots from it into the
     * adapter.
     */
    private ArrayList<TimeTableSlot> timeTableEntries;

    /**
     * Class whose timetable is requested; read from the CLASS_ID argument, so it is 0 when the
     * argument is missing, and replaced when a class is picked from the floating button's dialog.
     */
    private int classId;
    /**
     * Starts at the current time. onDateSet moves it to the picked day.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * True when the shown date text equals todayDate; it goes as the DATE extra to the homework
     * and notice screens, while the attendance branches compute their own local copy.
     */
    boolean isToday = false;

    /**
     * dateText shows the selected date as "MMM dd, yyyy", the same format as todayDate; emptyView
     * is shown whenever the chosen day has no periods.
     */
    TextView dateText , emptyView;
    /**
     * dateList holds the horizontal week strip and classList the periods of the selected day.
     */
    RecyclerView dateList, classList;
    /**
     * Opens the class picker; onCreateView hides it for user type 2.
     */
    FloatingActionButton fab;

    /**
     * Adapter of classList, created once in setupRecyclerViews and emptied and refilled by
     * filterTimeTableByDay on each day change.
     */
    private AdminTecherTimeTableAdapter classAdapter;

    /**
     * Today's date as "MMM dd, yyyy", set once in onCreateView; every isToday check compares
     * display strings against it, not Date values.
     */
    String todayDate;

    /**
     * One dialog shared by loadTimeTable, loadClasses and the class picker; each request shows it
     * and dismisses it on its own reply paths.
     */
    private LoadingDialog progressDialog;

    /**
     * Day the week strip is built around; starts as the current moment in onCreateView and is
     * replaced by each showWeekDates call.
     */
    private Date selectedDate;
    public static String TAG = "AllTeacherTimeTableFragment";

    /**
     * True unless the arguments contain a USER_TYPE key; picks the teacher timetable endpoint,
     * otherwise the student one, which also gets the session's student id.
     */
    private boolean isTeacherMode = true;

    /**
     * Classes offered by the floating button's picker; null until loadClasses gets a Success
     * reply, and the button does nothing while it is null or empty.
     */
    private ArrayList<ClassInfo> classes;

    // builds the seven days of the week that contains the given date
    private void showWeekDates(final Context context, final Date date) {
        // A class switch rebuilds the strip around the day shown last.
        selectedDate = date;
        // Any exception inside is printed and swallowed, and the steps after it, including the
        // dismiss at the bottom, are skipped.
        try {

            List<WeekDayItem> data = new ArrayList<>();

            // Seven passes, i from 0 to 6, each starting again from the given date rather than
            // from the previous entry.
            for (int i = 0; i <= 6; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Moving to the calendar's first day of week keeps the strip on the week that
                // contains the date; with Sunday first, a Wednesday yields Sunday through
                // Saturday, and with Monday first it yields Monday through Sunday.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                cal.add(Calendar.DAY_OF_YEAR, i);

                Date nextDate = cal.getTime();
                // English abbreviated name such as "Wed"; filterTimeTableByDay matches slot days
                // against this text, so the locale here must stay English.
                String simpleDate = new SimpleDateFormat("EEE", Locale.ENGLISH).format(nextDate);
                // Two-digit day of month of this strip entry, for example "07".
                String monthName = (String) android.text.format.DateFormat.format("dd", nextDate);
                // This local todayDate shadows the field and holds the day of month of the date
                // the strip is built around, not today's.
                String todayDate = (String) android.text.format.DateFormat.format("dd", date);

                // Each item keeps the entry's time in milliseconds, which the click handler uses
                // to set the label and rebuild around that day.
                WeekDayItem item = new WeekDayItem(simpleDate, monthName, todayDate, cal.getTimeInMillis());

                data.add(item);
            }

            String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);

            // The list is filtered to the weekday of the given date itself, so the periods shown
            // match that date and not the first strip entry.
            filterTimeTableByDay(today);

            // A new adapter and listener are created on each call, replacing the previous strip.
            AdapterHorizontalList mAdapter = new AdapterHorizontalList(context, dateList, new AdapterHorizontalList.OnItemClickListener() {
                @Override
                public void onItemClick(View anchorView, WeekDayItem item, int position) {
                    // The date label takes the tapped day; isToday is then recomputed by comparing
                    // that text with the todayDate field, since the loop's local todayDate is out
                    // of scope here.
                    dateText.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                    isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
                    // Marks the tapped cell with white text on the theme's primary colour.
                    TextView day = anchorView.findViewById(R.id.txtDate);
                    day.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    day.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                    // Filters by the tapped day's abbreviated name; the rebuild below filters
                    // again with the same name and sets selectedDate to the tapped day.
                    filterTimeTableByDay(item.dayName);

                    showWeekDates(context, new Date(item.timeInMillis));
                }
            });
            mAdapter.setItems(data);
            dateList.setAdapter(mAdapter);

            // This dismiss is how a successful timetable load closes its dialog, because
            // loadTimeTable returns right after calling showWeekDates.
            if (progressDialog != null)
                progressDialog.dismiss(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the slots whose day starts with the given abbreviation and shows them in
     * start-time order; emptyView is shown when none match or when there are no slots at all.
     */
    private void filterTimeTableByDay(String day) {
        try {
            // temp stays empty when there are no entries, which is what turns on the empty view at
            // the end.
            final ArrayList<TimeTableSlot> temp = new ArrayList<>();

            // Clearing first means a day with no periods leaves the list empty instead of still
            // showing the previous day's periods.
            if (classAdapter != null) {
                classAdapter.clear();
                classAdapter.notifyDataSetChanged();
            }

            if (timeTableEntries != null && timeTableEntries.size() > 0) {
                // Relies on setupRecyclerViews having created the adapter before loadTimeTable can
                // fill timeTableEntries.
                classAdapter.clear();
                for (int i = 0; i < timeTableEntries.size(); i++) {
                    String entryDay = timeTableEntries.get(i).getDay();
                    // Only the first three letters are compared, case-insensitively, against the
                    // "EEE" text from the week strip. "Monday" becomes "Mon" and "Fri" stays
                    // "Fri". A slot matches only when the server's day name begins with the
                    // English abbreviated day name.
                    entryDay = entryDay.substring(0, Math.min(entryDay.length(), 3));
                    if (entryDay.equalsIgnoreCase(day)) {
                        temp.add(timeTableEntries.get(i));
                    }
                }

                // orders the periods by their start time
                Collections.sort(temp, new Comparator<TimeTableSlot>() {
                    @Override
                    public int compare(TimeTableSlot lhs, TimeTableSlot rhs) {
                        // Timing is read as an "hh:mm a" start, a dash, then the end; for "09:00
                        // AM-09:45 AM" only "09:00 AM" is parsed. A new formatter is made for each
                        // comparison.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        Date dt1;
                        Date dt2;
                        try {
                            dt1 = sdf.parse(lhs.getTiming().split("-")[0]);
                            dt2 = sdf.parse(rhs.getTiming().split("-")[0]);
                            // "08:15 AM" sorts before "01:30 PM" because the times are compared as
                            // parsed dates, not as text.
                            return dt1.compareTo(dt2);
                        } catch (ParseException e) {
                            // An unparsable start time makes the pair compare as equal instead of
                            // stopping the sort.
                            return 0;
                        }
                    }
                });

                // Hidden as soon as the week has any slot; the check below shows it again if this
                // day had none.
                emptyView.setVisibility(View.GONE);

                classAdapter.addAll(temp);
                classAdapter.notifyDataSetChanged();
            }

            if (temp.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the period's options dialog and turns the chosen position into a screen launch; the
     * dialog is told whether the period's teacher is the class teacher.
     */
    private void showClassOptions(TimeTableSlot timeTableSlot) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Positions 1 to 10 are handled; any other position leaves the intent null and nothing
        // starts.
        final ClassTimetableDialog optionsFragment = new ClassTimetableDialog(getActivity(), timeTableSlot.isClassTeacher(), new ClassTimetableDialog.OptionListener() {
            @Override
            public void onOptionSelected(int position) {
                // Most cases only fill these two, and the single startActivity after the switch
                // launches them; cases 7 and 8 start their screen directly instead.
                Intent mHomeIntent = null;
                Bundle mHomeBundle = null;
                switch (position) {
                    case 1:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, SyllabusCoveredNextScreen.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", timeTableSlot.getTeacherClassId());
                        mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", timeTableSlot.getClassId());
                        mHomeBundle.putInt("dalterel.intent.extra.SUBJECT", timeTableSlot.getSubjectId());
                        // Screen title joins class and subject, for example "5A-Maths".
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName() + "-" + timeTableSlot.getSubjectName());
                        // Syllabus is always opened with DATE false, unlike homework and notices,
                        // which pass isToday.
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", false);
                        break;
                    case 2:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, HomeworkTabActivity.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", timeTableSlot.getTeacherClassId());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName());
                        mHomeBundle.putString("dalterel.intent.extra.TEACHER_ID", String.valueOf(timeTableSlot.getTeacherId()));
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, NoticeTabActivity.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", timeTableSlot.getTeacherClassId());
                        mHomeBundle.putString("dalterel.intent.extra.TEACHER_ID", String.valueOf(timeTableSlot.getTeacherId()));
                        mHomeBundle.putString("dalterel.intent.extra.USer_TEACHER_ID", String.valueOf(timeTableSlot.getUserTeacherId()));
                        mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", timeTableSlot.getClassId());
                        // The selected date is passed as the label's "MMM dd, yyyy" text.
                        mHomeBundle.putString("dalterel.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName());
                        mHomeBundle.putString("extra_activity_from","AdminTeacherNotice");
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, GalleryActivity.class);
                        mHomeBundle.putString("extra_activity_from", "GalleryAdmin");
                        mHomeBundle.putInt("dalterel.intent.extra.ID", timeTableSlot.getTeacherId());
                        mHomeBundle.putString("extra_entity_for", "Teacher");
                        mHomeBundle.putString("dalterel.intent.extra.name", timeTableSlot.getTeacherName());
                        break;
                    case 5:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, DiaryActivity.class);
                        mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", timeTableSlot.getClassId());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName());
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", timeTableSlot.getTeacherClassId());
                        mHomeBundle.putInt("dalterel.intent.extra.SUBJECT", timeTableSlot.getSubjectId());
                        break;
                    case 6:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, AttendanceActivity.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", timeTableSlot.getTeacherClassId());
                        mHomeBundle.putString("dalterel.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName());
                        mHomeBundle.putString("dalterel.intent.extra.SUBID", String.valueOf(timeTableSlot.getSubjectId()));
                        // Local copy recomputed from the label, shadowing the field, so attendance
                        // gets a value that matches the label at this moment.
                        boolean isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                        // Here extra_activity_from is a boolean telling attendance whether the
                        // period's teacher is the class teacher, while other screens get a string
                        // under the same key.
                        if (timeTableSlot.isClassTeacher())
                            mHomeBundle.putBoolean("extra_activity_from", true);
                        else
                            mHomeBundle.putBoolean("extra_activity_from", false);
                        // Coordinators also get a CALL_FROM marker.
                        if (SessionPrefs.isCoordinator(context))
                            mHomeBundle.putString("dalterel.intent.extra.CALL_FROM", "coordinateClass");
                        break;
                    case 7:
                        // Warning cards use card type "W", and is_admin is true only for user type
                        // 1.
                        startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("dalterel.intent.extra.TEACHER_ID", timeTableSlot.getTeacherId()).putExtra("dalterel.intent.extra.SUBID", timeTableSlot.getSubjectId()).putExtra("dalterel.intent.extra.CLASS_ID", timeTableSlot.getClassId()).putExtra("dalterel.intent.extra.card_type", "W").putExtra("dalterel.intent.extra.is_admin", SessionPrefs.getUserType(getActivity()) == 1));
                        break;
                    case 8:
                        // Same screen and extras with card type "A".
                        startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("dalterel.intent.extra.TEACHER_ID", timeTableSlot.getTeacherId()).putExtra("dalterel.intent.extra.SUBID", timeTableSlot.getSubjectId()).putExtra("dalterel.intent.extra.CLASS_ID", timeTableSlot.getClassId()).putExtra("dalterel.intent.extra.card_type", "A").putExtra("dalterel.intent.extra.is_admin", SessionPrefs.getUserType(getActivity()) == 1));
                        break;

                    case 9:
                        // When leave is disabled, the toast is shown and the return skips the
                        // launch below.
                        if (SessionPrefs.isLeaveEnabled(getActivity())) {
                            mHomeBundle = new Bundle();
                            mHomeIntent = new Intent(context, LeaveApplicationsActivity.class);
                            mHomeBundle.putInt("dalterel.intent.extra.TEACHER_ID", timeTableSlot.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;

                    case 10:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, PerformanceTabActivity.class);
                        mHomeBundle.putString("dalterel.intent.extra.SUBJECT", timeTableSlot.getSubjectName());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", timeTableSlot.getClassName());
                        // Performance takes the class and subject ids as strings, unlike the int
                        // extras other screens get.
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_ID", String.valueOf(timeTableSlot.getClassId()));
                        mHomeBundle.putString("dalterel.intent.extra.SUBID", String.valueOf(timeTableSlot.getSubjectId()));
                        mHomeBundle.putString("extra_activity_from","teacherPerformance");
                        break;
                }
                if (null != mHomeIntent) {
                    startActivity(mHomeIntent.putExtras(mHomeBundle));
                }
            }
        });
        optionsFragment.show(manager, "");
    }

    /**
     * Sets up both lists, wires period taps to screen launches, then starts the timetable and
     * class requests; it must run after the views and progressDialog exist, which onCreateView
     * makes sure of.
     */
    private void setupRecyclerViews() {
        dateList.setHasFixedSize(true);
        dateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        classList.setHasFixedSize(true);

        // The listener reports which child view was tapped and a position; for the dot button the
        // position is read as a menu choice from 1 to 8, numbered differently from the options
        // dialog in showClassOptions.
        classAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, TimeTableSlot item, int mPosition) {

                Intent mHomeIntent = null;
                Bundle mHomeBundle = null;

                switch (view.getId()) {
                    case R.id.btn_dot:
                        switch (mPosition) {
                            case 1:
                                mHomeBundle = new Bundle();
                                mHomeIntent = new Intent(context, NoticeTabActivity.class);
                                mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                mHomeBundle.putString("dalterel.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                                mHomeBundle.putString("dalterel.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                                mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", item.getClassId());
                                mHomeBundle.putString("dalterel.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName());
                                mHomeBundle.putString("extra_activity_from","AdminTeacherNotice");
                                mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                                break;
                            case 2:
                                mHomeBundle = new Bundle();
                                mHomeIntent = new Intent(context, GalleryActivity.class);
                                mHomeBundle.putString("extra_activity_from", "GalleryAdmin");
                                mHomeBundle.putInt("dalterel.intent.extra.ID", item.getTeacherId());
                                mHomeBundle.putString("extra_entity_for", "Teacher");
                                mHomeBundle.putString("dalterel.intent.extra.name", item.getTeacherName());
                                break;
                            case 3:
                                mHomeBundle = new Bundle();
                                mHomeIntent = new Intent(context, DiaryActivity.class);
                                mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", item.getClassId());
                                mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName());
                                mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                mHomeBundle.putInt("dalterel.intent.extra.SUBJECT", item.getSubjectId());
                                break;
                            case 4:
                                mHomeBundle = new Bundle();
                                mHomeIntent = new Intent(context, AttendanceActivity.class);
                                mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                mHomeBundle.putString("dalterel.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName());
                                mHomeBundle.putString("dalterel.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                boolean isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
                                mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                                if (item.isClassTeacher())
                                    mHomeBundle.putBoolean("extra_activity_from", true);
                                else
                                    mHomeBundle.putBoolean("extra_activity_from", false);
                                if (SessionPrefs.isCoordinator(context))
                                    mHomeBundle.putString("dalterel.intent.extra.CALL_FROM", "coordinateClass");
                                break;
                            case 5:
                                // Unlike the options dialog, these warning-card launches pass only
                                // the teacher id and the card type.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("dalterel.intent.extra.TEACHER_ID", item.getTeacherId()).putExtra("dalterel.intent.extra.card_type", "W"));
                                break;
                            case 6:
                                if (SessionPrefs.isLeaveEnabled(getActivity())) {
                                    mHomeBundle = new Bundle();
                                    mHomeIntent = new Intent(context, LeaveApplicationsActivity.class);
                                    mHomeBundle.putInt("dalterel.intent.extra.TEACHER_ID", item.getTeacherId());
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                break;
                            case 7:
                                mHomeBundle = new Bundle();
                                mHomeIntent = new Intent(context, PerformanceTabActivity.class);
                                mHomeBundle.putString("dalterel.intent.extra.SUBJECT", item.getSubjectName());
                                mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName());
                                mHomeBundle.putString("dalterel.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                                mHomeBundle.putString("dalterel.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                mHomeBundle.putString("extra_activity_from","teacherPerformance");
                                break;
                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("dalterel.intent.extra.TEACHER_ID", item.getTeacherId()).putExtra("dalterel.intent.extra.card_type", "A"));
                                break;
                        }
                        break;
                    // The syllabus and homework buttons build the same bundles as options 1 and 2
                    // of showClassOptions.
                    case R.id.btn_syllabus:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, SyllabusCoveredNextScreen.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        mHomeBundle.putInt("dalterel.intent.extra.CLASS_ID", item.getClassId());
                        mHomeBundle.putInt("dalterel.intent.extra.SUBJECT", item.getSubjectId());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", false);
                        break;
                    case R.id.btn_homework:
                        mHomeBundle = new Bundle();
                        mHomeIntent = new Intent(context, HomeworkTabActivity.class);
                        mHomeBundle.putInt("dalterel.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        mHomeBundle.putString("dalterel.intent.extra.CLASS_NAME", item.getClassName());
                        mHomeBundle.putString("dalterel.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        mHomeBundle.putBoolean("dalterel.intent.extra.DATE", isToday);
                        break;
                    // The category image opens the full options dialog for this period.
                    case R.id.img_category:
                        showClassOptions(item);
                        break;
                    default:
                        // Any other tapped view opens the teacher's profile, but only for user
                        // type 1; other users get no action.
                        if (SessionPrefs.getUserType(getActivity())==1)
                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class).putExtra("dalterel.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId())));
                }

                if (null != mHomeIntent) {
                    startActivity(mHomeIntent.putExtras(mHomeBundle));
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        classList.setLayoutManager(linearLayoutManager);
        classList.setAdapter(classAdapter);
        // The timetable is requested first, then the classes; both requests show the same dialog.
        loadTimeTable();

        loadClasses();
    }

    /**
     * Fetches the classes for the picker into classes; it does not touch the timetable or the
     * lists.
     */
    private void loadClasses() {
        // Offline, it shows a toast and returns before the dialog is shown.
        if (!core.network.NetworkHelper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        //populating the available classes
        progressDialog.show();
        try {
            JsonObject mRequest = new JsonObject();
            mRequest.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));

            //validating COORDINATOR for fetching specific class
            if (SessionPrefs.getUserType(getActivity()) == 3 && SessionPrefs.isCoordinator(getActivity()))
                mRequest.addProperty("Id", SessionPrefs.getUserId(getActivity()));
            else
                mRequest.addProperty("Id", -1);

            // The session token goes with each request.
            Call<JsonObject> call = ApiClient.getInstance(getActivity()).getService().getClasses(AppUtils.getToken(getActivity()), mRequest);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The reply can come after the fragment has left its screen.
                    if (!isAdded())
                        return;
                    // The body is checked before the status code, so a reply with no body shows
                    // response.message() whatever its code.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String status = response.body().get("Status").getAsString();
                            // Only a Success status replaces classes; any other status shows the
                            // server's Message and keeps the previous list.
                            if (status.equalsIgnoreCase("Success")) {
                                com.google.gson.JsonArray classesArray = response.body().getAsJsonArray("Classes");

                                classes = new ArrayList<>();
                                GsonBuilder builder = new GsonBuilder();
                                // Boolean fields are read through BooleanTypeAdapter, and lenient
                                // mode relaxes the JSON syntax Gson accepts.
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();

                                // An empty array leaves classes as an empty list, so the floating
                                // button still does nothing.
                                if (classesArray.size() > 0) {
                                    for (int i = 0; i < classesArray.size(); i++) {
                                        ClassInfo thisClass = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassInfo.class);
                                        classes.add(thisClass);
                                    }
                                }
                                if (progressDialog != null)
                                    progressDialog.dismiss(getActivity());
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(getActivity());
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(getActivity());
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure or an unreadable reply ends here.
                    if (!isAdded())
                        return;
                    if (progressDialog != null)
                        progressDialog.dismiss(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the week's slots for classId and rebuilds the strip and list from them.
     */
    private void loadTimeTable() {
        if (!core.network.NetworkHelper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        try {

            JsonObject mRequest = new JsonObject();
            mRequest.addProperty("DbCon", SessionPrefs.getDbCon(context));
            mRequest.addProperty("ClassId", classId);
            // Student mode also sends the session's student id.
            if (!isTeacherMode)
                mRequest.addProperty("StudentId", SessionPrefs.getStudentId(context));

            // isTeacherMode picks the endpoint; both get the same token and request.
            Call<JsonObject> call = isTeacherMode ? ApiClient.getInstance(context).getService().getTeacherTimeTable(AppUtils.getToken(getActivity()), mRequest) : ApiClient.getInstance(context).getService().getStudentTimeTable(AppUtils.getToken(getActivity()), mRequest);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The reply can come after the fragment has left its screen.
                    if (!isAdded())
                        return;
                    // Unlike loadClasses, the status code is checked before the body.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject JsonObject = response.body();
                            if (JsonObject.get("Status").getAsString().equalsIgnoreCase("Success")) {

                                // A null timetable leaves no periods of the previous class, and
                                // control falls through to the shared dismiss at the bottom.
                                if (response.body().get("TimeTableData").isJsonNull()) {
                                    timeTableEntries = new ArrayList<>();
                                    classList.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                if (!response.body().get("TimeTableData").isJsonNull()) {

                                    com.google.gson.JsonArray mJsonArray = response.body().getAsJsonArray("TimeTableData");

                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();

                                    // The previous class's slots are dropped before parsing.
                                    timeTableEntries = new ArrayList<>();

                                    if (mJsonArray.size() > 0) {
                                        for (int i = 0; i < mJsonArray.size(); i++) {
                                            TimeTableSlot item = gson.fromJson(mJsonArray.get(i).getAsJsonObject(), TimeTableSlot.class);
                                            timeTableEntries.add(item);
                                        }

                                        // showWeekDates reuses selectedDate, filters for that
                                        // weekday and dismisses the dialog, so the early return
                                        // skips the shared dismiss at the bottom.
                                        showWeekDates(context, selectedDate);

                                        // Shows the list again after a null or empty reply hid it.
                                        classList.setVisibility(View.VISIBLE);
                                        return;

                                    } else {

                                        // An empty array dismisses here because the return skips
                                        // the shared dismiss; timeTableEntries stays empty.
                                        if (progressDialog != null)
                                            progressDialog.dismiss(context);

                                        classList.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else if (progressDialog == null) {
                                    return;
                                }
                            } else {
                                // A non-Success status keeps the previous slots, strip and list
                                // and only shows the server's Message.
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    // Shared dismiss for every path that did not return early.
                    if (progressDialog != null)
                        progressDialog.dismiss(context);

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded())
                        return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null)
                        progressDialog.dismiss(context);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The picker always opens on today, not on the date currently shown.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // The cast requires the host context to be an AppCompatActivity. The picker is shown on
        // the activity's support fragment manager.
        dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.applyPickerTheme(context, dpd);
    }

    /**
     * Moves the view to the picked day when it lies in the session, and otherwise only shows a
     * warning.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, year);
        calendar1.set(Calendar.MONTH, monthOfYear);
        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The shared calendar keeps its time of day; only year, month and day change.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Formatting and parsing back through "MMM dd, yyyy" gives both the label text and a Date
        // built from that text alone.
        String dt=DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        Date date = DateUtils.parseDate("MMM dd, yyyy",dt);

        // isDateInSession decides whether the day is shown; days outside the session leave the
        // label, strip and list unchanged.
        if (AppUtils.isDateInSession(date, context)) {
            // The comparison is on the formatted text, so picking today's date sets isToday true
            // whatever the time.
            isToday = todayDate.equalsIgnoreCase(dt);
            // The strip and list are rebuilt around the picked day before the label changes;
            // showWeekDates does not read the label.
            showWeekDates(context, date);
           dateText.setText(dt);
        }
        else
            {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the host context for dialogs, toasts and requests; onCreateView and the requests run
     * after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the toolbar item with id 1, which onOptionsItemSelected handles.
        if (SessionPrefs.getUserType(context) == 1) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    /**
     * Binds the views, reads the arguments and starts loading; the order matters because
     * setupRecyclerViews calls loadTimeTable, which needs progressDialog, classId, isTeacherMode
     * and selectedDate already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        dateText = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        dateList = view.findViewById(R.id.recyclerTime);
        classList = view.findViewById(R.id.recyclerPreviousWork);

        // Built with the context saved in onAttach.
        progressDialog = new LoadingDialog(context, "Please wait...");

        Bundle mArgument = this.getArguments();
        if (mArgument != null) {
            // A missing CLASS_ID reads as 0.
            classId = mArgument.getInt("dalterel.intent.extra.CLASS_ID");
            // Only the key's presence matters; its value is not read.
            if (mArgument.containsKey("dalterel.intent.extra.USER_TYPE"))
                isTeacherMode = false;
        }

        if (SessionPrefs.getUserType(getActivity()) == 2) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        dateText.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        // Label and todayDate come from the same formatted current date, so isToday starts true.
        todayDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());

        selectedDate = new Date();

        setupRecyclerViews();

        return view;
    }



    /**
     * Dismisses the shared dialog so it does not outlive the view while a request is still
     * pending.
     */
    @Override
    public void onDestroyView() {

        if (progressDialog != null)
            progressDialog.dismiss(context);

        super.onDestroyView();
    }

    /**
     * Clearing context here is why the callbacks check isAdded before they use it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Item 1 opens an OptionsDialog with two entries; every item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> menuList = new ArrayList<>();
            menuList.add(new MenuOption(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            menuList.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));

            final OptionsDialog optionsFragment = new OptionsDialog(context, menuList);
            optionsFragment.show(manager, "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Bound to the date label; opens the date picker.
     */
    @OnClick(R.id.date)
    void onClick() {
        showDatePicker();
    }

    /**
     * Opens the class picker once classes are loaded; choosing a class changes the title, classId
     * and the activity's static selectedClassId, then reloads the timetable.
     */
    @OnClick(R.id.fab)
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            if (classes != null && classes.size() > 0) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                // The current classId is passed to the picker along with "TimeTable".
                final ClassPickerDialog pickerFragment = new ClassPickerDialog(getActivity(), classes, classId, "TimeTable", new ClassPickerDialog.PickerListener() {
                    @Override
                    public void onItemSelected(int position) {

                    }

                    @Override
                    public void onClassSelected(int classId, String className) {
                        ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                        // The fragment field is set through the outer this because the parameter
                        // has the same name.
                        AllTeacherTimeTableFragment.this.classId = classId;

                        // The static field on the activity makes the choice visible outside this
                        // fragment.
                        AllTeacherTimeTableActivity.selectedClassId = classId;

                        // loadTimeTable checks the network and shows the dialog again itself.
                        if (core.network.NetworkHelper.isOnline(context)) {
                            progressDialog.show();
                            loadTimeTable();
                        } else
                            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                });
                pickerFragment.show(manager, "");
            }
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the system call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


}
