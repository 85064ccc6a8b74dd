/*
 * Wraps SecurityUtil's DES calls with its built-in key, so callers get null instead of an
 * exception.
 */
package com.nd.uc.account.internal.util;

import java.security.GeneralSecurityException;

/**
 * 本地保存的敏感值（MAC 密钥）的加解密，用 SDK 自己的 DES 密钥；失败时为 null
 */
public final class DataEntryptionUtil {

    private DataEntryptionUtil() {
    }

    public static String encryptStr(String text) {
        try {
            return text == null ? null : SecurityUtil.desEncrypt(text);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decryptStr(String encrypted) {
        try {
            return encrypted == null ? null : SecurityUtil.desDecrypt(encrypted);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
