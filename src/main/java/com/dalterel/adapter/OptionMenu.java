/*
 * Builds a popup menu under a view from two parallel arrays, option numbers and titles, and
 * forwards the chosen item's number to a callback. The class holds only the static show method,
 * and its private constructor keeps it from being instantiated.
 */
package com.dalterel.adapter;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The menu of a row's dot button: the choice is reported as its option number.
 */
final class OptionMenu {

    interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    private OptionMenu() {
    }

    /** Shows titles[i] as option number numbers[i], under the anchor. */
    static void show(View anchor, int[] numbers, String[] titles, final OnOptionSelectedListener listener) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < titles.length; i++) {
            // numbers must be at least as long as titles, or indexing throws. The index i also
            // sets the display order.
            popup.getMenu().add(Menu.NONE, numbers[i], i, titles[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                listener.onOptionSelected(menuItem.getItemId());
                return true;
            }
        });
        popup.show();
    }
}
