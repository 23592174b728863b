/*
 * A greenDAO entity. SearchPresenter writes one row each time a star is opened and reads every row
 * back, newest first, through StarSearchDbDao.
 */
package com.norrenor.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A recently opened star: its id, when it was opened, and the star's JSON.
 */
@Entity
public class StarSearchDb {

    /**
     * Unique, so when insertOrReplace gets an id already stored, it replaces that row instead of
     * adding a second one.
     */
    @NotNull
    @Unique
    private String id;

    /**
     * The System.currentTimeMillis() of the last opening; the recent list sorts on it in
     * descending order.
     */
    private long timestamp;

    @NotNull
    private String json;

    public StarSearchDb(String id, long timestamp, String json) {
        this.id = id;
        this.timestamp = timestamp;
        this.json = json;
    }

    public StarSearchDb() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
