package com.nd.smartcan.datalayer.interfaces;

/**
 * The signed-in member as the data layer sees it (set by the sign-in SDK through
 * {@link com.nd.smartcan.datalayer.tools.MemberWrapper}).
 */
public interface IMember {

    boolean isLogin();

    /** The member's sequence (its user id as text), "" when nobody is signed in. */
    String memberSeq();

    /**
     * MemberWrapper does not expose this; it only offers isLogin and memberSeq.
     */
    String getId();
}
