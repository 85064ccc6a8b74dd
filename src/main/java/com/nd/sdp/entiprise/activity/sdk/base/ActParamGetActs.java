package com.nd.sdp.entiprise.activity.sdk.base;

/**
 * The params of an activity list request. join -1 and empty strings ask for no such condition.
 */
public class ActParamGetActs {
    public String scope_id;
    public String scope_type;
    public String uid;
    public String offset;
    public String limit;
    public String geoLocation;
    public String filter;
    public String status;
    public String mode;
    public String tag_ids;
    /**
     * -1 is still sent as join=-1. Strings that are null or empty are left out of the request.
     */
    public int join = -1;
    public int strategy;
}
