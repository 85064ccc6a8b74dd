/*
 * Holds one replay record that Jackson builds from JSON and that is passed between Android
 * components as a Parcelable. The display getters read through the nested MaskBean and the first
 * entry of addresses. They return "" or 0 when those are absent, so callers need no null checks.
 * setSegment rewrites the address list and the mask from a ReplaySegment, so afterwards those
 * getters report the segment's title, URL, banner and duration. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same types, and MaskBean follows
 * the same rule for its own fields.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class ReplayEntity extends BaseEntity {
    @JsonProperty("replay_id")
    private int replay_id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("oss")
    private String oss;
    @JsonProperty("app_id")
    private String app_id;
    @JsonProperty("source_id")
    private String source_id;
    @JsonProperty("scope_type")
    private int scope_type;
    @JsonProperty("source")
    private VideoLiveBroadcast source;
    @JsonProperty("mask")
    private MaskBean mask;
    @JsonProperty("view_count")
    private long view_count;
    @JsonProperty("addresses")
    private List<RePlayAddress> addresses;

    // Starts as "", so a JSON body without watch_time gives an empty string rather than null.
    @JsonProperty("watch_time")
    private String watch_time = "";

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    @JsonProperty("display")
    private int display;

    public VideoLiveBroadcast getSource() {
        return source;
    }

    public void setSource(VideoLiveBroadcast source) {
        this.source = source;
    }

    public int getScope_type() {
        return scope_type;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    public MaskBean getMask() {
        return mask;
    }
    // Gives the same value as getName(): the mask's name as stored, or "" only when there is no
    // mask.
    public String getReplayName(){
        return mask!=null?mask.getName():"";
    }
    // Only the first address is used, and a null or empty list gives "". After setSegment this is
    // the segment's URL.
    public String getReplayPath(){
        return addresses != null && addresses.size() > 0?addresses.get(0).getUrl():"";
    }
    public int getReplay_id() {
        return replay_id;
    }

    // Turns this entity into a view of one segment. The replay id comes from the segment, and so
    // does a single address built from the segment id, title and URL. The mask's banner, duration,
    // name and record time also come from it. The presenter is left as it was, and an existing
    // mask object is updated in place.
    public void setSegment(ReplaySegment segment) {
        this.replay_id = segment.getReplay_id();
        // The old list is emptied before it is replaced, so any list returned earlier by
        // getAddresses is empty afterwards too.
        if (this.addresses != null)
            this.addresses.clear();
        List<RePlayAddress> newAddress = new ArrayList<>();
        RePlayAddress ra = new RePlayAddress();
        ra.init(String.valueOf(segment.getSegment_id()),segment.getTitle(),segment.getUrl());
        newAddress.add(ra);
        this.addresses = newAddress;
        // A replay loaded without a mask gets a fresh one, so the four setters below have a
        // target.
        if(mask ==null)
            mask = new MaskBean();
        mask.setBanner_url(segment.getBanner_url());
        mask.setDuration(segment.getDuration());
        mask.setName(segment.getTitle());
        mask.setRec_time(segment.getCreate_time());
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getGid() {
        return gid;
    }

    public String getOss() {
        return oss;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getPresenter(){
        return mask!=null?mask.getPresenter():"";
    }

    public long getView_count() {
        return view_count;
    }

    public List<RePlayAddress> getAddresses() {
        return addresses;
    }

    // Returns 0 when there is no mask, otherwise the mask's duration as stored.
    public int getDuration(){
        return mask!=null?mask.getDuration():0;
    }
    public String getRecordTime(){
        return mask!=null?mask.getRec_time():"";
    }
    public String getName(){
        return mask!=null?mask.getName():"";
    }
    // The raw banner_url goes through CsManager.getDownCsUrlByRangeDen instead of being returned
    // directly. Without a mask no call is made and "" is returned.
    public String getBannerPath(){
        return mask!=null?CsManager.getDownCsUrlByRangeDen(mask.getBanner_url()):"";
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public ReplayEntity() {
    }

    // Display details of a replay, filled by Jackson from the mask JSON object or by setSegment.
    // It is parcelled on its own in the order banner, name, presenter, duration, record time.
    @Keep
    public static class MaskBean extends BaseEntity {
        @JsonProperty("banner_url")
        private String banner_url;
        @JsonProperty("name")
        private String name;
        @JsonProperty("presenter")
        private String presenter;
        @JsonProperty ("duration")
        private int duration;
        @JsonProperty("rec_time")
        private String rec_time;

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPresenter() {
            return presenter;
        }

        public void setPresenter(String presenter) {
            this.presenter = presenter;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getRec_time() {
            return rec_time;
        }

        public void setRec_time(String rec_time) {
            this.rec_time = rec_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.banner_url);
            dest.writeString(this.name);
            dest.writeString(this.presenter);
            dest.writeInt(this.duration);
            dest.writeString(this.rec_time);
        }

        public MaskBean() {
        }

        protected MaskBean(Parcel in) {
            this.banner_url = in.readString();
            this.name = in.readString();
            this.presenter = in.readString();
            this.duration = in.readInt();
            this.rec_time = in.readString();
        }

        public static final Parcelable.Creator<MaskBean> CREATOR = new Parcelable.Creator<MaskBean>() {
            @Override
            public MaskBean createFromParcel(Parcel source) {
                return new MaskBean(source);
            }

            @Override
            public MaskBean[] newArray(int size) {
                return new MaskBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The order and types here must match the Parcel constructor exactly. Adding or moving one
    // write without the matching read shifts every later value.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.replay_id);
        dest.writeString(this.object_id);
        dest.writeInt(this.gid);
        dest.writeString(this.oss);
        dest.writeString(this.app_id);
        dest.writeString(this.source_id);
        dest.writeInt(this.scope_type);
        // writeParcelable stores the class name with each object and accepts null, so a missing
        // source or mask comes back as null.
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.mask, flags);
        dest.writeLong(this.view_count);
        // writeTypedList writes the element count and then each RePlayAddress. A null list is
        // written as a marker and rebuilt as null by createTypedArrayList.
        dest.writeTypedList(this.addresses);
        dest.writeString(this.watch_time);
        dest.writeInt(this.display);
    }

    protected ReplayEntity(Parcel in) {
        this.replay_id = in.readInt();
        this.object_id = in.readString();
        this.gid = in.readInt();
        this.oss = in.readString();
        this.app_id = in.readString();
        this.source_id = in.readString();
        this.scope_type = in.readInt();
        // Each readParcelable gets its own type's class loader, so the nested class can be found
        // while the Parcel is unmarshalled.
        this.source = in.readParcelable(VideoLiveBroadcast.class.getClassLoader());
        this.mask = in.readParcelable(MaskBean.class.getClassLoader());
        this.view_count = in.readLong();
        this.addresses = in.createTypedArrayList(RePlayAddress.CREATOR);
        this.watch_time = in.readString();
        this.display = in.readInt();
    }

    // Android uses this to rebuild instances and arrays from a Parcel, and it only delegates to
    // the protected Parcel constructor.
    public static final Parcelable.Creator<ReplayEntity> CREATOR = new Parcelable.Creator<ReplayEntity>() {
        @Override
        public ReplayEntity createFromParcel(Parcel source) {
            return new ReplayEntity(source);
        }

        @Override
        public ReplayEntity[] newArray(int size) {
            return new ReplayEntity[size];
        }
    };
}
