/*
 * A hook called with the extended request view just before each send.
 */
package com.nd.smartcan.core.security;

/**
 * 每次请求真正发出前最后调用（如加 Authorization 签名头）
 */
public interface IFinalBeforeSendHandler {

    void handle(IExtendedRequestDelegate requestDelegate);
}
