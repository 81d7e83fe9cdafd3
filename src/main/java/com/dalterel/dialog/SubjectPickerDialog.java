/*
 * Shows the caller's Subject list as a single-choice dialog and reports the tapped subject's id,
 * as an int, and its name to the listener before closing. The pre-checked row is found by
 * comparing the int selectedSubjectId with each Subject's String id. The click handler converts
 * the String id back to an int.
 */
package com.dalterel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalterel.model.Subject;

import java.util.ArrayList;

/**
 * Lets the user filter by subject. The subjects are shown in the order given (the caller puts
 * "All", id "-1", first), with the current subject checked.
 */
public class SubjectPickerDialog extends DialogFragment {

    private ArrayList<Subject> subjects = new ArrayList<>();
    private int selectedSubjectId;
    private OnSubjectSelectedListener listener;

    public interface OnSubjectSelectedListener {
        void onSubjectSelected(int id, String subject);
    }

    public SubjectPickerDialog() {
    }

    public SubjectPickerDialog(Context context, ArrayList<Subject> subjects, int selectedSubjectId,
                               OnSubjectSelectedListener listener) {
        this.subjects = subjects;
        this.selectedSubjectId = selectedSubjectId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[subjects.size()];
        int checked = -1;
        for (int i = 0; i < subjects.size(); i++) {
            names[i] = subjects.get(i).getName();
            // The int is turned into text for this comparison. An id stored as "07" would
            // therefore not match 7, while a selectedSubjectId of -1 matches the "All" entry whose
            // id is "-1".
            if (String.valueOf(selectedSubjectId).equals(subjects.get(i).getId())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select Subject")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Subject subject = subjects.get(which);
                        // Integer.parseInt throws NumberFormatException for a null id or one that
                        // is not a plain integer; "-1" parses to -1.
                        listener.onSubjectSelected(Integer.parseInt(subject.getId()), subject.getName());
                        dismiss();
                    }
                })
                .create();
    }
}
