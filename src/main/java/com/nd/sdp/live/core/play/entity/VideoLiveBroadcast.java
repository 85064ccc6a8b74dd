/*
 * Holds one live broadcast record that Jackson fills from JSON, skipping unknown keys, and that
 * Android passes between components as a Parcelable. Getters add derived views over the raw
 * fields. Status checks read broadcast_status, and times come from begin_time and duration. Banner
 * URLs are built from banner_id through CsManager. Play URL, hid and watch type come from the
 * attached PlayParams and fall back to server data when it is absent. writeToParcel and the Parcel
 * constructor must read and write every field in the same order, or all later fields shift.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.mmyzone.dao.req.EditBroadcastInfoReq;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播Entity
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLiveBroadcast implements Parcelable {



    @JsonProperty("presenter")
    private String presenter;


    @JsonProperty("bid")
    private int bid;

    /**
     * Starts as an empty string, so the getter returns "" when the JSON has no replay_id key.
     */
    @JsonProperty("replay_id")
    private String replay_id = "";

    public String getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    @JsonProperty("object_id")
    private String object_id;

    @JsonProperty("owner_id")
    private String owner_id; /* 主播的ID */

    @JsonProperty("name")
    private String name;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("banner_id")
    private String banner_id;
    @JsonProperty("banner_url")
    private String banner_url;

    @JsonProperty("num")
    private int num;
    @JsonProperty("peak")
    private int peak;
    /**
     * Stored in minutes. getDuration reports seconds, and getFinishTime converts to milliseconds;
     * for example 90 becomes 5400 seconds and 5,400,000 ms.
     */
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("preview")
    private String preview;
    @JsonProperty("summary")
    private String summary;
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
     * Beyond the listed values, isLiving matches 1, isPause matches 3 and isUnShow matches 0 or 2.
     * isInfoEditable is false only for 1.
     */
    @JsonProperty("broadcast_status")
    private int broadcast_status; /* 6-直播调试 5-激活 4-直播回放*/
    /**
     * isVideoOpen accepts 1 or 3, isVideoCanModify accepts 0 or 1, and setUsIfVideo refuses to
     * store 3 or 4.
     */
    @JsonProperty("if_video")
    private int if_video; /* 视讯直播是否开启视频接入 */
    @JsonProperty("catalog_id")
    private int catalog_id;
    @JsonProperty("if_guest")
    private int if_guest;

    @JsonProperty("if_watermark")
    private int if_watermark;

    @JsonProperty("sponsor")
    private List<SponsorBean> sponsor;


    @JsonProperty("star")
    private int star;
    @JsonProperty("conv_id")
    private String conv_id;
    @JsonProperty("vorg_id")
    private String vorg_id;
    @JsonProperty("anchor_type")
    private int anchor_type;

    /**
     * The first element, when present, becomes the default watch type in getDefaultWatchType.
     */
    @JsonProperty("watch_type")
    private List<Integer> watch_type;
    @JsonProperty("watch_limit")
    private int watch_limit;

    @JsonProperty("slot_time")
    private int slot_time;

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    @JsonProperty("show_banner")
    private int show_banner;

    public int getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(int watch_limit) {
        this.watch_limit = watch_limit;
    }

    /**
     * Defaults to an empty string so the getter is non-null when the key is missing from the JSON.
     */
    @JsonProperty("watch_time")
    private String watch_time = "";

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @JsonProperty("sid")
    private int sid;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    @JsonProperty("display")
    private int display;

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    private boolean isSubscribe = false;


    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * Stays null until setPlayParams is called. getPlayMsg, getHid, getPlayPath,
     * getCurrentWatchType and isEqualPlayParamsUrl each check for null before using it.
     */
    private PlayParams playParams = null;

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /**
     * getHid exposes this only while play parameters are attached, while getSeat_hid returns it
     * unconditionally.
     */
    @JsonIgnoreProperties
    private String seat_hid;

    /**
     * Returns null, never an empty string, when playParams is missing or seat_hid is null or
     * empty, so callers need only a null check.
     */
    public String getHid() {
        if (getPlayMsg() != null && !StringUtils.isEmpty(seat_hid)) {
            return seat_hid;
        } else {
            return null;
        }
    }

    public void setSeat_hid(String seat_hid) {
        this.seat_hid = seat_hid;
    }

    /**
     * A non-negative value on playParams wins; a negative one means none was chosen. For example,
     * with playParams reporting -1 and watch_type [3], the result is 3 from getDefaultWatchType.
     */
    public int getCurrentWatchType() {
        if (playParams!=null){
            if (playParams.getCurrentWatchType()>=0){
                return playParams.getCurrentWatchType();
            }
        }
        return getDefaultWatchType();
    }

    public int getShow_banner() {
        return show_banner;
    }

    public void setShow_banner(int show_banner) {
        this.show_banner = show_banner;
    }



    /**
     * Returns the same field as getVorg_id.
     */
    public String getVorgID() {
        return vorg_id;
    }

    public String getVorg_id() {
        return vorg_id;
    }

    public void setVorg_id(String vorg_id) {
        this.vorg_id = vorg_id;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public void setAnchor_type(int anchor_type) {
        this.anchor_type = anchor_type;
    }


    public int getIf_guest() {
        return if_guest;
    }
    @JsonIgnore
    public boolean isGuestCanWatch() {
        return if_guest == 1;
    }



    public void setIf_guest(int if_guest) {
        this.if_guest = if_guest;
    }

    public int getIf_watermark() {
        return if_watermark;
    }

    public void setIf_watermark(int if_watermark) {
        this.if_watermark = if_watermark;
    }

    public List<SponsorBean> getSponsor() {
        return sponsor;
    }

    public void setSponsor(List<SponsorBean> sponsor) {
        this.sponsor = sponsor;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }




    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * Turns null into "" so that isEqual can call equals on the result.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Formats begin_time through TimeUtils; a malformed value raises ParseException to the caller.
     * getFriendlyBeginTime does the same.
     */
    public String getBeginTime() throws ParseException {
        return TimeUtils.getAppFriendlyDate(begin_time);
    }

    /**
     * Parses begin_time as an ISO-style timestamp with milliseconds and zone, then adds duration
     * minutes as milliseconds. For example, a 10:00 start with duration 90 yields 11:30. The long
     * cast keeps the multiplication from overflowing int for large durations.
     */
    public String getFinishTime() throws ParseException {
        long millis = TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        return TimeUtils.getFriendlyDate(millis + ((long) duration) * 1000 * 60);
    }

    public boolean isLiving() {
        return broadcast_status == 1;
    }

    public boolean isDebuging() {
        return broadcast_status == 6;
    }

    /**
     * Logs the derived URL and then computes it again for the return value; no result is cached.
     */
    public String getBannerPath() {
        AppDebugUtils.logd(this.getClass().getSimpleName(), CsManager
                .getDownCsUrlByRangeDen(getBanner_id()));
        return CsManager
                .getDownCsUrlByRangeDen(getBanner_id());
    }

    public PlayParams getPlayMsg() {
        return playParams;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    /**
     * Reports whether an edit request would change any editable field. A null request counts as no
     * change. Summary and name go through the getters that map null to "", and catalog, guest and
     * video flags compare as ints.
     */
    public boolean isEqual(EditBroadcastInfoReq o) {
        if (o == null) {
            return true;
        }
        return getSummary().equals(o.getSummary()) &&
            getBanner_id().equals(o.getBanner_id()) &&
            getName().equals(o.getName()) &&
            getPresenter().equals(o.getPresenter()) &&
            o.getCatalog_id() == getCatalog_id() &&
            o.getIf_guest() == getIf_guest() && o.getIf_video() == getIf_video();
    }

    /**
     * Ignores the stored banner_url and derives the address from banner_id on each call. The
     * stored value only travels through JSON, the setter and the Parcel.
     */
    public String getBanner_url() {
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }


    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public void setOfficial_url(String official_url) {
        this.official_url = official_url;
    }

    public int getBroadcast_status() {
        return broadcast_status;
    }

    public void setBroadcast_status(int broadcast_status) {
        this.broadcast_status = broadcast_status;
    }

    public boolean isUnShow() {
        return broadcast_status == 0 || broadcast_status == 2;
    }

    public boolean isPause() {
        return broadcast_status == 3;
    }

    /**
     * A ParseException from a malformed begin_time yields false, not finished. For example,
     * begin_time at epoch 0 with systemTime 86,400,000 reaches the 24-hour bound and returns true.
     */
    public boolean isFinish(long systemTime) {
        // 直播已结束，或者开始时间超过1天，就可以显示 结束
        try {
            return broadcast_status == 4 || (TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz") + 24 * 60 * 60 * 1000) <= systemTime;
        } catch (ParseException e) {
            return false;
        }
    }

    public int getIf_video() {
        return if_video;
    }

    /**
     * Values 3 and 4 are dropped so that if_video keeps its previous value; every other value is
     * stored through setIf_video.
     */
    public void setUsIfVideo(int if_video) {
        if (if_video != 3 && if_video != 4) {
            setIf_video(if_video);
        }
    }

    public void setIf_video(int if_video) {
        this.if_video = if_video;
    }

    /**
     * Returns an empty string, not null, when play parameters are absent or isVaild rejects them.
     */
    public String getPlayPath() {
        if (getPlayMsg() != null && getPlayMsg().isVaild()) {
            return getPlayMsg().getPlayurl();
        } else {
            return "";
        }
    }

    /**
     * A null url never matches: it returns false when no parameters or no play URL exist, and
     * String.equals is false for a null argument.
     */
    public boolean isEqualPlayParamsUrl(String url) {
        if (playParams == null || playParams.getPlayurl() == null) {
            return false;
        } else {
            return playParams.getPlayurl().equals(url);
        }
    }

    public boolean isVideoOpen() {
        return (if_video == 1
                || if_video == 3);
    }

    public boolean isVideoCanModify() {
        return if_video == 0
                || if_video == 1;
    }

    public List<Integer> getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(List<Integer> watch_type) {
        this.watch_type = watch_type;
    }

    /**
     * For example, an empty watch_type with anchor_type 3 gives 3, and with anchor_type 0 or
     * negative it gives 2.
     */
    public int getDefaultWatchType() {
        return watch_type != null && watch_type.size()>0  //如果接口返回的有watchtype 返回第一个元素，
                ? watch_type.get(0) : (anchor_type > 0 ? anchor_type : 2);//如果接口返回anchortype 则优先返回 没有去默认
    }

    /**
     * Converts the stored minutes to seconds; 45 returns 2700.
     */
    public int getDuration() {
        return duration * 60;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPeak() {
        return peak;
    }

    public void setPeak(int peak) {
        this.peak = peak;
    }

    public String getFriendlyBeginTime() throws ParseException {
        return TimeUtils.getAppFriendlyDate(begin_time);
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    /**
     * Treats only a positive gid as a usable record; 0, the int default when JSON omits it, fails.
     */
    public boolean isValid() {
        return (gid > 0);
    }

    public boolean isActivate() {
        return this.broadcast_status == 5;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public boolean isInfoEditable() {
        return this.broadcast_status != 1;
    }


    public String getSeat_hid() {
        return seat_hid;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format and must match the Parcel constructor line for line. Lists
     * go through writeList, and playParams is written last as a nested Parcelable with the same
     * flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bid);
        dest.writeString(this.object_id);
        dest.writeString(this.owner_id);
        dest.writeString(this.name);
        dest.writeString(this.begin_time);
        dest.writeString(this.banner_id);
        dest.writeString(this.banner_url);
        dest.writeInt(this.num);
        dest.writeInt(this.peak);
        dest.writeInt(this.duration);
        dest.writeString(this.preview);
        dest.writeString(this.summary);
        dest.writeInt(this.gid);
        dest.writeString(this.create_time);
        dest.writeInt(this.level);
        dest.writeString(this.official);
        dest.writeString(this.official_url);
        dest.writeInt(this.broadcast_status);
        dest.writeInt(this.if_video);
        dest.writeInt(this.catalog_id);
        dest.writeInt(this.if_guest);
        dest.writeInt(this.if_watermark);
        dest.writeList(this.sponsor);
        dest.writeInt(this.star);
        dest.writeString(this.conv_id);
        dest.writeString(this.vorg_id);
        dest.writeInt(this.anchor_type);
        dest.writeList(this.watch_type);
        dest.writeString(this.presenter);
        dest.writeInt(watch_limit);
        dest.writeInt(slot_time);
        dest.writeString(seat_hid);
        dest.writeInt(show_banner);
        dest.writeString(this.replay_id);
        dest.writeString(this.watch_time);
        dest.writeInt(this.sid);
        dest.writeInt(this.display);
        dest.writeByte(isSubscribe ? (byte) 1 : (byte) 0);
        dest.writeInt(this.scope_type);
        dest.writeParcelable(this.playParams, flags);
    }

    public VideoLiveBroadcast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each list is allocated before
     * readList because readList appends into an existing list. A list that was null when written
     * arrives as an empty list.
     */
    protected VideoLiveBroadcast(Parcel in) {
        this.bid = in.readInt();
        this.object_id = in.readString();
        this.owner_id = in.readString();
        this.name = in.readString();
        this.begin_time = in.readString();
        this.banner_id = in.readString();
        this.banner_url = in.readString();
        this.num = in.readInt();
        this.peak = in.readInt();
        this.duration = in.readInt();
        this.preview = in.readString();
        this.summary = in.readString();
        this.gid = in.readInt();
        this.create_time = in.readString();
        this.level = in.readInt();
        this.official = in.readString();
        this.official_url = in.readString();
        this.broadcast_status = in.readInt();
        this.if_video = in.readInt();
        this.catalog_id = in.readInt();
        this.if_guest = in.readInt();
        this.if_watermark = in.readInt();
        this.sponsor = new ArrayList<SponsorBean>();
        // Uses SponsorBean's class loader so the list elements can be rebuilt as SponsorBean
        // objects.
        in.readList(this.sponsor, SponsorBean.class.getClassLoader());
        this.star = in.readInt();
        this.conv_id = in.readString();
        this.vorg_id = in.readString();
        this.anchor_type = in.readInt();
        this.watch_type = new ArrayList<Integer>();
        in.readList(this.watch_type, Integer.class.getClassLoader());
        this.presenter = in.readString();
        this.watch_limit = in.readInt();
        this.slot_time = in.readInt();
        this.seat_hid = in.readString();
        this.show_banner = in.readInt();
        this.replay_id = in.readString();
        this.watch_time = in.readString();
        this.sid = in.readInt();
        this.display = in.readInt();
        this.isSubscribe = in.readByte() != 0;
        // scope_type is parceled just before playParams even though its field is declared last in
        // the class.
        this.scope_type = in.readInt();
        this.playParams = in.readParcelable(PlayParams.class.getClassLoader());
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels the class
     * or builds typed arrays of it.
     */
    public static final Parcelable.Creator<VideoLiveBroadcast> CREATOR = new Parcelable
            .Creator<VideoLiveBroadcast>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public VideoLiveBroadcast createFromParcel(Parcel source) {
            return new VideoLiveBroadcast(source);
        }

        @Override
        public VideoLiveBroadcast[] newArray(int size) {
            return new VideoLiveBroadcast[size];
        }
    };

    public int getScope_type() {
        return scope_type;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    /**
     * Mapped from the JSON key scope_type and carried through the Parcel as an int.
     */
    @JsonProperty("scope_type")
    private int scope_type;
}
