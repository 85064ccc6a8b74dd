package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

/**
 * Body of a voice message: the recorded audio file. Its content is the JSON object of a file
 * body, as the other file bodies of this IM carry theirs.
 */
public class AudioBody extends FileBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "audio/xml";

    @Override
    public String getContentType() {
        // The content stays the file body's JSON; only the content type differs.
        return CONTENT_TYPE;
    }

    @Override
    public String getSearchText() {
        // Voice messages are not searched by name.
        return "";
    }
}
