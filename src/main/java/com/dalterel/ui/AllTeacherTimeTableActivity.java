/*
 * Builds the plain toolbar screen from the base class, then places a new timetable fragment into
 * contentFrame under the fragment's TAG.
 */
package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.Fragment.AllTeacherTimeTableFragment;
import com.dalterel.R;

/**
 * Hosts AllTeacherTimeTableFragment in its content frame, passing its own intent extras (such as
 * CLASS_ID) as the fragment's arguments. The fragment casts its host to this class to retitle the
 * toolbar when a class is picked.
 */
public class AllTeacherTimeTableActivity extends PlainScreenActivity {

    /**
     * The class last picked in the fragment's class picker.
     */
    public static int selectedClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllTeacherTimeTableFragment fragment = new AllTeacherTimeTableFragment();
        // The fragment reads the same keys its caller put on the intent; a null extras bundle
        // leaves it without arguments.
        fragment.setArguments(getIntent().getExtras());
        // Runs on every onCreate without checking savedInstanceState, so after recreation the
        // restored fragment is replaced by a fresh one under the same TAG.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG)
                .commit();
    }

    @Override
    protected String getScreenTitle() {
        return "Timetable";
    }

    /**
     * The base class writes the extras text only when the current layout contains
     * txtPlainScreenValues.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_teacher_time_table_host;
    }
}
