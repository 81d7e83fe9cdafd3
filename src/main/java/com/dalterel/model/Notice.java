/*
 * Gson fills this read-only record from a notice's JSON. The Attachments and SendTo arrays each
 * back two getters: getImages and getAttachments for files, and getEntityImages and getSendTo for
 * recipients. Each pair returns the same list object, so a change made through one getter is seen
 * through the other.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice as the notice lists and the details screen read it.
 */
public class Notice {

    /**
     * The notice's id; named so because the lists page on it like on a work id.
     */
    @SerializedName("NoticeId")
    private int workId;

    /**
     * ItemId and EntityId stay Strings as sent, unlike the int NoticeId.
     */
    @SerializedName("ItemId")
    private String itemId;

    @SerializedName("EntityId")
    private String entityId;

    @SerializedName("Type")
    private String type;

    @SerializedName("Description")
    private String description;

    @SerializedName("EntityFor")
    private String entityFor;

    @SerializedName("Date")
    private String date;

    @SerializedName("SelectedDate")
    private String selectedDate;

    /**
     * A missing IsCommentEnabled key reads as false.
     */
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;

    /**
     * Every file of the notice, of any type: the lists hand it on as IMAGES, the details by id
     * read it.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    /**
     * The element type Recipient is Parcelable, which lets the list go into a Bundle as it is.
     */
    @SerializedName("SendTo")
    private ArrayList<Recipient> sendTo;

    public Notice() {
    }

    public int getWorkId() {
        return workId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    /**
     * Returns the field itself, not a copy, and gives null when the Attachments key was absent.
     */
    public ArrayList<Attachment> getImages() {
        return attachments;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /** The recipients, which the notice list hands on beside extra_entity_for. */
    public ArrayList<Recipient> getEntityImages() {
        return sendTo;
    }

    public ArrayList<Recipient> getSendTo() {
        return sendTo;
    }
}
