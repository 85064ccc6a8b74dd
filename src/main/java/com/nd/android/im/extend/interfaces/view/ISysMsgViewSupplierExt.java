package com.nd.android.im.extend.interfaces.view;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import rx.Observable;

/**
 * The display of one system message that another module supplies: made with its public no-argument
 * constructor, given the message, then asked for the text.
 */
public interface ISysMsgViewSupplierExt {

    /**
     * Call this before asking for either observable; the text they give is that of this message.
     */
    void initParam(Context context, SystemMessageImpl message);

    /** The text of the message, first whether making it failed (the chat then asks to upgrade). */
    Observable<Pair<Boolean, CharSequence>> getContentObservable();

    /** The plain text of the message. */
    Observable<CharSequence> getContentStringObservable();
}
