package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * A PK rival as the title bar shows them: name and avatar address.
 */
public class UserInfo implements Serializable {

    /**
     * Immutable; both values are stored as given and may be null.
     */
    private final String mName;
    private final String mIcon;

    public UserInfo(String name, String icon) {
        mName = name;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }
}
