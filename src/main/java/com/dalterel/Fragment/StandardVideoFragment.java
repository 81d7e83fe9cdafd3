package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Tab of YoutubeThumbnailActivityNew listing the videos of a class and subject, either the
 * school's or the standard ones. Plain form: it shows its name and keeps its arguments without
 * loading anything.
 */
public class StandardVideoFragment extends BaseFragment {

    private String classId;
    private String subjectId;
    private boolean isSchoolVideo;

    public StandardVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Videos");
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getString("dalterel.intent.extra.CLASS_ID");
            subjectId = args.getString("dalterel.intent.extra.SUBID");
            isSchoolVideo = args.getBoolean("dalterel.intent.extra.IS_SCHOOL_VIDEO");
        }
        return view;
    }
}
