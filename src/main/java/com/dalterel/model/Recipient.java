/*
 * Gson reads a recipient's name and photo file name from JSON, and Parcelable lets a list of
 * recipients travel inside a Bundle. The Parcel constructor reads the strings back in the order
 * writeToParcel wrote them: name, then photo.
 */
package com.dalterel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a notice's "Sent to" list. The photo is a bare file name under Pics/<school code>/.
 */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Photo")
    private String photo;

    public Recipient() {
    }

    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    /**
     * Parcel finds this field because it is public, static and named CREATOR.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }
}
