package com.nd.social.trade.sdk.address.bean;

/**
 * Options of an address request: the business type whose addresses are meant (the DAOs take
 * "auction" when none is given).
 */
public class ParamObj {
    /**
     * Null lets the DAOs use "auction"; the misspelt name stays as it is.
     */
    private String bizTypeVaule;

    public String getBizTypeVaule() {
        return bizTypeVaule;
    }

    public void setBizTypeVaule(String bizTypeVaule) {
        this.bizTypeVaule = bizTypeVaule;
    }
}
