/*
 * Shows the fixed OPTIONS as a plain list dialog and passes the tapped option to OptionListener as
 * a 1-based number, then closes. The listener is the only state this dialog keeps, and the options
 * never change.
 */
package com.dalterel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lists the screens that can be opened for one period of a class timetable. The chosen option is
 * reported by its number, 1 to 10, in the order of OPTIONS.
 */
public class ClassTimetableDialog extends DialogFragment {

    private static final String[] OPTIONS = {"Syllabus", "Work", "Notice", "Gallery", "Diary",
            "Attendance", "Warning Card", "Appreciation Card", "Leave", "Performance"};

    private OptionListener listener;

    public interface OptionListener {
        void onOptionSelected(int position);
    }

    public ClassTimetableDialog() {
    }

    /**
     * All ten options are shown whether or not the teacher is the class teacher.
     */
    public ClassTimetableDialog(Context context, boolean isClassTeacher, OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select Option")
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setItems gives a 0-based index, so which + 1 turns it into the option
                        // number. For example, tapping "Diary" at index 4 reports 5. Reordering
                        // OPTIONS changes every number the listener receives.
                        listener.onOptionSelected(which + 1);
                        dismiss();
                    }
                })
                .create();
    }
}
