package com.nd.module_im.search_v2.pojo;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Fixed search entry identified by a numeric type and a target id; subclasses pass type 0 for
 * user, 1 for group and 2 for file assistant.
 */
public abstract class TypedSearchItem implements SearchItem {
    protected int type;
    protected String targetId;

    public TypedSearchItem(int type, String targetId) {
        this.type = type;
        this.targetId = targetId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }
}
