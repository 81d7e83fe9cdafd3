/*
 * Holds one work item as Gson fills it from the JSON keys named in each SerializedName annotation,
 * and hands it to the lists and the details screen through getters only. Dates and times stay the
 * raw strings of the payload, so whatever reads them does its own parsing or formatting. The only
 * mutable part is the local previousWork flag, which Gson neither reads nor writes because it is
 * transient.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A homework, test or assignment as the work lists and the details screen read it.
 */
public class Work {

    /**
     * Numeric id, so an absent WorkId key leaves 0, while itemId and teacherId below stay strings
     * exactly as sent.
     */
    @SerializedName("WorkId")
    private int workId;

    @SerializedName("ItemId")
    private String itemId;

    @SerializedName("Type")
    private String type;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Teacher")
    private String teacher;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("TeacherId")
    private String teacherId;

    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("Date")
    private String date;

    @SerializedName("SelectedDate")
    private String selectedDate;

    @SerializedName("DueDate")
    private String dueDate;

    @SerializedName("DueDateTime")
    private String dueDateTime;

    @SerializedName("CreatedDate")
    private String createdDate;

    @SerializedName("CreatedDateTime")
    private String createdDateTime;

    /**
     * Primitive booleans and ints default to false and 0 when their key is absent, so a missing
     * key reads the same as an explicit false or zero.
     */
    @SerializedName("IsSubmitted")
    private boolean submitted;

    @SerializedName("ApprovalStatus")
    private int approvalStatus;

    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;

    @SerializedName("IsSolution")
    private boolean solution;

    /**
     * Kept apart from the isSolution flag; nothing in this class ties the two together or checks
     * one against the other.
     */
    @SerializedName("SolutionFile")
    private String solutionFileName;

    /**
     * Every file of the work, of any type: the lists hand it on as IMAGES, the details by id
     * read it.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    /**
     * A single String separate from the attachments list; the two are filled and read
     * independently.
     */
    @SerializedName("Attachment")
    private String attachment;

    @SerializedName("YoutubeId")
    private String youtubeId;

    @SerializedName("Section")
    private String section;

    @SerializedName("Link")
    private String link;

    /**
     * Set by the previous-works list so its rows show the approval icon.
     */
    private transient boolean previousWork;

    /**
     * No-argument constructor, so every field starts at its Java default until Gson assigns it.
     */
    public Work() {
    }

    public int getWorkId() {
        return workId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    public String getSolutionFileName() {
        return solutionFileName;
    }

    /**
     * Returns the very same list object as getAttachments, not a filtered copy, so it also holds
     * non-image files and is null when the Attachments key is absent.
     */
    public ArrayList<Attachment> getImages() {
        return attachments;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getSection() {
        return section;
    }

    public String getLink() {
        return link;
    }

    /**
     * False on every parsed item; within this class only setPreviousWork turns it on.
     */
    public boolean isPreviousWork() {
        return previousWork;
    }

    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
