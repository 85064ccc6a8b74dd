package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

/**
 * Holds the data layer's view of the signed-in member; the sign-in SDK sets its implementation.
 * Without one, nobody is signed in.
 */
public final class MemberWrapper {

    private static final MemberWrapper INSTANCE = new MemberWrapper();

    private volatile IMember mImplement;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember implement) {
        mImplement = implement;
    }

    public boolean isLogin() {
        // Read once so a concurrent setImplement(null) cannot null it between the check and the
        // call.
        IMember member = mImplement;
        return member != null && member.isLogin();
    }

    public String memberSeq() {
        IMember member = mImplement;
        // No implementation means nobody is signed in, matching the "" IMember gives for that
        // case.
        return member == null ? "" : member.memberSeq();
    }
}
