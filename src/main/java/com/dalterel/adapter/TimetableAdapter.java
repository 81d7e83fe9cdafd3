/*
 * Lists a teacher's periods with start time, subject and class. Four buttons and the menu icon
 * share one listener that reports the tapped view, the entry and the row's adapter position. The
 * dot icon opens OptionMenu and reports the dot view, the entry and the chosen option number
 * through the same callback, so the third argument is a position or an option depending on the
 * view. clearItems and addItems do not refresh the view, so the caller notifies the adapter after
 * them.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.TimetableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One teacher's periods on one day. The buttons report the tapped view with the row's position;
 * the dot icon opens a menu whose choice is reported as its option number.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    /**
     * Parallel to DOT_OPTIONS by index. The numbers skip 4, so "Warning card" reports 5 and
     * "Appreciation card" reports 7. These are the values the listener receives, so they must
     * match how it handles options.
     */
    private static final int[] DOT_OPTION_IDS = {1, 2, 3, 5, 6, 7};
    private static final String[] DOT_OPTIONS = {"Syllabus", "Notice", "Diary", "Warning card",
            "Performance", "Appreciation card"};

    private final OnItemClickListener listener;
    private final ArrayList<TimetableEntry> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int option);
    }

    public TimetableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List<TimetableEntry> entries) {
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teacher_period, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final TimetableEntry entry = items.get(position);
        // The start time is shown exactly as the entry gives it, with no formatting.
        holder.txtTime.setText(entry.getStartTime());
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtClass.setText(entry.getClassName());

        // Built on each bind so it captures this row's entry; the position is read at click time.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, entry, holder.getAdapterPosition());
            }
        };
        holder.btnAttendance.setOnClickListener(clickListener);
        holder.btnHomework.setOnClickListener(clickListener);
        holder.btnNotice.setOnClickListener(clickListener);
        holder.btnSyllabus.setOnClickListener(clickListener);
        // imgMenu reports through the plain listener with a position; only imgDot opens the popup.
        holder.imgMenu.setOnClickListener(clickListener);
        holder.imgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View dotView) {
                OptionMenu.show(dotView, DOT_OPTION_IDS, DOT_OPTIONS, new OptionMenu.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        // For example, choosing "Diary" calls the listener with option 3.
                        listener.onItemClick(dotView, entry, option);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtSubject;
        final TextView txtClass;
        final View btnAttendance;
        final View btnHomework;
        final View btnNotice;
        final View btnSyllabus;
        final View imgDot;
        final View imgMenu;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtClass = itemView.findViewById(R.id.txtClass);
            btnAttendance = itemView.findViewById(R.id.btn_attendance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            imgDot = itemView.findViewById(R.id.img_dot);
            imgMenu = itemView.findViewById(R.id.img_menu);
        }
    }
}
