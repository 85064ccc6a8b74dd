/*
 * Builds one supplier per content type once, when the enum constant is created, and hands out the
 * matching one. A shared UnknownMessageSupplier is the fallback.
 */
package com.nd.module_im.im.messageDisplay;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The content supplier of each message content type; a type without one is shown as unknown.
 */
public enum ContentSupplierFactory {
    INSTANCE;

    private final Map<String, IContentSupplier> mSuppliers = new HashMap<>();
    private final IContentSupplier mUnknown = new UnknownMessageSupplier();

    ContentSupplierFactory() {
        for (IContentSupplier supplier : new IContentSupplier[]{new TextMessageSupplier(), new BurnTextMessageSupplier(),
                new BurnVideoMessageSupplier(), new SystemMessageSupplier(), new VideoMessageSupplier()}) {
            // If two suppliers report the same content type, the later one in the array replaces
            // the earlier.
            mSuppliers.put(supplier.getContentType(), supplier);
        }
    }

    public IContentSupplier getContentSupplier(ISDPMessage msg) {
        IContentSupplier supplier = msg == null ? null : mSuppliers.get(msg.getContentType());
        // A null message and an unregistered type both get the unknown supplier.
        return supplier == null ? mUnknown : supplier;
    }
}
