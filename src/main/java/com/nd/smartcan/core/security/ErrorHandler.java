/*
 * A handler called when a request fails; its int result tells the sender whether to resend once.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 请求失败时的处理器，返回 1 表示已修正请求（如重新签名），请求重发一次；返回 0 表示不处理
 */
public interface ErrorHandler {

    int handle(IRequestDelegate requestDelegate, ResourceException e);
}
