/*
 * Shows the teachers free on a day, each row with a teacher name and a subject name, and hands a
 * tapped row's teacher to the listener given at construction. The screen refills it with
 * clearItems followed by addItems. Only addItems refreshes the view, so that pair redraws once and
 * shows just the new teachers.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.FreeTeacher;

import java.util.ArrayList;

/**
 * The teachers free on a chosen day, with their subjects.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    private final OnItemClickListener listener;
    /**
     * Owned by the adapter: addItems copies the references out of the caller's list, so later
     * changes to that list do not reach the rows.
     */
    private final ArrayList<FreeTeacher> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, FreeTeacher obj);
    }

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the view; the addItems call that normally follows does the refresh.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Appends the teachers and refreshes the list.
     */
    public void addItems(ArrayList<FreeTeacher> teachers) {
        items.addAll(teachers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_free_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so the click reports the teacher bound here. Each rebind of a recycled
        // row sets a new listener for its new teacher.
        final FreeTeacher item = items.get(position);
        holder.txtTeacherName.setText(item.getTeacherName());
        holder.txtSubjectName.setText(item.getSubjectName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTeacherName;
        final TextView txtSubjectName;

        ViewHolder(View itemView) {
            super(itemView);
            txtTeacherName = itemView.findViewById(R.id.txtTeacherName);
            txtSubjectName = itemView.findViewById(R.id.txtSubjectName);
        }
    }
}
