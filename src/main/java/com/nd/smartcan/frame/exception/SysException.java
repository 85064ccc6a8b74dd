/*
 * Unchecked exception for system-level failures, carrying only a message.
 */
package com.nd.smartcan.frame.exception;

/**
 * 系统（非业务）错误，如服务端返回的无法处理的错误
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
