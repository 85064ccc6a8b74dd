/*
 * Turns text into AES ciphertext and back. Both directions go through run, which hashes the key
 * string's UTF-8 bytes with MD5 into a 16-byte AES-128 key and builds a fresh ECB cipher with
 * PKCS5 padding on each call. Crypto failures surface as this package's checked SecurityException.
 */
package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of text under a text key (the key's MD5 digest is the AES key; PKCS5 padding).
 */
public final class AES {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AES() {
    }

    public static byte[] encrypt(String key, String value) throws SecurityException {
        return run(Cipher.ENCRYPT_MODE, key, value.getBytes(UTF_8));
    }

    public static byte[] decrypt(String key, byte[] data) throws SecurityException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, String key, byte[] data) throws SecurityException {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            // PKCS5 pads to a multiple of 16 bytes, so a 5-byte text encrypts to 16 bytes and a
            // 16-byte text to 32; data of the wrong length or padding throws on decrypt and is
            // wrapped below.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e.getMessage(), e);
        }
    }
}
