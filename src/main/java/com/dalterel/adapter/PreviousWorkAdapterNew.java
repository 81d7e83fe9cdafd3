/*
 * Shows the works loaded so far, each with an icon chosen from its type, a title (or the subject
 * when the title is empty), the class and a date. Works flagged as previous works take their date
 * from another field and show an approval icon; the rest hide that icon. addItems and clearItems
 * leave the refresh to the caller. A tap reports the work with its adapter position at tap time.
 */
package com.dalterel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.Work;
import com.dalterel.utils.DateUtils;

import java.util.ArrayList;

/**
 * Works (homework, tests, assignments), page after page, each with a type icon. Previous works
 * also show their approval state.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    private final OnWorkClickListener listener;
    private final ArrayList<Work> items = new ArrayList<>();

    public interface OnWorkClickListener {
        void onWorkClick(View view, Work work, int position);
    }

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    public void addItems(ArrayList<Work> works) {
        items.addAll(works);
    }

    public void clearItems() {
        items.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Work work = items.get(position);
        // The match ignores case, so "TEST" or "test" gets the test icon. Any other type, null
        // included, falls through to the homework icon.
        if ("Test".equalsIgnoreCase(work.getType())) {
            holder.imgType.setImageResource(R.drawable.ic_test_color);
        } else if ("Assignment".equalsIgnoreCase(work.getType())) {
            holder.imgType.setImageResource(R.drawable.ic_assignment);
        } else {
            holder.imgType.setImageResource(R.drawable.ic_homework);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the subject instead.
        holder.txtTitle.setText(TextUtils.isEmpty(work.getTitle()) ? work.getSubject() : work.getTitle());
        holder.txtClass.setText(work.getClassName());
        // Previous works carry Date; the current lists carry StartDate.
        String date = work.isPreviousWork() ? work.getDate() : work.getStartDate();
        // Parses both date and time but shows only the month, day and year.
        holder.txtDate.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", date, "MMM dd, yyyy"));

        // Visibility is set in both branches because rows are recycled. Without that, a row that
        // last showed a previous work would keep its approval icon.
        if (work.isPreviousWork()) {
            holder.imgApproval.setVisibility(View.VISIBLE);
            // Status 1 shows the approved icon, 2 the not-approved icon, and any other value the
            // waiting icon.
            if (work.getApprovalStatus() == 1) {
                holder.imgApproval.setImageResource(R.drawable.ic_approved);
            } else if (work.getApprovalStatus() == 2) {
                holder.imgApproval.setImageResource(R.drawable.ic_not_approved);
            } else {
                holder.imgApproval.setImageResource(R.drawable.ic_waiting);
            }
        } else {
            holder.imgApproval.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the row is tapped, not when it is bound.
                listener.onWorkClick(view, work, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final ImageView imgApproval;
        final TextView txtTitle;
        final TextView txtClass;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgType);
            imgApproval = itemView.findViewById(R.id.imgApproval);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtDate = itemView.findViewById(R.id.txtWorkDate);
        }
    }
}
