package com.nd.im.contactscache;

/**
 * 联系人缓存的类型：缓存的名称、头像等信息属于哪一类联系人
 */
public enum ContactCacheType {
    /** 用户 */
    USER,
    /** 群组 */
    GROUP,
    /** 好友 */
    FRIEND,
    /** 公众号 */
    PSP,
    /** 机器人/智能助手 */
    AGENT
}
