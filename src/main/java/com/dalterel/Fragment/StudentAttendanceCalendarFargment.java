package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen showing one student's attendance as a calendar. It receives the whole intent extras of
 * FragmentHolderActivity. Plain form: it shows its name and keeps its arguments without loading
 * anything.
 */
public class StudentAttendanceCalendarFargment extends BaseFragment {

    public static final String TAG = "StudentAttendanceCalendarFargment";

    private int studentId;
    private String studentName;

    public StudentAttendanceCalendarFargment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Student Attendance Calendar");
        Bundle args = getArguments();
        if (args != null) {
            studentId = args.getInt("dalterel.intent.extra.STUDENT_ID");
            studentName = args.getString("dalterel.intent.extra.name");
        }
        return view;
    }
}
