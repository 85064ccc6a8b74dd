package com.nd.android.weiboui.bean;

import android.text.TextUtils;

/** Rules about a microblog's attachments. */
public class AttachInfo {

    private AttachInfo() {
    }

    /** A secret microblog's video stays hidden unless the user may see its content (it was handed in). */
    public static boolean isVideoHidden(MicroblogInfoExt microblog) {
        // A plain microblog (empty cipher) never hides its video; a secret one shows it once its
        // decrypted content is set.
        return microblog != null && !TextUtils.isEmpty(microblog.getMicroBlogCipher())
                && microblog.getDecriptedCipher() == null;
    }
}
