/*
 * Receives a posted request command's outcome; CommandHandler decides which call is made.
 */
package com.nd.smartcan.frame.command;

/**
 * 命令结果的回调，在主线程上调用
 */
public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
