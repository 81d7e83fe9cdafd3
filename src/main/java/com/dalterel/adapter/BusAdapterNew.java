/*
 * setItems flattens each bus and its routes into one list, and each row's own type field picks its
 * layout and holder, so a row is a bus or a route only by that field. Bus rows read trip, route
 * rows read route, and every tap reports the row's item and current position to the one listener.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.BusItem;

import java.util.ArrayList;

/**
 * The school's buses, each row followed by one row per route of that bus. A tap reports the
 * tapped row's item: a bus (type 0) or a route (type 1).
 */
public class BusAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any type other than 0 gets the route layout, so a route item must never carry 0.
     */
    private static final int TYPE_BUS = 0;

    private final OnBusClickListener listener;
    /**
     * The buses with their routes laid out in display order.
     */
    private final ArrayList<BusItem> rows = new ArrayList<>();

    public interface OnBusClickListener {
        void onItemClick(View v, BusItem busItem, int position);
    }

    public BusAdapterNew(OnBusClickListener listener) {
        this.listener = listener;
    }

    /**
     * For bus A with routes r1 and r2 and bus B with none, rows become A, r1, r2, B, and tapping
     * r2 reports position 2. Nothing is notified here, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<BusItem> buses) {
        rows.clear();
        for (BusItem bus : buses) {
            rows.add(bus);
            // A null subItems means the bus has no route rows.
            if (bus.subItems != null) {
                rows.addAll(bus.subItems);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BUS) {
            return new BusHolder(inflater.inflate(R.layout.row_bus, parent, false));
        }
        return new RouteHolder(inflater.inflate(R.layout.row_bus_route, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final BusItem item = rows.get(position);
        // The holder class follows the view type, so a bus row needs a non-null trip and a route
        // row a non-null route.
        if (holder instanceof BusHolder) {
            BusHolder busHolder = (BusHolder) holder;
            busHolder.txtBusNumber.setText(item.trip.getBusNumber());
            // Set on every bind because holders are reused, so a bus off trip never keeps a
            // previous bus's label.
            busHolder.txtOnTrip.setVisibility(item.trip.isOnTrip() ? View.VISIBLE : View.GONE);
        } else {
            ((RouteHolder) holder).txtRouteName.setText(item.route.getRouteName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class BusHolder extends RecyclerView.ViewHolder {
        final TextView txtBusNumber;
        final TextView txtOnTrip;

        BusHolder(View itemView) {
            super(itemView);
            txtBusNumber = itemView.findViewById(R.id.txtBusNumber);
            txtOnTrip = itemView.findViewById(R.id.txtOnTrip);
        }
    }

    static class RouteHolder extends RecyclerView.ViewHolder {
        final TextView txtRouteName;

        RouteHolder(View itemView) {
            super(itemView);
            txtRouteName = itemView.findViewById(R.id.txtRouteName);
        }
    }
}
