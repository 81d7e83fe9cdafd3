/*
 * Shows the caller's ClassInfo list as a single-choice AlertDialog and reports the tapped row
 * through PickerListener, then closes. The constructor stores three things: the list, the id of
 * the class to pre-check and the listener. onCreateDialog turns the list into display names and
 * finds the row to check. The click handler reads the same list by position, so the list must not
 * change between showing the dialog and the tap.
 */
package com.dalterel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalterel.model.ClassInfo;

import java.util.ArrayList;

/**
 * Lets the user pick one class from a list of class names, with the current class checked.
 */
public class ClassPickerDialog extends DialogFragment {

    private ArrayList<ClassInfo> classes = new ArrayList<>();
    private int selectedClassId;
    private PickerListener listener;

    public interface PickerListener {
        void onItemSelected(int position);

        void onClassSelected(int classId, String className);
    }

    public ClassPickerDialog() {
    }

    public ClassPickerDialog(Context context, ArrayList<ClassInfo> classes, int selectedClassId, String source,
                             PickerListener listener) {
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        // Stays -1, which checks no row, when no class has selectedClassId. If several classes
        // match, the last one is checked, because the loop keeps overwriting the value.
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getClassName();
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select Class")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClassInfo classInfo = classes.get(which);
                        // Both callbacks fire, position first and then id and name, before the
                        // dialog is dismissed.
                        listener.onItemSelected(which);
                        listener.onClassSelected(classInfo.getClassId(), classInfo.getClassName());
                        dismiss();
                    }
                })
                .create();
    }
}
