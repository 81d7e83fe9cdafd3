/*
 * Inflates one shared layout for every subclass and fills its two texts: the heading the subclass
 * returns and AppUtils.describeExtras of the fragment's arguments.
 */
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
 * A screen that shows its name and, below it, the arguments it is given; it loads nothing.
 */
public abstract class PlainScreenFragment extends BaseFragment {

    /**
     * Read on every onCreateView, so a changed value shows once the view is recreated.
     */
    protected abstract String getScreenName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText(getScreenName());
        TextView txtValues = view.findViewById(R.id.txtPlainScreenValues);
        // getArguments is null for a fragment given no Bundle; it is handed to describeExtras
        // unchanged.
        txtValues.setText(AppUtils.describeExtras(getArguments()));
        return view;
    }
}
