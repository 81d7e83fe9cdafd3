package com.dalterel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.model.MenuOption;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet that explains the icons of a list: one row per option with its icon (tinted with
 * the option's colour when it has one) and its title. A tap on a row only closes the sheet.
 */
public class OptionsDialog extends BottomSheetDialogFragment {

    private ArrayList<MenuOption> options = new ArrayList<>();

    public OptionsDialog() {
    }

    public OptionsDialog(Context context, ArrayList<MenuOption> options) {
        this.options = options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options, container, false);
        LinearLayout rows = view.findViewById(R.id.layoutOptionRows);
        for (MenuOption option : options) {
            View row = inflater.inflate(R.layout.dialog_options_row, rows, false);
            ImageView imgIcon = row.findViewById(R.id.imgOptionIcon);
            TextView txtTitle = row.findViewById(R.id.txtOptionTitle);
            imgIcon.setImageResource(option.getIcon());
            if (!TextUtils.isEmpty(option.getColor())) {
                imgIcon.setColorFilter(Color.parseColor(option.getColor()), PorterDuff.Mode.SRC_IN);
            }
            txtTitle.setText(option.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rows.addView(row);
        }
        return view;
    }
}
