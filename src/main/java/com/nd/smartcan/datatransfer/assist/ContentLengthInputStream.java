package com.nd.smartcan.datatransfer.assist;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A stream that knows how many bytes it will give (-1 when the server did not say).
 */
public class ContentLengthInputStream extends FilterInputStream {

    /**
     * Only reported, never enforced: reads pass straight to the wrapped stream, and -1 means
     * unknown, not empty.
     */
    private final long mLength;

    public ContentLengthInputStream(InputStream stream, long length) {
        super(stream);
        mLength = length;
    }

    public long getLength() {
        return mLength;
    }
}
