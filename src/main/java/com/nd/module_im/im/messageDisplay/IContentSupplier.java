package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The text a message of one content type is shown by: in the chat and conversation lists, and in
 * its notification.
 */
public interface IContentSupplier extends com.nd.android.im.extend.interfaces.view.IContentSupplier {

    /** The content type of the messages this supplier shows. */
    @NonNull
    String getContentType();

    /**
     * The text the chat and conversation lists show for msg.
     */
    Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage msg);
}
