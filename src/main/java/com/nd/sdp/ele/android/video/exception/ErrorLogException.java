/*
 * Carries a failed check of a video address as an exception and turns it into an error report. The
 * message becomes the play-failure text, and the video's title, id and address form the resource
 * part. The checked address, with HEAD and its status, forms the request part.
 */
package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.sdp.ele.android.video.core.model.Video;

import org.json.JSONException;

/** A check of a video's address that failed, with what the error report says of it. */
public class ErrorLogException extends Exception {

    private final String mUrl;
    /**
     * The HTTP status the check got; VideoChecker passes -1 when the request failed before any
     * answer.
     */
    private final int mCode;

    public ErrorLogException(String url, int code, String message) {
        super(message);
        mUrl = url;
        mCode = code;
    }

    public UploadErrorMessage getErrorMessage(Context context, Video video) throws JSONException {
        UploadErrorMessage errorMessage = new UploadErrorMessage();
        errorMessage.errorMessage = MessageBuilder.buildErrorMessage(context, ErrorType.RESOURCE_PLAY_FAIL, getMessage());
        errorMessage.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(),
                video.getVideoId(), video.getVideoUrl());
        errorMessage.requestMessage = MessageBuilder.buildRequestMessage(mUrl, "HEAD", String.valueOf(mCode), "");
        return errorMessage;
    }
}
