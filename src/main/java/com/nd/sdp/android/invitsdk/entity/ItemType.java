/*
 * Numeric list item types that pair by name with the strings in ItemTypeChar; UserRewardInfo maps
 * each string to its number.
 */
package com.nd.sdp.android.invitsdk.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 列表项类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemType {

    int INVITED_REWARD = 1;
    int EXTENAL_REWARD = 2;
    int INVITE_REWARD = 3;
}
