/*
 * Pairs a contact's id with the contact, so a result carries its key.
 */
package com.nd.im.contactscache;

import android.util.Pair;

/**
 * 缓存中的一个联系人：first 为联系人的 id，second 为联系人本身（用户、群组、好友、公众号或机器人）
 */
public class CacheValue<T> extends Pair<String, T> {

    public CacheValue(String id, T contact) {
        super(id, contact);
    }
}
