package com.garneren.bussnesscommon.service;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Persisted record of an opened link. id defaults to the creation time in milliseconds and is the
 * table's only primary key; beans made in the same millisecond get the next unused millisecond value.
 */
public class NewReadBean extends BaseModel implements Serializable {
    private static final AtomicLong LAST_ID = new AtomicLong();

    static long nextId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_ID.get();
            long next = Math.max(now, last + 1);
            if (LAST_ID.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    @SerializedName(value = "id")
    public String id = "" + nextId();
    @SerializedName(value = "userID")
    public String userID;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "time")
    public Long time;
    @SerializedName(value = "source")
    public String source;
    @SerializedName(value = "link")
    public String link;
    @SerializedName(value = "type")
    public String type;


}
