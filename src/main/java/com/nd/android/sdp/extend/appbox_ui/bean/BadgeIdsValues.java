package com.nd.android.sdp.extend.appbox_ui.bean;

/**
 * Where an app's badge is read: the app's address (the badge id), and the data provider (name) and
 * key its badge is kept under.
 */
public class BadgeIdsValues {

    /**
     * Plain holder: each field is null until set.
     */
    private String badgeId;
    private String name;
    private String key;

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
