/*
 * Titles itself "Syllabus - " plus the CLASS_NAME extra; if that extra is absent, the title ends
 * in null.
 */
package com.dalterel.ui;

/**
 * Syllabus covered for a class subject, opened from AllTeacherTimeTableFragment and
 * TimeTableActivity. The title carries the CLASS_NAME extra; below it the extras are shown.
 */
public class SyllabusCoveredNextScreen extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Syllabus - " + getIntent().getStringExtra("dalterel.intent.extra.CLASS_NAME");
    }
}
