/*
 * Builds on javax.crypto and Android's Base64: DES output is Base64 without line breaks and is
 * read back through the same des() cipher setup, all text is UTF-8, and the MD5 and HMAC helpers
 * turn a missing algorithm into IllegalStateException. The one-argument DES methods use the
 * class's own key; the two-argument ones take the key from the caller.
 */
package com.nd.uc.account.internal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求格式所需的编码：DES（会话密钥或 SDK 自己的密钥）、加盐 MD5、HMAC-SHA256 签名，结果为 Base64 或十六进制文本
 */
public final class SecurityUtil {

    /** SDK 自己的 DES 密钥（登录令牌、本地保存的 MAC 密钥） */
    private static final String SDK_DES_KEY = "uc.sdk.local.key";
    /** 密码摘要的盐 */
    private static final String PASSWORD_SALT = "uc.sdk.password.salt";

    private SecurityUtil() {
    }

    /**
     * 用 SDK 自己的密钥做 DES 加密
     */
    public static String desEncrypt(String text) throws GeneralSecurityException {
        return desEncrypt(SDK_DES_KEY, text);
    }

    /**
     * 解开 {@link #desEncrypt(String)} 的结果
     */
    public static String desDecrypt(String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return desDecrypt(SDK_DES_KEY, encrypted);
    }

    /**
     * 用给定密钥（如会话密钥）做 DES 加密，失败时为 null
     */
    public static String desEncryptNoException(String key, String text) {
        try {
            return desEncrypt(key, text);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    public static String desEncrypt(String key, String text) throws GeneralSecurityException {
        // PKCS5 pads the UTF-8 bytes to whole 8-byte blocks, so a 5-byte text gives 8 cipher bytes
        // (12 Base64 characters) and an 8-byte text gives 16.
        byte[] data = des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String desDecrypt(String key, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // Reads Base64 without line breaks, the form desEncrypt writes, before decrypting.
        byte[] data = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new cipher on every call; DESKeySpec uses only the first 8 bytes of the key's UTF-8
     * form and throws InvalidKeyException when there are fewer, and ECB takes no IV, so the same
     * key and text always give the same output.
     */
    private static Cipher des(int mode, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /**
     * 加盐 MD5，十六进制小写
     */
    public static String md5EncryptWithSalt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The salt is appended after the text before hashing.
            byte[] hash = digest.digest((text + PASSWORD_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each byte gives two lowercase hex digits, high nibble first, masked so negative
                // bytes work: -1 gives "ff" and 10 gives "0a", so the 16-byte hash always becomes
                // 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64(HMAC-SHA256(key, content))
     */
    public static String encryptHMac256(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key's UTF-8 bytes are used as the HMAC key as they are, whatever their length.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
