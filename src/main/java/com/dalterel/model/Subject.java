/*
 * Gson binds id and name from JSON, and the two-argument constructor builds entries in code. The
 * selected field is transient, so Gson skips it.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject of a class. The id is a String because it travels as a String extra.
 */
public class Subject {

    @SerializedName("SubjectId")
    private String id;

    @SerializedName("SubjectName")
    private String name;

    /**
     * "1" when chosen in the subject picker, else "0".
     */
    private transient String selected;

    public Subject() {
    }

    public Subject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Gson never sets this field, so it stays null until setSelected is called.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }
}
