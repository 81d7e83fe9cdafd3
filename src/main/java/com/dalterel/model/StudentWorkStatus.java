/*
 * A read-only Gson record that pairs each flag with its time: IsSeen with SeenAt, and IsSubmitted
 * with SubmittedAt. The times stay as the strings the server sent, and nothing here parses them.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One student's seen and submitted state for a work or schedule.
 */
public class StudentWorkStatus {

    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("Name")
    private String name;

    @SerializedName("SeenAt")
    private String seenAt;

    /**
     * The flag and the time are separate keys, so nothing here ties a true flag to a non-null
     * time.
     */
    @SerializedName("IsSeen")
    private boolean seen;

    @SerializedName("IsSubmitted")
    private boolean submitted;

    @SerializedName("SubmittedAt")
    private String submittedAt;

    public StudentWorkStatus() {
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public String getSubmittedAt() {
        return submittedAt;
    }
}
