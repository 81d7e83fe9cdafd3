/*
 * Prefixes the name extra with "Gallery - " for the title; without that extra the title ends in
 * null.
 */
package com.dalterel.ui;

/**
 * Gallery of a teacher or a student, opened from AllTeacherTimeTableFragment and
 * SearchStudentActivity. The title carries the name extra; below it the extras are shown.
 */
public class GalleryActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Gallery - " + getIntent().getStringExtra("dalterel.intent.extra.name");
    }
}
