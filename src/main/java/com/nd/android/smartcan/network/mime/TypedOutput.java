/*
 * Describes a request body that a sender writes out, together with its MIME type and size.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体：类型、长度和写出的内容
 */
public interface TypedOutput {

    String mimeType();

    /**
     * 字节数，不知道时为 -1
     */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
