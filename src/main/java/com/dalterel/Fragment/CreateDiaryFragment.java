package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen for writing a class diary (planner) entry. It receives the whole intent extras of
 * FragmentHolderActivity. Plain form: it shows its name and keeps its arguments without loading
 * anything.
 */
public class CreateDiaryFragment extends BaseFragment {

    private String className;

    public CreateDiaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Create Diary");
        Bundle args = getArguments();
        if (args != null) {
            className = args.getString("dalterel.intent.extra.CLASS_NAME");
        }
        return view;
    }
}
