/*
 * Lists search results with each student's name, admission code and contact number. Tapping the
 * row, the contact number or the attendance, homework or notice button calls the listener with the
 * tapped view and the row's adapter position, so the caller tells the actions apart by the view's
 * id. The dot button opens OptionMenu instead and calls the same listener with the dot view and
 * the chosen option number in the position slot. clearItems refreshes the view; addItems leaves
 * that to the caller.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.StudentInfo;

import java.util.ArrayList;

/**
 * Students found by a search, with buttons for their attendance, works and notices. The dot
 * button opens a menu whose choice is reported as its option number (1 Performance to 6 Call).
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    /**
     * Parallel to DOT_OPTIONS: entry i is the number reported for title i, so choosing "Leave"
     * reports 4. Both arrays must keep the same length and order.
     */
    private static final int[] DOT_OPTION_IDS = {1, 2, 3, 4, 5, 6};
    private static final String[] DOT_OPTIONS = {"Performance", "Gallery", "Warning cards", "Leave",
            "Fee", "Call"};

    private final OnStudentActionListener listener;
    private final ArrayList<StudentInfo> items = new ArrayList<>();

    public interface OnStudentActionListener {
        void onActionClick(View view, StudentInfo student, int position);
    }

    public SearchStudentAdapter(OnStudentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list and refreshes it.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<StudentInfo> students) {
        items.addAll(students);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final StudentInfo student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtAdmissionCode.setText(student.getAdmissionCode());
        holder.txtContactNumber.setText(student.getContactNumber());

        // One listener is shared by five views, and it reads the position at tap time.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActionClick(view, student, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.btnAttendance.setOnClickListener(clickListener);
        holder.btnHomework.setOnClickListener(clickListener);
        holder.btnNotice.setOnClickListener(clickListener);
        holder.txtContactNumber.setOnClickListener(clickListener);
        // A fresh menu is built on each tap, tied to the student bound to this row.
        holder.btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View dotView) {
                OptionMenu.show(dotView, DOT_OPTION_IDS, DOT_OPTIONS, new OptionMenu.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        // Here the third argument is an option number, not a position. A listener
                        // that treats it as a position must first check whether the view is the
                        // dot button.
                        listener.onActionClick(dotView, student, option);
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
        final TextView txtName;
        final TextView txtAdmissionCode;
        final TextView txtContactNumber;
        final View btnAttendance;
        final View btnHomework;
        final View btnNotice;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtAdmissionCode = itemView.findViewById(R.id.txtAdmissionCode);
            txtContactNumber = itemView.findViewById(R.id.txt_contactNumber);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
