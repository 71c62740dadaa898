package com.apps.just4laughs.events;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored analytics event (table "EventModel" of EventDataBase). The id grows with each insert,
 * so reading by id gives insertion order. eventData is the JSON payload as text.
 */
@Entity
public class EventModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String eventType;
    private long ts;
    private String eventData;

    public int getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTs() {
        return ts;
    }

    public String getEventData() {
        return eventData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
