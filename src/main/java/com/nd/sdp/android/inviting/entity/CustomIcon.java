/*
 * Holds share menu entry lists for the app and component share areas. InviteBaseActivity fills
 * only appShare and serializes the object with Jackson, so the getters give the JSON keys appShare
 * and cmpShare, and cmpShare stays null there.
 */
package com.nd.sdp.android.inviting.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CustomIcon {

    private List<ShareMenu> appShare;
    private List<ShareMenu> cmpShare;

    public CustomIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ShareMenu> getAppShare() {
        return appShare;
    }

    public void setAppShare(List<ShareMenu> appShare) {
        this.appShare = appShare;
    }

    public List<ShareMenu> getCmpShare() {
        return cmpShare;
    }

    public void setCmpShare(List<ShareMenu> cmpShare) {
        this.cmpShare = cmpShare;
    }
}
