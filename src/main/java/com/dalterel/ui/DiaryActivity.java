/*
 * Builds its title as "Diary - " plus the CLASS_NAME extra; an absent extra shows as null.
 */
package com.dalterel.ui;

/**
 * Diary of a class, opened from AllTeacherTimeTableFragment and TimeTableActivity. The title names
 * the class from the CLASS_NAME extra; below it the extras are shown.
 */
public class DiaryActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Diary - " + getIntent().getStringExtra("dalterel.intent.extra.CLASS_NAME");
    }
}
