/*
 * Holds one broadcast record parsed from JSON by Jackson, with unknown fields skipped, and adds
 * derived checks on top of the raw numeric codes. Small predicates such as isInfoEditable,
 * isVideoOpen, isActivate and setUsIfVideo fix which numeric values count as which state, so
 * callers do not compare codes themselves. Two isEqual overloads compare the same seven editable
 * fields, either against an edit request or against another broadcast, and clone yields a copy
 * through super.clone.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.smartcan.content.CsManager;

import java.text.ParseException;
import java.util.List;

/**
 * entity
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class Broadcast extends MarsNetEntity implements Cloneable {

    @JsonProperty("bid")
    private int bid;
    @JsonProperty("sid")
    private int sid;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("banner_id")
    private String banner_id;
    @JsonProperty("num")
    private int num;
    @JsonProperty("peak")
    private int peak;
    @JsonProperty("preview")
    private String preview;
    @JsonProperty("summary")
    private String summary;
    /**
     * isValid treats a gid above zero as valid, so the int default of 0 for a missing field counts
     * as invalid.
     */
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("level")
    private int level;
    @JsonProperty("official")
    private String official;
    @JsonProperty("official_url")
    private String official_url;
    /**
     * This video code is read by isVideoOpen (1 or 3) and isVideoCanModify (0 or 1). setUsIfVideo
     * refuses to store 3 or 4.
     */
    @JsonProperty("if_video")
    private int if_video;
    /**
     * This status code is read by isInfoEditable (any value but 1) and isActivate (exactly 5).
     */
    @JsonProperty("broadcast_status")
    private int broadcast_status;
    @JsonProperty("if_watermark")
    private int if_watermark;
    @JsonProperty("star")
    private int star;
    @JsonProperty("anchor_type")
    private int anchor_type;
    @JsonProperty("presenter")
    private String presenter;
    /**
     * Stored as received; getDuration returns it multiplied by 60.
     */
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("catalog_id")
    private int catalog_id;
    @JsonProperty("sponsor")
    private List<SponsorBean> sponsor;
    @JsonProperty("watch_type")
    private List<Integer> watch_type;
    @JsonProperty("if_guest")
    private int if_guest;
    @JsonProperty("watch_limit")
    private int watch_limit;
    @JsonProperty("slot_time")
    private int slot_time;
    @JsonProperty("scope_type")
    private int scope_type;

    public Broadcast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getScope_type() {
        return scope_type;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    public int getBid() {
        return bid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    /**
     * TimeUtils.getAppFriendlyDate does the parsing, and a begin_time it cannot parse reaches the
     * caller as the checked ParseException.
     */
    public String getFriendlyBeginTime() throws ParseException {
        return TimeUtils.getAppFriendlyDate(begin_time);
    }

    public String getBanner_id() {
        return banner_id;
    }

    public int getNum() {
        return num;
    }

    /**
     * Builds the address from banner_id through CsManager on every call. Nothing is cached, so a
     * changed banner_id takes effect at once.
     */
    public String getBanner_url() {
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    public String getPreview() {
        return preview;
    }

    public String getSummary() {
        return summary;
    }

    public int getGid() {
        return gid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getLevel() {
        return level;
    }

    public String getOfficial() {
        return official;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public int getBroadcast_status() {
        return broadcast_status;
    }

    public boolean isInfoEditable() {
        // Any status other than 1 allows editing; for example, 0 and 5 give true, and 1 gives
        // false.
        return broadcast_status != 1;
    }

    public int getIf_video() {
        return if_video;
    }

    @JsonIgnore
    public boolean isVideoOpen() {
        // @JsonIgnore keeps this derived flag out of Jackson's output. A code of 1 or 3 gives
        // true, so 2 gives false.
        return if_video == 1 || if_video == 3;
    }

    /**
     * Applies the same rule as isVideoOpen to a raw code, for callers without an instance, so the
     * two must change together.
     */
    public static boolean judgeVideoOpen(int iv) {
        return iv == 1 || iv == 3;
    }

    public boolean isVideoCanModify() {
        // Only codes 0 and 1 count as modifiable, so a broadcast at 3 reports open video but
        // cannot be modified.
        return if_video == 0 || if_video == 1;
    }

    public int getIf_watermark() {
        return if_watermark;
    }

    public int getStar() {
        return star;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public String getPresenter() {
        return presenter;
    }

    public int getDuration() {
        // For example, a stored 5 returns 300. A stored value above 35791394 overflows int.
        return duration * 60;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public List<SponsorBean> getSponsor() {
        return sponsor;
    }

    public List<Integer> getWatch_type() {
        return watch_type;
    }

    public boolean isActivate() {
        // Only a status of exactly 5 gives true.
        return broadcast_status == 5 ? true : false;//FIXME 真正判断逻辑是 活动状态为5
    }

    public boolean isValid() {
        return gid > 0 ? true : false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIf_video(int if_video) {
        this.if_video = if_video;
    }

    public void setUsIfVideo(int if_video) {
        // Codes 3 and 4 are dropped silently and the current value stays. For example, 2 is
        // stored, while 3 leaves whatever was there before. setIf_video has no such filter.
        if (if_video == 3 || if_video == 4) {
            return;
        }
        setIf_video(if_video);
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setIf_guest(int if_guest) {
        this.if_guest = if_guest;
    }

    public int getIf_guest() {
        return if_guest;
    }

    public int getPeak() {
        return peak;
    }

    @JsonIgnore
    public boolean isGuestCanWatch() {
        // Only code 1 permits guests, and 0 or any other value gives false. @JsonIgnore keeps the
        // flag out of serialized output.
        return if_guest == 1;
    }

    public int getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(int watch_limit) {
        this.watch_limit = watch_limit;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    /**
     * A null request counts as equal, meaning nothing has changed. A null summary, banner_id, name
     * or presenter matches only null.
     */
    public boolean isEqual(EditBroadcastInfoReq req) {
        if (req == null) {
            return true;
        }

        // Strings go through strEquals, so null fields compare without throwing. bid, sid, status,
        // watch settings and the other fields are not compared, so they never make the result
        // false.
        if (strEquals(getSummary(), req.getSummary()) &&
                strEquals(getBanner_id(), req.getBanner_id()) &&
                strEquals(getName(), req.getName()) &&
                strEquals(getPresenter(), req.getPresenter()) &&
                req.getCatalog_id() == getCatalog_id() &&
                req.getIf_guest() == getIf_guest() &&
                req.getIf_video() == getIf_video()
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the request overload, null gives false. Compares the same seven fields; a null string
     * field matches only null.
     */
    public boolean isEqual(Broadcast broadcast) {
        if (broadcast == null) {
            return false;
        }

        // The rules match the request overload: strings go through strEquals, and the three int
        // codes compare by value.
        if (strEquals(getSummary(), broadcast.getSummary()) &&
                strEquals(getBanner_id(), broadcast.getBanner_id()) &&
                strEquals(getName(), broadcast.getName()) &&
                strEquals(getPresenter(), broadcast.getPresenter()) &&
                broadcast.getCatalog_id() == getCatalog_id() &&
                broadcast.getIf_guest() == getIf_guest() &&
                broadcast.getIf_video() == getIf_video()
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, null against "" is not, and a.equals(b) handles
     * every other case.
     */
    private static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static class SponsorBean extends MarsNetEntity {
        @JsonProperty("id")
        private String id;
        @JsonProperty("url")
        private String url;

        public SponsorBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public Object clone() {
        Object broadcast = null;
        try {
            // Delegates to super.clone. Broadcast implements Cloneable, which Object.clone
            // requires.
            broadcast = super.clone();
        } catch (CloneNotSupportedException e) {
            //should not happen.
        }
        // Returns null if the clone call threw, so callers receive either the copy or null.
        return broadcast;
    }
}
