/*
 * Reads and validates invitation codes through the invite service on the InviteConfig base URL.
 * getInvitationCode puts a user id into the code path and reads the reply as an InvitationCode.
 * verify wraps a code string in an InvitationCode, so it is sent under the same JSON key, then
 * posts it and reads no reply body.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.InvitationCode;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 邀请码
 */
public class InvitationCodeDao extends RestDao<InvitationCode> {

    public InvitationCodeDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获得用户邀请码
     *
     * @return
     * @throws DaoException
     */
    public InvitationCode getInvitationCode(long uid) throws DaoException {
        String url = getResourceUri() + "invition/{user_id}/code";
        // The placeholder is replaced as plain text, so uid 42 gives invition/42/code.
        url = url.replace("{user_id}", String.valueOf(uid));
        return get(url, null, InvitationCode.class);
    }

    /**
     * 校验邀请码的合法性
     *
     * @param invitationCode
     * @throws DaoException
     */
    public void verify(String invitationCode) throws DaoException {
        String url = getResourceUri() + "invition/verify";
        InvitationCode verifyInvitationCode = new InvitationCode();
        verifyInvitationCode.setInvitationCode(invitationCode);
        // Because of the Void type reference no reply body is read, and verify returns normally
        // unless post throws.
        post(url, verifyInvitationCode, null, new TypeReference<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }
}
