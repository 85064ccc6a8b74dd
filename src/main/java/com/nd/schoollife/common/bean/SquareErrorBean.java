package com.nd.schoollife.common.bean;

/**
 * Why a forum request failed: the message to show.
 */
public class SquareErrorBean {

    /**
     * Null until set; no default message is supplied here.
     */
    private String mMsg;

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
