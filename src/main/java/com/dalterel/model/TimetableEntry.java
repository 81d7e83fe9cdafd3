/*
 * Gson fills one period of a teacher's own timetable, including the Permissions list that
 * TeacherTimetableDialog uses to filter its options. PeriodOrder is a boxed Integer, so an absent
 * key stays null rather than becoming 0. Unboxing a null PeriodOrder throws NullPointerException.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One period of a single teacher's own timetable.
 */
public class TimetableEntry {

    @SerializedName("Day")
    private String day;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("PeriodOrder")
    private Integer periodOrder;

    /**
     * The option numbers the period's option dialog offers; null means all.
     */
    @SerializedName("Permissions")
    private ArrayList<Integer> permissions;

    /**
     * A missing IsNoticeEnabled key reads as false.
     */
    @SerializedName("IsNoticeEnabled")
    private boolean noticeEnabled;

    @SerializedName("TeacherClassId")
    private int teacherClassId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("SubjectId")
    private int subjectId;

    @SerializedName("UserTeacherId")
    private int userTeacherId;

    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("SubjectName")
    private String subjectName;

    public TimetableEntry() {
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns null when PeriodOrder was absent from the JSON.
     */
    public Integer getPeriodOrder() {
        return periodOrder;
    }

    /**
     * Returns the list itself. TeacherTimetableDialog offers every option for an empty list as
     * well as for null.
     */
    public ArrayList<Integer> getPermissions() {
        return permissions;
    }

    public boolean isNoticeEnabled() {
        return noticeEnabled;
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

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
