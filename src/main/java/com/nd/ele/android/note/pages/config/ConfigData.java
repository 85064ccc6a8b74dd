/*
 * Process-wide holder for the note component's configuration, currently the user note limit
 * switch. The single instance is created lazily under a class lock. ConfigPresenter writes the raw
 * value after loading it from the config center. Readers call isUserNoteLimit, which is true only
 * for "1".
 */
package com.nd.ele.android.note.pages.config;

import com.nd.sdp.imapp.fix.Hack;

public class ConfigData {

    /**
     * 开启用户笔记限制
     */
    public static final String USER_NOTE_LIMIT_ON = "1";

    /**
     * 关闭用户笔记限制
     */
    public static final String USER_NOTE_LIMIT_OFF = "2";

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    private static ConfigData mInstance;

    private ConfigData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取配置项的单例
     * @return 单例
     */
    public static ConfigData getInstance() {
        if (mInstance == null) {
            synchronized (ConfigData.class) {
                if (mInstance == null) {
                    mInstance = new ConfigData();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stays null until config is loaded, which isUserNoteLimit treats the same as off.
     */
    private String mUserNoteLimit = null;

    public String getUserNoteLimit() {
        return mUserNoteLimit;
    }

    public void setUserNoteLimit(String userNoteLimit) {
        mUserNoteLimit = userNoteLimit;
    }

    /**
     * 用户笔记限制是否开启
     * @return true:限制;false:没有限制
     */
    public boolean isUserNoteLimit() {
        // Any value other than "1", including null and "2", means no limit.
        return USER_NOTE_LIMIT_ON.equals(mUserNoteLimit);
    }

}
