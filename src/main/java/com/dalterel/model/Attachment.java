/*
 * Holds a file name and type that Gson reads from JSON, and carries them across a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or the
 * two values arrive swapped.
 */
package com.dalterel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a work or notice: a bare file name or a full URL, with its type.
 * Parcelable because the lists hand attachments to the details screen in a Bundle.
 */
public class Attachment implements Parcelable {

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("FileType")
    private String fileType;

    public Attachment() {
    }

    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    /**
     * Android looks up the static field named CREATOR to rebuild single Attachment objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }
}
