/*
 * Reward type strings that UserRewardInfo.setRewardType matches exactly, case included, to pick
 * the ItemType with the same name.
 */
package com.nd.sdp.android.invitsdk.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemTypeChar {

    String INVITED_REWARD = "INVITED_REWARD";
    String EXTENAL_REWARD = "EXTENAL_REWARD";
    String INVITE_REWARD = "INVITE_REWARD";
}
