/*
 * Builds a list dialog showing only the timetable options that a permissions list allows. It
 * reports the chosen option's fixed number, not its row, to the listener. onCreateDialog filters
 * OPTIONS into two parallel lists, numbers and titles, and the click handler maps the tapped row
 * back through numbers.
 */
package com.dalterel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Lists the screens a teacher may open for one timetable period. Options are numbered 1 to 8 in
 * the order of OPTIONS, and only the numbers in the period's permissions are offered.
 */
public class TeacherTimetableDialog extends DialogFragment {

    private static final String[] OPTIONS = {"Attendance", "Work", "Notice", "Syllabus", "Diary",
            "Warning Card", "Appreciation Card", "Performance"};

    private ArrayList<Integer> permissions;
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    public TeacherTimetableDialog() {
    }

    /**
     * A null or empty permissions list offers all eight options.
     */
    public TeacherTimetableDialog(Context context, ArrayList<Integer> permissions, OnOptionSelectedListener listener) {
        this.permissions = permissions;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final because the anonymous click listener reads it after onCreateDialog
        // returns.
        final ArrayList<Integer> numbers = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Option numbers are 1-based, so OPTIONS[option - 1] gives the title. With permissions [2,
        // 5], the dialog shows "Work" and "Diary", and numbers holds [2, 5].
        for (int option = 1; option <= OPTIONS.length; option++) {
            // Only 1 to 8 are tested, so any other number in permissions is ignored.
            if (permissions == null || permissions.isEmpty() || permissions.contains(option)) {
                numbers.add(option);
                titles.add(OPTIONS[option - 1]);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select Option")
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once options are filtered, the row index can differ from the option
                        // number. In the example above, tapping row 1 reports 5.
                        listener.onOptionSelected(numbers.get(which));
                        dismiss();
                    }
                })
                .create();
    }
}
