/*
 * Shows one tile per subject with its name and reports a tapped tile's subject and current adapter
 * position to the listener. setData replaces the whole list but does not refresh the view, so the
 * caller notifies the adapter after it.
 */
package com.dalterel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.model.Subject;

import java.util.ArrayList;

/**
 * The subject grid of the performance screen: one tile per subject.
 */
public class SyllabusCoveredAdapter extends RecyclerView.Adapter<SyllabusCoveredAdapter.ViewHolder> {

    private final OnItemClickListener listener;
    private final ArrayList<Subject> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, Subject subject, int position);
    }

    public SyllabusCoveredAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first makes repeated calls replace the tiles rather than add to them; an empty list
     * empties the grid.
     */
    public void setData(ArrayList<Subject> subjects) {
        items.clear();
        items.addAll(subjects);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subject_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Subject subject = items.get(position);
        holder.txtSubjectName.setText(subject.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time. It is NO_POSITION (-1) if the tile is being
                // removed or the data changed without a layout pass.
                listener.onItemClick(view, subject, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSubjectName;

        ViewHolder(View itemView) {
            super(itemView);
            txtSubjectName = itemView.findViewById(R.id.txtSubjectName);
        }
    }
}
