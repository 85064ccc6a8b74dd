/*
 * Gives the burn-after-read supplier for video its content type, video-burnAfterRead/xml; all
 * other behaviour comes from BurnAfterReadSupplier.
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅后即焚视频
 */
public class BurnVideoMessageSupplier extends BurnAfterReadSupplier {

    public BurnVideoMessageSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public String getContentType() {
        return "video-burnAfterRead/xml";
    }
}
