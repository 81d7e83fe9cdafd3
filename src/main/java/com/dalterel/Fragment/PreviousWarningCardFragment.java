package com.dalterel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterel.R;

import core.base.fragment.BaseFragment;

/**
 * Screen listing the warning (card_type "W") or appreciation ("A") cards of a student or a
 * teacher. It receives the whole intent extras of FragmentHolderActivity. Plain form: it shows
 * its name and keeps its arguments without loading anything.
 */
public class PreviousWarningCardFragment extends BaseFragment {

    public static final String TAG = "PreviousWarningCardFragment";

    private String cardType;
    private String studentId;
    private String teacherId;
    private String callFrom;

    public PreviousWarningCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        TextView txtScreenName = view.findViewById(R.id.txtPlainScreenName);
        txtScreenName.setText("Previous Cards");
        Bundle args = getArguments();
        if (args != null) {
            cardType = args.getString("dalterel.intent.extra.card_type");
            studentId = args.getString("dalterel.intent.extra.STUDENT_ID");
            teacherId = args.getString("dalterel.intent.extra.TEACHER_ID");
            callFrom = args.getString("dalterel.intent.extra.CALL_FROM");
        }
        return view;
    }
}
