package com.nd.sdp.live.core.play.entity;

import java.io.Serializable;

/**
 * What a loaded broadcast tells the watching screen: its anchor (uid) and its reward type (empty
 * when rewards are off).
 */
public class LivePlayMsg implements Serializable {

    /**
     * Both fields are set once in the constructor and never change.
     */
    private final String zhuboId;
    private final String rewardType;

    public LivePlayMsg(String zhuboId, String rewardType) {
        this.zhuboId = zhuboId;
        this.rewardType = rewardType;
    }

    public String getZhuboId() {
        return zhuboId;
    }

    public String getRewardType() {
        return rewardType;
    }
}
