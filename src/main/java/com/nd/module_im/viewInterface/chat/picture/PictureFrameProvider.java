package com.nd.module_im.viewInterface.chat.picture;

import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * The pictures a picture viewer pages through: a first frame, then the frames after and before a
 * picture's message.
 */
public interface PictureFrameProvider {

    @NonNull
    FirstFrameData getFirstFrameMsgPicture();

    /**
     * Returns the pictures after the message with msgKey, taken in frames of frameSize; never
     * null.
     */
    @NonNull
    List<PictureKeyMessage> getNextFrameMsgPicture(long msgKey, int frameSize);

    /**
     * Returns the pictures before the message with msgKey, taken the same way.
     */
    @NonNull
    List<PictureKeyMessage> getLastFrameMsgPicture(long msgKey, int frameSize);

    /** Whether the viewer offers the button to the list of all pictures. */
    boolean isNeedPicListButton();
}
