package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

/**
 * Body of a video message: the video file. Its content is the JSON object of a file body, as
 * the other file bodies of this IM carry theirs.
 */
public class VideoBody extends FileBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "video/xml";

    @Override
    public String getContentType() {
        // Only the content type differs from a file body.
        return CONTENT_TYPE;
    }

    @Override
    public String getSearchText() {
        return "";
    }
}
