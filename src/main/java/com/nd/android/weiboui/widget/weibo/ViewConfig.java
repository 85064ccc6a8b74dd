package com.nd.android.weiboui.widget.weibo;

import java.io.Serializable;

/** How a microblog view shows its microblogs; the business context they belong to. */
public class ViewConfig implements Serializable {

    /** The business context the microblogs are opened in; empty for the general microblog. */
    public String bizContextId;

    /** The clock-in list: the general microblog's context. */
    public static ViewConfig createClockInWeiboListConfig() {
        ViewConfig config = new ViewConfig();
        // Empty, not null, marks the general microblog, and appendBizContextId then leaves links
        // unchanged.
        config.bizContextId = "";
        return config;
    }
}
