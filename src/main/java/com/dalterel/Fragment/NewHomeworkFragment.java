package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen for creating a work for a class. Plain form: it shows its name and keeps its arguments
 * without loading anything.
 */
public class NewHomeworkFragment extends BaseFragment {

    public static final String TAG = "NewHomeworkFragment";

    private int teacherClassId;
    private boolean isToday;

    public NewHomeworkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("New Homework");
        Bundle args = getArguments();
        if (args != null) {
            teacherClassId = args.getInt("dalterel.intent.extra.TEACHER_CLASS_ID");
            isToday = args.getBoolean("dalterel.intent.extra.DATE");
        }
        return view;
    }
}
