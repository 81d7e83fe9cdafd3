/*
 * Keeps every notification loaded so far, appends each fetched page after them, and draws unread
 * ones in bold on all three text views. setItems and updateItem change only the list, so the
 * caller must notify the adapter afterwards; clear refreshes the view itself. A tap hands the
 * listener the row's notification, its adapter position at tap time and its read flag. The caller
 * can then replace that row through updateItem.
 */
package com.dalterel.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications, page after page. Unread ones are shown in bold.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final ItemClickListener listener;
    private final ArrayList<NotificationItem> items = new ArrayList<>();

    public interface ItemClickListener {
        void onItemClick(View view, NotificationItem item, int past_present_future, boolean seen);
    }

    public NotificationAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one page of notifications.
     */
    public void setItems(List<NotificationItem> page) {
        // Keeps arrival order: each page goes after the rows already loaded, so pages must be
        // requested in order.
        items.addAll(page);
    }

    /**
     * Replaces the row with the same id.
     */
    public void updateItem(NotificationItem item) {
        // Scans every row instead of stopping at the first match, so all rows with that id are
        // replaced. With no match the list stays unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
            }
        }
    }

    /**
     * Empties the list and refreshes it.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final NotificationItem item = items.get(position);
        // The style is set on every bind, both ways, because recycled rows keep the last typeface.
        // For example, a read item bound into a row that last showed an unread one turns normal
        // again.
        int style = item.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        holder.txtTitle.setText(item.getTitle());
        holder.txtTitle.setTypeface(null, style);
        holder.txtDescription.setText(item.getDescription());
        holder.txtDescription.setTypeface(null, style);
        holder.txtDate.setText(item.getDate());
        holder.txtDate.setTypeface(null, style);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, item, holder.getAdapterPosition(), item.isRead());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDescription;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDate = itemView.findViewById(R.id.txtNotificationDate);
        }
    }
}
