/*
 * Holds a copy of the days given to setItems and binds each to a one-TextView cell; which day is
 * highlighted comes from the items themselves, not from a stored position. A tap is passed to the
 * listener with its item and position and changes nothing here, so moving the highlight takes a
 * new setItems call with items whose selected day is updated.
 */
package com.dalterel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.WeekDayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The week strip: one cell per day, showing its short name and day of month. The cell of the
 * selected day is highlighted and scrolled into view.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    private final Context context;
    /**
     * Kept only to scroll to the selected day after the items change.
     */
    private final RecyclerView list;
    private final OnItemClickListener listener;
    private final ArrayList<WeekDayItem> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, WeekDayItem item, int position);
    }

    public AdapterHorizontalList(Context context, RecyclerView list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the days and scrolls the selected one into view.
     */
    public void setItems(List<WeekDayItem> days) {
        items.clear();
        items.addAll(days);
        // Notified before scrolling so the list already counts the new items when asked to scroll
        // to one.
        notifyDataSetChanged();
        // Only the first selected day is scrolled to; with none selected the list stays where it
        // was.
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(items.get(i))) {
                list.scrollToPosition(i);
                break;
            }
        }
    }

    private boolean isSelected(WeekDayItem item) {
        // An item is selected when its dayOfMonth equals its own selectedDayOfMonth, such as 14
        // and 14; a null dayOfMonth is never selected.
        return item.dayOfMonth != null && item.dayOfMonth.equals(item.selectedDayOfMonth);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_week_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final WeekDayItem item = items.get(position);
        holder.txtDate.setText(item.dayName + "\n" + item.dayOfMonth);
        // Both branches set color and background because holders are reused; without the else, a
        // recycled highlighted cell would keep its highlight.
        if (isSelected(item)) {
            holder.txtDate.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.txtDate.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_primary));
        } else {
            holder.txtDate.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.txtDate.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position read at tap time, since it can shift after binding; it is
                // RecyclerView.NO_POSITION (-1) while an update is pending.
                listener.onItemClick(view, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
