/*
 * A mutable row holder whose public fields are filled directly. The type field decides which of
 * trip and route should be read.
 */
package com.dalterel.model;

import java.util.ArrayList;

/**
 * A row of the bus list: type 0 is a bus, holding its routes as sub-items; type 1 is one route
 * of that bus.
 */
public class BusItem {

    public int type;
    public BusTrip trip;
    public RouteInfo route;
    /**
     * Both constructors leave this null, so it must be assigned separately.
     */
    public ArrayList<BusItem> subItems;

    public BusItem() {
    }

    public BusItem(int type, BusTrip trip, RouteInfo route) {
        this.type = type;
        this.trip = trip;
        this.route = route;
    }
}
