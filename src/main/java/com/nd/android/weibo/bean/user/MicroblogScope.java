package com.nd.android.weibo.bean.user;

import java.io.Serializable;

/**
 * Where microblogs belong: the kind of scope (e.g. a class or an organisation) and its id. Empty
 * values mean the general microblog.
 */
public class MicroblogScope implements Serializable {

    /**
     * Serializable, so a scope can be put in an Intent or Bundle as it is.
     */
    public String scopeType;
    public String scopeId;
}
