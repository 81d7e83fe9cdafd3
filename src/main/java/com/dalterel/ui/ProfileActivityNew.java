/*
 * Reads a StudentInfo from the intent, uses its name as the title through the base setup, then
 * writes labelled admission code, contact number and class id into three text views of its own
 * layout.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.model.StudentInfo;

/**
 * Profile of a student, opened for result by SearchStudentActivity with the student in the
 * diary_item extra. Shows the name as the title, then the admission code, contact number and
 * class id. No result is set.
 */
public class ProfileActivityNew extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StudentInfo student = getStudent();
        TextView txtAdmissionCode = findViewById(R.id.txtProfileAdmissionCode);
        TextView txtContactNumber = findViewById(R.id.txtProfileContactNumber);
        TextView txtClassId = findViewById(R.id.txtProfileClassId);
        // Values are concatenated as they are, so a null field shows as "null" after its label.
        txtAdmissionCode.setText("Admission Code: " + student.getAdmissionCode());
        txtContactNumber.setText("Contact Number: " + student.getContactNumber());
        txtClassId.setText("Class Id: " + student.getClassId());
    }

    /**
     * Reads the extra afresh on each call; it must hold a StudentInfo, or the title and onCreate
     * fail on null.
     */
    private StudentInfo getStudent() {
        return (StudentInfo) getIntent().getSerializableExtra("dalterel.intent.extra.diary_item");
    }

    /**
     * Called from the base onCreate before this class's onCreate body runs, which is why it reads
     * the intent rather than a field.
     */
    @Override
    protected String getScreenTitle() {
        return getStudent().getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }
}
