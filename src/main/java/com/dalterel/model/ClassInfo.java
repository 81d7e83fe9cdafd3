/*
 * A Gson-bound id and name pair. The class picker shows the name and matches the id against the
 * pre-selected class.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A class of the school, as the class picker lists it.
 */
public class ClassInfo {

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    public ClassInfo() {
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
