package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen summarising student leaves, opened by FragmentHolderActivity under the tag
 * "StudentLeaveFragment". Plain form: it shows its name and loads nothing.
 */
public class StudentLeaveSummaryFragment extends BaseFragment {

    public StudentLeaveSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Student Leave Summary");
        return view;
    }
}
