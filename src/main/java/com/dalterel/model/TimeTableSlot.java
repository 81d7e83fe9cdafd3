/*
 * Gson fills this read-only record with a period's day, timing, ids and display names. TeacherId
 * and UserTeacherId come from separate keys and are kept apart; neither is derived from the other.
 * ClassName, SubjectName and TeacherName are text only, and nothing here checks them against the
 * ids.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One period of a class timetable (the class's or a student's), as the all-teachers timetable
 * shows it.
 */
public class TimeTableSlot {

    @SerializedName("Day")
    private String day;

    /**
     * Timing is a single string, unlike TimetableEntry, which splits a period into StartTime and
     * PeriodOrder.
     */
    @SerializedName("Timing")
    private String timing;

    /**
     * A missing IsClassTeacher key reads as false.
     */
    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    /**
     * Like every int id here, this stays 0 when its key is missing.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("SubjectId")
    private int subjectId;

    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("UserTeacherId")
    private int userTeacherId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("SubjectName")
    private String subjectName;

    @SerializedName("TeacherName")
    private String teacherName;

    public TimeTableSlot() {
    }

    public String getDay() {
        return day;
    }

    public String getTiming() {
        return timing;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
