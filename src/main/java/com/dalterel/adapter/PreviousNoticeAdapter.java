/*
 * Holds the notices loaded so far and shows each with its description, a reformatted date and a
 * "Sent to" line built from its target. addItems and clearItems change the list without refreshing
 * the view, so the caller notifies the adapter after them. A tap reports the notice with its
 * current adapter position.
 */
package com.dalterel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.Notice;
import com.dalterel.utils.DateUtils;

import java.util.ArrayList;

/**
 * Notices, page after page: the text, the date and whom the notice was sent to.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    /**
     * Used to inflate rows in place of the parent's context.
     */
    private final Context context;
    private final OnNoticeClickListener listener;
    private final ArrayList<Notice> items = new ArrayList<>();

    public interface OnNoticeClickListener {
        void onNoticeClick(View view, Notice notice, int position);
    }

    public PreviousNoticeAdapter(Context context, OnNoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(ArrayList<Notice> notices) {
        items.addAll(notices);
    }

    public void clearItems() {
        items.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Notice notice = items.get(position);
        holder.txtDescription.setText(notice.getDescription());
        // The server may wrap the date in double quotes.
        String date = notice.getDate() == null ? null : notice.getDate().replace("\"", "");
        // Parses month/day/year and shows it as an abbreviated month, the day and the year. What
        // comes back for null or unparsable input depends on DateUtils.convertDate.
        holder.txtDate.setText(DateUtils.convertDate("MM/dd/yyyy", date, "MMM dd, yyyy"));
        holder.txtSentTo.setText("Sent to " + notice.getEntityFor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects inserts or removals made since
                // binding. It can be NO_POSITION (-1) while the layout is changing.
                listener.onNoticeClick(view, notice, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDescription;
        final TextView txtDate;
        final TextView txtSentTo;

        ViewHolder(View itemView) {
            super(itemView);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDate = itemView.findViewById(R.id.txtNoticeDate);
            txtSentTo = itemView.findViewById(R.id.txtSentTo);
        }
    }
}
