/*
 * Carries one report event as a Parcelable: an int eventType, a String eventId and a
 * String-to-String HashMap of values. build and the constructor keep the caller's map as given,
 * and the getter and setter pass that same map reference in and out, so a change made by either
 * side shows in the object. writeToParcel writes eventType, eventId and then the map, and the
 * protected Parcel constructor reads them back in that order through CREATOR.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * AwarenessReport
 */
public class AwarenessReport implements Parcelable {

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<AwarenessReport> CREATOR = new Parcelable.Creator<AwarenessReport>() {
        @Override
        public AwarenessReport createFromParcel(Parcel in) {
            return new AwarenessReport(in);
        }

        @Override
        public AwarenessReport[] newArray(int size) {
            return new AwarenessReport[size];
        }
    };

    private int eventType;
    private String eventId;
    /**
     * Starts as an empty map, but the constructor and setMapValue replace it with whatever is
     * passed, including null.
     */
    private HashMap<String, String> mapValue = new HashMap<>();

    /**
     * AwarenessReport
     *
     * @param eventType eventType
     * @param eventId eventId
     * @param mapValue mapValue
     */
    public AwarenessReport(int eventType, String eventId, HashMap<String, String> mapValue) {
        this.eventType = eventType;
        this.eventId = eventId;
        this.mapValue = mapValue;
    }

    /**
     * build
     *
     * @param eventType eventType
     * @param eventId eventId
     * @param mapValue mapValue
     * @return AwarenessReport
     */
    public static AwarenessReport build(int eventType, String eventId, HashMap<String, String> mapValue) {
        return new AwarenessReport(eventType, eventId, mapValue);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeString(eventId);
        // writeMap tags each entry with its value type, which readHashMap below uses to decode the
        // entries.
        dest.writeMap(mapValue);
    }

    /**
     * getEventId
     *
     * @return String
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * getEventType
     *
     * @return int
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * getMapValue
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getMapValue() {
        return mapValue;
    }

    /**
     * setEventId
     *
     * @param eventId eventId
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * setEventType
     *
     * @param eventType eventType
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * setMapValue
     *
     * @param mapValue mapValue
     */
    public void setMapValue(HashMap<String, String> mapValue) {
        this.mapValue = mapValue;
    }

    protected AwarenessReport(Parcel in) {
        this.eventType = in.readInt();
        this.eventId = in.readString();
        // HashMap's class loader is the boot loader, which is enough here because keys and values
        // are Strings; readHashMap returns a new map holding the sent entries.
        this.mapValue = in.readHashMap(HashMap.class.getClassLoader());
    }
}
