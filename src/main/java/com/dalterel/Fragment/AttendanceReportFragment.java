package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen for one student's attendance report. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class AttendanceReportFragment extends BaseFragment {

    private int studentId;
    private String activityFrom;

    public AttendanceReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Attendance Report");
        Bundle args = getArguments();
        if (args != null) {
            studentId = args.getInt("dalterel.intent.extra.STUDENT_ID");
            activityFrom = args.getString("extra_activity_from");
        }
        return view;
    }
}
