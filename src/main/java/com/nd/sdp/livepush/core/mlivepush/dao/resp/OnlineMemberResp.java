/*
 * Wraps a single count mapped from the JSON field "num".
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * entity
 */
public class OnlineMemberResp extends MarsNetEntity {

    @JsonProperty("num")
    private int num;

    public OnlineMemberResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns num unchanged, the same value as getNum, with no adjustment.
     */
    public int getRealNum() {
        return num;
    }
}
