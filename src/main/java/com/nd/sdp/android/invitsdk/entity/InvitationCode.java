/*
 * Carries one invitation code under the invition_code JSON key. InvitationCodeDao uses it both for
 * the code lookup reply and for the verify request body.
 */
package com.nd.sdp.android.invitsdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 邀请码
 */
public class InvitationCode {

    @JsonProperty("invition_code")
    private String invitationCode;

    public InvitationCode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
