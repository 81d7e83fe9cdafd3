/*
 * The Gson-bound id and name of a route. The id is kept as a String, unlike the int ids of
 * BusTrip.
 */
package com.dalterel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One route of a bus.
 */
public class RouteInfo {

    @SerializedName("RouteId")
    private String routeId;

    @SerializedName("RouteName")
    private String routeName;

    public RouteInfo() {
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }
}
