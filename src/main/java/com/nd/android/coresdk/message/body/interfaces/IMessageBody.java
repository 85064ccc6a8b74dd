package com.nd.android.coresdk.message.body.interfaces;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.io.Serializable;

/**
 * The content part of an IM message: its MIME-like content type and its encoded content.
 */
public interface IMessageBody extends Serializable {

    /** The value of the message's Content-Type header for this body. */
    String getContentType();

    /** The encoded content, as sent to the server and kept in the message table. */
    String getContent();

    /** Text the local message search indexes for this body; empty when nothing is searchable. */
    String getSearchText();

    /**
     * Work this body does when its message arrives (e.g. a control body recalls another
     * message). FINISH means the message needs no further handling.
     */
    ProcessorResult processBusiness(@NonNull IMMessage message);
}
