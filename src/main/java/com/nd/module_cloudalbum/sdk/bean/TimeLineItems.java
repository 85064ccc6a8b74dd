package com.nd.module_cloudalbum.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The time line of an owner as far as it is loaded: the photos grouped by day, newest first, with
 * how many there are in all and how many are loaded.
 */
public class TimeLineItems implements Serializable {
    /**
     * Starts empty rather than null; setItems can still make it null, which getTimeLineItems
     * repairs before adding.
     */
    private ArrayList<TimeLineItem> items = new ArrayList<>();
    private int total;
    /**
     * Photos loaded so far; while it is below total, more pages remain.
     */
    private int curTotal;

    public ArrayList<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TimeLineItem> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }

    /**
     * The photos of one day.
     */
    public static class TimeLineItem implements Serializable {
        private String date;
        private ArrayList<PhotoExt> photos = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<PhotoExt> getPhotos() {
            return photos;
        }
    }
}
