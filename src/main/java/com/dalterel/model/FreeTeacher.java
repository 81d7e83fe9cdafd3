/*
 * A read-only Gson-bound record of a teacher's id, name and subject. With no setters, the fields
 * are set only by parsing, and missing keys leave 0 or null.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher who is free on the chosen day.
 */
public class FreeTeacher {

    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("TeacherName")
    private String teacherName;

    @SerializedName("SubjectName")
    private String subjectName;

    public FreeTeacher() {
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
