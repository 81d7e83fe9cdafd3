package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Page of BusTripActivity for one bus trip. Plain form: it shows its name and keeps its
 * arguments without loading anything.
 */
public class BusTripFragment extends BaseFragment {

    private int busId;
    private int tripId;
    private String busNumber;
    private String routeId;
    private boolean isOnTrip;

    public BusTripFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Bus Trip");
        Bundle args = getArguments();
        if (args != null) {
            busId = args.getInt("dalterel.intent.extra.BUS_ID");
            tripId = args.getInt("dalterel.intent.extra.TRIP_ID");
            busNumber = args.getString("dalterel.intent.extra.BUS_NUMBER");
            routeId = args.getString("dalterel.intent.extra.ROUTE_ID");
            isOnTrip = args.getBoolean("dalterel.intent.extra.IS_ON_TRIP");
        }
        return view;
    }
}
