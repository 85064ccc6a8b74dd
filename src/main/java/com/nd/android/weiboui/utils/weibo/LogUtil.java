package com.nd.android.weiboui.utils.weibo;

/** The microblog's log, by the tag of the class that writes it. */
public final class LogUtil {

    private LogUtil() {
    }

    /**
     * The tag becomes the message's prefix; WeiboLogUtils logs everything under its own tag.
     */
    public static void log(String tag, String message) {
        WeiboLogUtils.log(tag, message);
    }
}
