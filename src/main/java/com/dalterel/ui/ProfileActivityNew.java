package com.dalterel.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.model.StudentInfo;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Profile of a student, opened for result by SearchStudentActivity with the student in the
 * diary_item extra. Shows the name as the title, then the admission code, contact number and
 * class id. No result is set.
 */
public class ProfileActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

        StudentInfo student = (StudentInfo) getIntent().getSerializableExtra("dalterel.intent.extra.diary_item");
        getSupportActionBar().setTitle(student.getName());
        TextView txtAdmissionCode = findViewById(R.id.txtProfileAdmissionCode);
        TextView txtContactNumber = findViewById(R.id.txtProfileContactNumber);
        TextView txtClassId = findViewById(R.id.txtProfileClassId);
        txtAdmissionCode.setText("Admission Code: " + student.getAdmissionCode());
        txtContactNumber.setText("Contact Number: " + student.getContactNumber());
        txtClassId.setText("Class Id: " + student.getClassId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }
}
