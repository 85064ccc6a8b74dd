package com.nd.module_im.common.utils;

import com.nd.smartcan.content.CsManager;

/**
 * Addresses of the IM's files.
 */
public final class IMStringUtils {

    private IMStringUtils() {
    }

    /**
     * The download address of a file sent in a conversation: a web address stays as it is; a
     * content-service id gets the content service's download address ("" for none).
     */
    public static String getConversationFileDownloadUrl(String conversationId, String fileType, String url) {
        // null gives ""; the web prefix test is case-sensitive, and a web address passes through
        // unchanged.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url == null ? "" : url;
        }
        // Any other value is taken as a content-service id.
        return CsManager.getDownCsUrlByRangeDen(url, null);
    }
}
