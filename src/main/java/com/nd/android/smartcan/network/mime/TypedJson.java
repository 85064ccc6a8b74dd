/*
 * Turns a JSON string into a request body by encoding it to UTF-8 once in the constructor.
 * length() and writeTo() then reuse those same bytes.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 编码的 JSON 请求体
 */
public class TypedJson implements TypedOutput {

    private final byte[] mBytes;

    public TypedJson(String json) {
        mBytes = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public long length() {
        // Counts bytes, not characters: "é" is one char but two UTF-8 bytes.
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
