/*
 * Jackson-bound body of the organization config response, holding concurrency limits, chatroom and
 * messaging switches, client addresses, sign-up audit settings, rewards and live slot times.
 * Unknown JSON keys are ignored, and a key missing from the JSON leaves its field at the
 * initializer. As a result, chatroom_status, if_show_vip and if_show_grade default to 1,
 * msg_frequency to -1, and every other field to zero, false or null. @Keep stops code shrinking
 * from removing or renaming the class, whose members Jackson reaches by reflection.
 * GetOrgConfigDao copies many of these values into static config. Apart from the constructor,
 * returnDefaultSlotTimes and isOrgRegister are the only methods that do more than get or set one
 * field.
 */
package com.nd.sdp.live.core.config.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.config.entity.ChatRoomBean;
import com.nd.sdp.live.core.config.entity.Reward;
import com.nd.sdp.live.core.config.entity.ShareBean;
import com.nd.sdp.live.core.play.entity.SlotTimes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前机构信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class OrgConfigResp extends MarsNetEntity implements Serializable {

    /**
     * An absent key leaves 0 here, and doNet copies that value over OrgConfig.PRODUCT_TYPE,
     * replacing that field's default of 1.
     */
    @JsonProperty("product_type")
    private int product_type;
    @JsonProperty("chatroom")
    private ChatRoomBean chatroom;
    @JsonProperty("id")
    private int id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("object_name")
    private String object_name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("ios_url")
    private String ios_url;
    @JsonProperty("android_url")
    private String android_url;
    @JsonProperty("pc_web_url")
    private String pc_web_url;
    @JsonProperty("mobile_web_url")
    private String mobile_web_url;

    @JsonProperty("status")
    private int status;//("状态: 0 未生效; 1 正常; 2 无效;")

    @JsonProperty("default_replay_status")
    private boolean default_replay_status;//网速不好是否开启独立的聊天室:true允许使用,false不允许使用
    @JsonProperty("chatroom_status")
    private int chatroom_status = 1;//0-不开启直播间


    @JsonProperty("if_limit_msg")
    private int if_limit_msg = 0;//("状态: 0 未开启; 1 开启")是否开启消息发送次数限制
    /**
     * An absent key leaves -1, which lies outside the 0 to 10 range described, and doNet passes it
     * unchanged to VLC_Config.MSG_FREQUENCY. As a worked case, a value of 3 means at most 3
     * messages per 10 seconds.
     */
    @JsonProperty("msg_frequency")
    private int msg_frequency = -1;//0-无限制  1-10秒1条 2-10秒2条 以此类推到10秒10条

    @JsonProperty("if_show_vip")
    private int if_show_vip = 1;//是否显示vip图标

    @JsonProperty("if_show_grade")
    private int if_show_grade = 1;//是否显示等级

    @JsonProperty("pc_web_guest")
    private int pc_web_guest;
    @JsonProperty("share")
    private ShareBean share;

    @JsonProperty("form_audit")
    private int form_audit;//1:机构单独的报名管理员 client_read_license=1,2:所有用户报名需要审核 需要有SDP_live_login权限

    /**
     * Null when the key is absent; the getter returns the held list itself, so a caller's edits
     * change this object.
     */
    @JsonProperty("form_auditors")
    private List<String> form_auditors;//审核用户的uuid

    @JsonProperty("rewards")
    private List<Reward> rewards;//打赏列表

    /**
     * Also drives isOrgRegister. An absent key leaves 0 here, which doNet copies over
     * OrgConfig.LIVE_LIMIT, replacing that field's default of -1.
     */
    @JsonProperty("live_limit")
    private int live_limit;//单机构直播并发量

    @JsonProperty("live_watch_limit")
    private int live_watch_limit;//多码率，单机构观看并发量

    @JsonProperty("debug_watch_limit")
    private int debug_watch_limit;//rtmpdump观看并发量

    @JsonProperty("if_recommend")
    private int if_recommend;//是否有直播推荐：0没有，1有

    @JsonProperty("show_num")
    private int show_num;

    @JsonProperty("live_model")
    private List<LiveModel> live_model; //直播模式


    /**
     * Null when the key is absent, in which case doNet leaves the OrgConfig time bounds unchanged.
     * returnDefaultSlotTimes replaces this list outright.
     */
    @JsonProperty("live_slot_times")
    private List<SlotTimes> live_slot_times;

    public OrgConfigResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public ChatRoomBean getChatroom() {
        return chatroom;
    }

    public void setChatroom(ChatRoomBean chatroom) {
        this.chatroom = chatroom;
    }

    public int getId() {
        return id;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getPc_url() {
        return pc_url;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    /**
     * Declared among the accessors but bound from the "pc_url" key like every other annotated
     * field.
     */
    @JsonProperty("pc_url")
    private String pc_url;

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getPc_web_url() {
        return pc_web_url;
    }

    public void setPc_web_url(String pc_web_url) {
        this.pc_web_url = pc_web_url;
    }

    public String getMobile_web_url() {
        return mobile_web_url;
    }

    public void setMobile_web_url(String mobile_web_url) {
        this.mobile_web_url = mobile_web_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPc_web_guest() {
        return pc_web_guest;
    }

    public void setPc_web_guest(int pc_web_guest) {
        this.pc_web_guest = pc_web_guest;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public int getForm_audit() {
        return form_audit;
    }

    public void setForm_audit(int form_audit) {
        this.form_audit = form_audit;
    }

    public List<String> getForm_auditors() {
        return form_auditors;
    }

    public void setForm_auditors(List<String> form_auditors) {
        this.form_auditors = form_auditors;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }


    public int getLive_limit() {
        return live_limit;
    }

    public void setLive_limit(int live_limit) {
        this.live_limit = live_limit;
    }


    public List<SlotTimes> getLive_slot_times() {
        return live_slot_times;
    }

    public void setLive_slot_times(List<SlotTimes> live_slot_times) {
        this.live_slot_times = live_slot_times;
    }

    public int getLive_watch_limit() {
        return live_watch_limit;
    }

    public void setLive_watch_limit(int live_watch_limit) {
        this.live_watch_limit = live_watch_limit;
    }

    public int getDebug_watch_limit() {
        return debug_watch_limit;
    }

    public void setDebug_watch_limit(int debug_watch_limit) {
        this.debug_watch_limit = debug_watch_limit;
    }

    public boolean isDefault_replay_status() {
        return default_replay_status;
    }

    public void setDefault_replay_status(boolean default_replay_status) {
        this.default_replay_status = default_replay_status;
    }

    public List<LiveModel> getLive_model() {
        return live_model;
    }

    public void setLive_model(List<LiveModel> live_model) {
        this.live_model = live_model;
    }

    /**
     * Discards whatever list was parsed, stores a new list of three entries in live_slot_times and
     * returns that same list. Orders 0, 1 and 2 get 0–24, 0–14 and 10–24, which GetOrgConfigDao
     * would map to the all-day, morning and afternoon bounds, matching OrgConfig's defaults.
     * Because the returned list is the held one, later changes to it also show through
     * getLive_slot_times.
     */
    public List<SlotTimes> returnDefaultSlotTimes() {
        live_slot_times = new ArrayList<SlotTimes>();

        SlotTimes slotTimes = new SlotTimes();
        slotTimes.setOrder(0);
        slotTimes.setStart(0);
        slotTimes.setEnd(24);
        live_slot_times.add(slotTimes);

        SlotTimes slotTimes0 = new SlotTimes();
        slotTimes0.setOrder(1);
        slotTimes0.setStart(0);
        slotTimes0.setEnd(14);
        live_slot_times.add(slotTimes0);

        SlotTimes slotTimes1 = new SlotTimes();
        slotTimes1.setOrder(2);
        slotTimes1.setStart(10);
        slotTimes1.setEnd(24);
        live_slot_times.add(slotTimes1);
        return live_slot_times;
    }


    /**
     * 判断当前机构是否用SDP注册过，条件是直播并发量大于0
     *
     * @return true－注册过
     */
    public boolean isOrgRegister() {
        // Worked values: live_limit 5 gives true, while 0, -1, or a response without the
        // live_limit key (which leaves 0) gives false.
        return live_limit > 0;
    }

    public int getIf_recommend() {
        return if_recommend;
    }

    public void setIf_recommend(int if_recommend) {
        this.if_recommend = if_recommend;
    }

    public int getChatroom_status() {
        return chatroom_status;
    }

    public void setChatroom_status(int chatroom_status) {
        this.chatroom_status = chatroom_status;
    }

    /**
     * Defaults to 0 (off) when absent; doNet copies it to VLC_Config.IF_LIMIT_MSG together with
     * msg_frequency.
     */
    public int getIf_limit_msg() {
        return if_limit_msg;
    }

    public void setIf_limit_msg(int if_limit_msg) {
        this.if_limit_msg = if_limit_msg;
    }

    public int getMsg_frequency() {
        return msg_frequency;
    }

    public void setMsg_frequency(int msg_frequency) {
        this.msg_frequency = msg_frequency;
    }

    /**
     * Like if_show_grade below, this starts at 1, so a response without the key keeps the value at
     * 1 rather than 0, and doNet copies it to VLC_Config.
     */
    public int getIf_show_vip() {
        return if_show_vip;
    }

    public void setIf_show_vip(int if_show_vip) {
        this.if_show_vip = if_show_vip;
    }

    public int getIf_show_grade() {
        return if_show_grade;
    }

    public void setIf_show_grade(int if_show_grade) {
        this.if_show_grade = if_show_grade;
    }
}
