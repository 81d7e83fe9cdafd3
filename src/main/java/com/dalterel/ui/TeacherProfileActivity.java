/*
 * Just a fixed title; the TEACHER_ID extra is shown as text by the base screen.
 */
package com.dalterel.ui;

/**
 * Profile of a teacher, opened from AllTeacherTimeTableFragment with the TEACHER_ID extra. It shows
 * its toolbar and, below it, its extras.
 */
public class TeacherProfileActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Teacher Profile";
    }
}
