/*
 * Maps the reply to clearing all live history, which carries only a user_id. It has a no-argument
 * constructor and a constructor that takes the id.
 */
package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 清空直播历史记录
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveHistroyListAllDeleteResp extends MarsNetEntity {
    /**
     * Package-private, not private, so classes in this package can read it directly as well as
     * through getUser_id; it defaults to 0.
     */
    @JsonProperty("user_id")
    long user_id;

    /**
     * A no-argument constructor is also provided, so Jackson can create this class through its
     * default path.
     */
    public LiveHistroyListAllDeleteResp() {
    }

    /**
     * Lets code build a reply with a known user id without going through deserialization.
     */
    public LiveHistroyListAllDeleteResp(long user_id) {
        this.user_id = user_id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
