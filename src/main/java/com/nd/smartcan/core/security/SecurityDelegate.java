/*
 * A process-wide singleton that request sending reads on every send. It keeps send interceptors
 * and their validity flags in two separate keyed maps; registering one does not set the other. It
 * also keeps a list of error handlers without duplicates. For signing it has two slots, a general
 * one and an account one, each holding a before-send handler and a MAC calculator; the account
 * slot wins wherever it is set. Concurrent maps, a copy-on-write list and volatile fields let
 * request threads read these without locking.
 */
package com.nd.smartcan.core.security;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 请求安全代理：按 key 保存发送拦截器及其生效状态；
 * 保存请求签名的钩子（发送前处理器、MAC 内容计算）和请求失败时的错误处理器，
 * 由 {@link com.nd.smartcan.core.restful.ClientResource} 在每次发送时调用。
 * 应用的账号客户端（UCManager）的签名处理器另有一格（{@link #setAccountSigner}），与 UC SDK 设置的发送前处理器
 * 互不覆盖：各自登录时设置、注销时撤下自己的一格
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final Map<String, SendInterceptor> mSendInterceptors = new ConcurrentHashMap<String, SendInterceptor>();
    private final Map<String, Boolean> mSendInterceptorStatus = new ConcurrentHashMap<String, Boolean>();

    private final List<ErrorHandler> mErrorHandlers = new CopyOnWriteArrayList<ErrorHandler>();
    private volatile IFinalBeforeSendHandler mFinalBeforeSendHandler;
    private volatile ICalculateMACContent mCalculateMACContent;
    private volatile IFinalBeforeSendHandler mAccountHandler;
    private volatile ICalculateMACContent mAccountMACContent;

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void registerSendInterceptor(String key, SendInterceptor sendInterceptor) {
        // ConcurrentHashMap rejects null keys and values, so this guard turns null input into a
        // no-op instead of an exception. Registering a key that already exists replaces its
        // interceptor.
        if (key != null && sendInterceptor != null) {
            mSendInterceptors.put(key, sendInterceptor);
        }
    }

    public void unregisterSendInterceptor(String key) {
        if (key != null) {
            mSendInterceptors.remove(key);
        }
    }

    /**
     * Kept apart from the interceptor map, so a flag can exist for a key that has no interceptor,
     * and the other way round.
     */
    public void registerSendInterceptorStatus(String key, boolean isValid) {
        if (key != null) {
            mSendInterceptorStatus.put(key, isValid);
        }
    }

    public void unregisterSendInterceptorStatus(String key) {
        if (key != null) {
            mSendInterceptorStatus.remove(key);
        }
    }

    /**
     * 设置每次请求发出前最后调用的处理器（如签名），null 表示不处理
     */
    public void setFinalBeforeSendHandler(IFinalBeforeSendHandler handler) {
        mFinalBeforeSendHandler = handler;
    }

    public IFinalBeforeSendHandler getFinalBeforeSendHandler() {
        return mFinalBeforeSendHandler;
    }

    /**
     * 设置应用的账号客户端的签名处理器（null 为撤下）；它把不归它签名的请求交给 {@link #getFinalBeforeSendHandler()}
     */
    public void setAccountSigner(IFinalBeforeSendHandler handler, ICalculateMACContent calculateMACContent) {
        // Both account slots are set together; calling with two nulls clears the account slot, and
        // the general handler and calculator apply again.
        mAccountHandler = handler;
        mAccountMACContent = calculateMACContent;
    }

    /**
     * 请求发出前调用的处理器：设置了账号客户端的签名处理器时为它，否则为发送前处理器
     */
    public IFinalBeforeSendHandler getBeforeSendHandler() {
        // Reads the volatile field once into a local, so the null check and the return use the
        // same value.
        IFinalBeforeSendHandler account = mAccountHandler;
        return account != null ? account : mFinalBeforeSendHandler;
    }

    public void setCalculateMACContent(ICalculateMACContent calculateMACContent) {
        mCalculateMACContent = calculateMACContent;
    }

    /**
     * 用设置的计算器（先账号客户端的）算出请求的 MAC 内容，没有设置时返回空串
     */
    public String getMACContent(IRequestDelegate requestDelegate, boolean isReSend) {
        // Chosen on its own, apart from the handler: if the account handler is set but its
        // calculator is null, the general calculator is used. With neither calculator set, the
        // result is "".
        ICalculateMACContent calculate = mAccountMACContent != null ? mAccountMACContent : mCalculateMACContent;
        return calculate == null ? "" : calculate.getMACContent(requestDelegate, isReSend);
    }

    /**
     * 加入一个错误处理器，同一个处理器只加一次
     */
    public void addErrorHandler(ErrorHandler errorHandler) {
        // contains uses equals, so a handler equal to one already in the list is skipped.
        if (errorHandler != null && !mErrorHandlers.contains(errorHandler)) {
            mErrorHandlers.add(errorHandler);
        }
    }

    public List<ErrorHandler> getErrorHandlers() {
        // Returns the live list itself: changes made through it affect this delegate, and
        // iterating it sees a snapshot that later adds do not change.
        return mErrorHandlers;
    }
}
