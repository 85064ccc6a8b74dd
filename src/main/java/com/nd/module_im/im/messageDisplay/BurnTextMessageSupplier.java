/*
 * Gives the burn-after-read supplier for plain text its content type, text-burn/plain; all other
 * behaviour comes from BurnAfterReadSupplier.
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅后即焚信息
 */
public class BurnTextMessageSupplier extends BurnAfterReadSupplier {

    public BurnTextMessageSupplier() {
        // Boolean.FALSE unboxes to false, so this print never runs and construction has no side
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public String getContentType() {
        return "text-burn/plain";
    }
}
