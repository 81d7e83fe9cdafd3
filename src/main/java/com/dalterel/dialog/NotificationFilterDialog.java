/*
 * Shows a single-choice dialog of read-status filters and sends the chosen status code to
 * FilterSelectionListener, then closes. TITLES and STATUSES are parallel arrays, so one row index
 * selects both the label shown and the code reported.
 */
package com.dalterel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user filter notifications by read status: Unread (0), Read (1) or All (-1). The
 * current status is checked when the dialog opens.
 */
public class NotificationFilterDialog extends DialogFragment {

    private static final String[] TITLES = {"Unread", "Read", "All"};
    /**
     * Must keep the same length and order as TITLES, since index i of one array describes index i
     * of the other.
     */
    private static final int[] STATUSES = {0, 1, -1};

    /**
     * The default of -1 pre-checks "All" when the no-argument constructor is used.
     */
    private int currentStatus = -1;
    private FilterSelectionListener listener;

    public interface FilterSelectionListener {
        void onFilterSelected(int statusFilter);
    }

    public NotificationFilterDialog() {
    }

    public NotificationFilterDialog(Context context, int currentStatus, FilterSelectionListener listener) {
        this.currentStatus = currentStatus;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A currentStatus that is not in STATUSES, such as 5, leaves checked at -1, so no row is
        // pre-checked. A status of 1 checks row 1, "Read".
        int checked = -1;
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i] == currentStatus) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Filter")
                .setSingleChoiceItems(TITLES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFilterSelected(STATUSES[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
