/*
 * Gson fills the bound fields from a comment's JSON. It skips the two transient fields, which
 * callers set afterwards through their setters. UserDetails holds the author's name and photo
 * path, and getPhotoPath turns a bare path into a full URL using the base URL and school code kept
 * by SessionPrefs.
 */
package com.dalterel.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dalterel.utils.SessionPrefs;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a work or notice, with its author. Its replies are kept as the text of the
 * JSON "Reply" array, set by the comment screen after parsing.
 */
public class CommentItem {

    @SerializedName("Id")
    private String id;

    @SerializedName("Comment")
    private String comment;

    @SerializedName("CreatedDate")
    private String createdDate;

    @SerializedName("UserDetails")
    private UserDetails user;

    @SerializedName("UserId")
    private String userId;

    /**
     * Read as an int, so a missing key gives 0.
     */
    @SerializedName("UserTypeId")
    private int userTypeId;

    /**
     * transient stops Gson from reading or writing this field, so it stays null until
     * setFormattedDate is called.
     */
    private transient String formattedDate;

    /**
     * The "Reply" array as text. Not bound to "Reply", which is an array in the JSON.
     */
    private transient String reply;

    public CommentItem() {
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public UserDetails getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * The comment's author.
     */
    public static class UserDetails {

        @SerializedName("Name")
        private String name;

        @SerializedName("PhotoPath")
        private String photoPath;

        public UserDetails() {
        }

        public String getName() {
            return name;
        }

        /**
         * The photo URL: PhotoPath itself when it is a URL, else the file under the school's
         * Pics folder; "" when there is no photo.
         */
        public String getPhotoPath(Context context) {
            // TextUtils.isEmpty covers both null and "".
            if (TextUtils.isEmpty(photoPath)) {
                return "";
            }
            if (URLUtil.isValidUrl(photoPath)) {
                return photoPath;
            }
            // A bare path such as "p1.jpg" with school code "S1" becomes the base URL followed by
            // "Pics/S1/p1.jpg". No slash is added between the base URL and "Pics/".
            return SessionPrefs.getBaseUrl(context) + "Pics/" + SessionPrefs.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
