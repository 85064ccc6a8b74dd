/*
 * Holds one report of sixteen values mapped from JSON by field name, each with a plain getter and
 * setter and no logic between them.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * entity
 */
public class BroadcastReport extends MarsNetEntity {
    @JsonProperty("rid")
    private int rid;
    @JsonProperty("bid")
    private int bid;
    @JsonProperty("sid")
    private int sid;
    /**
     * This field is an int here, while Broadcast maps object_id as a String, so values need
     * converting between the two classes.
     */
    @JsonProperty("object_id")
    private int object_id;
    /**
     * An integer code passed through untouched; nothing here gives its values any meaning.
     */
    @JsonProperty("live_model")
    private int live_model;
    @JsonProperty("owner_name")
    private String owner_name;
    @JsonProperty("owner_id")
    private String owner_id;
    /**
     * begin_time and end_time stay raw strings, and nothing here parses them or checks their
     * order.
     */
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("end_time")
    private String end_time;
    /**
     * Stored as received rather than computed from begin_time and end_time, so it need not match
     * their difference.
     */
    @JsonProperty("duration_time")
    private long duration_time;
    /**
     * These counters use long, so totals beyond the int range still fit. Each defaults to 0 when
     * absent from the JSON.
     */
    @JsonProperty("max_num")
    private long max_num;
    @JsonProperty("total_num")
    private long total_num;
    @JsonProperty("add_watch")
    private long add_watch;
    @JsonProperty("share_num")
    private long share_num;
    @JsonProperty("comment_num")
    private long comment_num;
    /**
     * A double keeps fractional amounts but carries binary floating-point rounding; for example,
     * 0.1 is not stored exactly.
     */
    @JsonProperty("income")
    private double income;

    public BroadcastReport() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getLive_model() {
        return live_model;
    }

    public void setLive_model(int live_model) {
        this.live_model = live_model;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(long duration_time) {
        this.duration_time = duration_time;
    }

    public long getMax_num() {
        return max_num;
    }

    public void setMax_num(long max_num) {
        this.max_num = max_num;
    }

    public long getTotal_num() {
        return total_num;
    }

    public void setTotal_num(long total_num) {
        this.total_num = total_num;
    }

    public long getAdd_watch() {
        return add_watch;
    }

    public void setAdd_watch(long add_watch) {
        this.add_watch = add_watch;
    }

    public long getShare_num() {
        return share_num;
    }

    public void setShare_num(long share_num) {
        this.share_num = share_num;
    }

    public long getComment_num() {
        return comment_num;
    }

    public void setComment_num(long comment_num) {
        this.comment_num = comment_num;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }
}
