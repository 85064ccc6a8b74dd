package com.nd.smartcan.commons.util.security;

/**
 * Encrypting or decrypting failed (bad key, bad data).
 */
public class SecurityException extends Exception {

    /**
     * A checked exception that shadows java.lang.SecurityException within this package.
     */
    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
