/*
 * Hashes text as UTF-8 with MD5, with null treated as empty, and toHex renders the 16-byte digest
 * as 32 lower-case hex characters.
 */
package com.nd.smartcan.commons.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMD5(String text) {
        return toHex(digest(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low; masking with 0xf keeps sign bits out, so byte -1 gives
            // "ff" and 10 gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
