package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Page of BusTripActivity listing the students of one bus. Plain form: it shows its name and
 * keeps its arguments without loading anything.
 */
public class VehicleStudent extends BaseFragment {

    private int busId;
    private String busNumber;
    private String routeId;

    public VehicleStudent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Vehicle Students");
        Bundle args = getArguments();
        if (args != null) {
            busId = args.getInt("dalterel.intent.extra.BUS_ID");
            busNumber = args.getString("dalterel.intent.extra.BUS_NUMBER");
            routeId = args.getString("dalterel.intent.extra.ROUTE_ID");
        }
        return view;
    }
}
