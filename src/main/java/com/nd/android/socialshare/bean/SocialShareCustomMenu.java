package com.nd.android.socialshare.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The menus one share adds to the registered ones, shown only in its own panel.
 */
public class SocialShareCustomMenu implements Serializable {

    /**
     * The list starts empty and is never null; the getter returns this list itself, not a copy.
     */
    private ArrayList<SocialShareMenu> customCmpMenuList = new ArrayList<>();

    public List<SocialShareMenu> getCustomCmpMenuList() {
        return customCmpMenuList;
    }

    public void addCustomCmpMenu(SocialShareMenu menu) {
        customCmpMenuList.add(menu);
    }
}
