package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.fragment.BaseFragment;

/**
 * Screen for creating a notice for a class. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class NewNoticeFragment extends BaseFragment {

    public static final String TAG = "NewNoticeFragment";

    private int teacherClassId;
    private boolean isToday;
    private int classId;
    private String subjectId;
    private boolean noticeEnabled;
    private boolean isAdmin;
    private String teacherId;

    public NewNoticeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("New Notice");
        Bundle args = getArguments();
        if (args != null) {
            teacherClassId = args.getInt("dalterel.intent.extra.TEACHER_CLASS_ID");
            isToday = args.getBoolean("dalterel.intent.extra.DATE");
            classId = args.getInt("dalterel.intent.extra.CLASS_ID");
            subjectId = args.getString("dalterel.intent.extra.SUBID");
            noticeEnabled = args.getBoolean(AppUtils.EXTRA_NOTICE_FLAG);
            isAdmin = args.getBoolean("dalterel.intent.extra.is_admin");
            teacherId = args.getString("dalterel.intent.extra.TEACHER_ID");
        }
        return view;
    }
}
