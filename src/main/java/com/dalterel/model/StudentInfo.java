/*
 * A read-only student record filled by Gson. Implementing Serializable lets the whole object go
 * into an intent through plain Java serialization.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student found by the student search. It travels as a Serializable intent extra; it is not
 * Parcelable too, which would make that putExtra call ambiguous.
 */
public class StudentInfo implements Serializable {

    /**
     * Every field is a String or an int, both of which serialize without extra code, so the class
     * needs no custom writeObject.
     */
    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("Name")
    private String name;

    /**
     * Ids missing from the JSON stay 0.
     */
    @SerializedName("ParentId")
    private int parentId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("AdmissionCode")
    private String admissionCode;

    @SerializedName("ContactNumber")
    private String contactNumber;

    public StudentInfo() {
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getClassId() {
        return classId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
