/*
 * Fetches the current organization's live configuration from the live server and copies its values
 * into process-wide static fields that other code reads. getResourceUri builds the request address
 * from the server host and the organization ID. constructHeadList optionally adds a business-type
 * header. doNet takes the response from get(), writes its limits, chatroom switches and slot times
 * into OrgConfig and VLC_Config, then returns it. Until doNet has run, readers see the defaults
 * declared in OrgConfig, and each later call overwrites them.
 */
package com.nd.sdp.live.core.config.dao;

import android.text.TextUtils;

import com.torsavio.chatroom.VLC_Config;
import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 获取当前机构配置，缓存在用户内存
 */
public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp, MarsNetEntity> {
    public GetOrgConfigDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The organization ID is read each time the address is built, so every fetch targets
        // whichever organization SmartLiveSDPManager holds at that moment.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/configs/" + SmartLiveSDPManager.instance.getOrgID();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // The static fields are written only after get() returns; if it throws DaoException,
        // nothing below runs and the values from the previous fetch, or the defaults, stay in
        // place.
        OrgConfigResp configResp = get();
        OrgConfig.LIVE_LIMIT = configResp.getLive_limit();
        OrgConfig.LIVE_WATCH_LIMIT = configResp.getLive_watch_limit();
        OrgConfig.DEBUG_WATCH_LIMIT = configResp.getDebug_watch_limit();
        OrgConfig.IF_RECOMMEND = configResp.getIf_recommend();
        OrgConfig.SHOW_NUM = configResp.getShow_num();
        OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE = configResp.getChatroom().getSync_replay_history_message();
        OrgConfig.VIEW_HISTROY_MESSAGE = configResp.getChatroom().getView_history_message();
        OrgConfig.PRODUCT_TYPE = configResp.getProduct_type();

        VLC_Config.CHATROOM_STATUS = configResp.getChatroom_status();
        VLC_Config.IF_LIMIT_MSG = configResp.getIf_limit_msg();
        VLC_Config.MSG_FREQUENCY = configResp.getMsg_frequency();
        VLC_Config.IF_SHOW_VIP = configResp.getIf_show_vip();
        VLC_Config.IF_SHOW_GRADE = configResp.getIf_show_grade();

        // Only entries with order 0, 1 or 2 are used, setting the all-day, morning and afternoon
        // ranges; any other order is ignored. A null list leaves all six bounds as they were, and
        // with duplicate orders the last entry wins. For example, a list holding only {order 1,
        // start 8, end 12} sets AM_BEGIN to 8 and AM_END to 12 and leaves ALL_* and PM_*
        // untouched.
        List<SlotTimes> slotTimesList = configResp.getLive_slot_times();
        if (slotTimesList != null) {
            for (int i = 0; i < slotTimesList.size(); i++) {
                SlotTimes slotTimes = slotTimesList.get(i);
                if (slotTimes.getOrder() == 0) {
                    OrgConfig.ALL_BEGIN = slotTimes.getStart();
                    OrgConfig.ALL_END = slotTimes.getEnd();
                }
                if (slotTimes.getOrder() == 1) {
                    OrgConfig.AM_BEGIN = slotTimes.getStart();
                    OrgConfig.AM_END = slotTimes.getEnd();
                }
                if (slotTimes.getOrder() == 2) {
                    OrgConfig.PM_BEGIN = slotTimes.getStart();
                    OrgConfig.PM_END = slotTimes.getEnd();
                }
            }
        }
        return configResp;
    }

    @Override
    public List<Header> constructHeadList() {
        // Returns null rather than an empty list when SDP_BIZ_TYPE_VALUE is null or empty, so no
        // extra header is sent; otherwise the list holds exactly one sdp-biz-type header.
        List<Header> headers = null;
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            headers = new ArrayList<>();
            headers.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        }
        return headers;
    }

    /**
     * Process-wide holder of the most recently fetched organization settings. Each field starts at
     * the default below and is replaced on every successful doNet.
     */
    public static class OrgConfig {
        public static int LIVE_LIMIT = -1;//单机构直播并发量
        public static int LIVE_WATCH_LIMIT = -1;//多码率，单机构观看并发量
        public static int DEBUG_WATCH_LIMIT = -1;//rtmpdump观看并发量
        /**
         * These bounds equal the entries built by OrgConfigResp.returnDefaultSlotTimes: all day
         * 0–24, morning 0–14 and afternoon 10–24. The morning and afternoon ranges therefore
         * overlap from 10 to 14.
         */
        public static int AM_BEGIN = 0;//上午计划开始时段
        public static int AM_END = 14;//上午计划结束时段
        public static int PM_BEGIN = 10;//下午计划开始时段
        public static int PM_END = 24;//下午计划结束时段
        public static int ALL_BEGIN = 0;//全天计划开始时段
        public static int ALL_END = 24;//全天计划结束时段
        public static int IF_RECOMMEND = 0;//是否有直播推荐：0没有，1有
        public static int SHOW_NUM = 0;
        public static int SYNC_REPLAY_HISTROY_MESSAGE = 0;//0 - 其他机构发送聊天消息会同步，1 - 其他机构发送聊天消息不会同步
        public static int VIEW_HISTROY_MESSAGE = 1;//0 - 不可以查看的历史聊天消息，1 - 可以查看的历史聊天消息
        public static int PRODUCT_TYPE = 1;//0 - sdp模式，1 - tephris模式，默认1，

        public OrgConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
