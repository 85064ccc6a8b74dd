/*
 * Holds the check reply: a single invited flag, which stays false unless the reply sets it.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.nd.sdp.imapp.fix.Hack;

public class CheckResult {

    private boolean invited;

    public CheckResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }
}
