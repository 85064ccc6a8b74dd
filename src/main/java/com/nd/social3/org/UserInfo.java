package com.nd.social3.org;

import java.util.Map;

/**
 * A user of the organisation, as the organisation service describes the user.
 */
public interface UserInfo {

    /**
     * The user's numeric id, the key for this user.
     */
    long getUid();

    /** Id of the organisation the user belongs to. */
    long getOrgId();

    /**
     * May differ from getDisplayName, which is the name meant for showing.
     */
    String getRealName();

    String getNickName();

    /** The name to show for the user. */
    String getDisplayName();

    String getSignature();

    /** 0 unknown, 1 male, 2 female. */
    int getGender();

    /** Every other value the organisation keeps for the user (e.g. "age", "area"). */
    Map<String, Object> getExtInfo();
}
