/*
 * Gson fills the private fields from the keys named in their SerializedName annotations. The class
 * has only getters, so its values change only when the JSON is parsed again.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A school bus and its current trip. Its routes are read separately from the same JSON object.
 */
public class BusTrip {

    @SerializedName("BusId")
    private int busId;

    @SerializedName("TripId")
    private int tripId;

    @SerializedName("BusNumber")
    private String busNumber;

    /**
     * A missing IsOnTrip key leaves false, the Java default for boolean.
     */
    @SerializedName("IsOnTrip")
    private boolean onTrip;

    public BusTrip() {
    }

    public int getBusId() {
        return busId;
    }

    public int getTripId() {
        return tripId;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public boolean isOnTrip() {
        return onTrip;
    }
}
