/*
 * Gson fills the notification and its nested Data from JSON. The read flag is the only field with
 * a setter, so it is the only value that can change after parsing. Data carries the type and ids
 * that identify the item to open.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the notification list. Data names the item it points to.
 */
public class NotificationItem {

    @SerializedName("Id")
    private int id;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("Data")
    private Data data;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("Date")
    private String date;

    public NotificationItem() {
    }

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing here sends the new state to the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public Data getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    /**
     * What the notification is about: its type and the id of the item to open.
     */
    public static class Data {

        @SerializedName("TypeId")
        private int typeId;

        @SerializedName("Id")
        private int id;

        /**
         * StudentId is a String, while the two ids above are ints. Missing keys give null for the
         * String and 0 for the ints.
         */
        @SerializedName("StudentId")
        private String studentId;

        public Data() {
        }

        public int getTypeId() {
            return typeId;
        }

        public int getId() {
            return id;
        }

        public String getStudentId() {
            return studentId;
        }
    }
}
