/*
 * Holds the periods given through clear and addAll and binds each to a row of timing, subject,
 * class and teacher. Every tap goes to the one ItemClickListener, whose third argument means two
 * things: the adapter position for taps on the row, syllabus, homework or category views, and the
 * chosen option id for a choice from the dot menu. The receiver has to tell the cases apart by the
 * view it is given.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.TimeTableSlot;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The periods of a class on one day, each with its teacher. The dot button opens a menu whose
 * choice is reported as its option number (1 Notice to 8 Appreciation card).
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    /**
     * Parallel to DOT_OPTIONS: the id at an index is reported for the label at the same index, so
     * "Leave" reports 6; the two arrays must stay the same length and order.
     */
    private static final int[] DOT_OPTION_IDS = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final String[] DOT_OPTIONS = {"Notice", "Gallery", "Diary", "Attendance",
            "Warning card", "Leave", "Performance", "Appreciation card"};

    private final ItemClickListener listener;
    private final ArrayList<TimeTableSlot> items = new ArrayList<>();

    public interface ItemClickListener {
        void onItemClick(View view, TimeTableSlot item, int position);
    }

    public AdminTecherTimeTableAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Neither clear nor addAll notifies the adapter; the caller must call notifyDataSetChanged
     * once both are done, or the list shows stale rows.
     */
    public void clear() {
        items.clear();
    }

    public void addAll(Collection<TimeTableSlot> slots) {
        items.addAll(slots);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_period, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final TimeTableSlot item = items.get(position);
        holder.txtTiming.setText(item.getTiming());
        holder.txtSubject.setText(item.getSubjectName());
        holder.txtClass.setText(item.getClassName());
        holder.txtTeacher.setText(item.getTeacherName());

        // One listener for four views; the receiver sees which was tapped through the view it is
        // given.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so it reflects moves since binding; it is
                // RecyclerView.NO_POSITION (-1) while an update is pending.
                listener.onItemClick(view, item, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.btnSyllabus.setOnClickListener(clickListener);
        holder.btnHomework.setOnClickListener(clickListener);
        holder.imgCategory.setOnClickListener(clickListener);
        holder.btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View dotView) {
                OptionMenu.show(dotView, DOT_OPTION_IDS, DOT_OPTIONS, new OptionMenu.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        // dotView is passed rather than the menu item, and option takes the place
                        // of the position.
                        listener.onItemClick(dotView, item, option);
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
        final TextView txtTiming;
        final TextView txtSubject;
        final TextView txtClass;
        final TextView txtTeacher;
        final View btnDot;
        final View btnSyllabus;
        final View btnHomework;
        final View imgCategory;

        ViewHolder(View itemView) {
            super(itemView);
            txtTiming = itemView.findViewById(R.id.txtTiming);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtTeacher = itemView.findViewById(R.id.txtTeacher);
            btnDot = itemView.findViewById(R.id.btn_dot);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            imgCategory = itemView.findViewById(R.id.img_category);
        }
    }
}
