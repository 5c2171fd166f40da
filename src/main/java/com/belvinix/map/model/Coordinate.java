/*
 * Holds a map position with an id and a wheel count, filled either from a JSON object or through
 * the setters.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.DataObject;

import org.json.JSONObject;

public class Coordinate extends DataObject {
    private String id;
    private float latitude;
    private float longitude;
    private int wheel;
    private String lastUpdate;


    public Coordinate() {
    }

    public Coordinate(JSONObject data) {
        updateWithData(data);
    }

    /**
     * The float values come back boxed and are unboxed through the Float cast. lastUpdate is not
     * read from the JSON, so it changes only through setLastUpdate.
     */
    public void updateWithData(JSONObject data) {
        id = castToString("id", data, id);
        latitude = (Float) castToFloat("latitude", data, latitude);
        longitude = (Float) castToFloat("longitude", data, longitude);
        wheel = castToInt("wheel", data, wheel);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getWheel() {
        return wheel;
    }

    public void setWheel(int wheel) {
        this.wheel = wheel;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
