/*
 * Holds one page console message (text, source, line and level) in final fields, so clients read
 * it without engine types; WebViewContainer builds it from the engine's message.
 */
package com.nd.smartcan.webview.global;

/**
 * A console message of a page, independent of the web engine.
 */
public class CommonConsoleMessage {

    /**
     * These names match the engine's console levels one to one, so a level mapped by name always
     * finds its counterpart.
     */
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private final String mMessage;
    private final String mSourceId;
    private final int mLineNumber;
    private final MessageLevel mMessageLevel;

    public CommonConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel messageLevel) {
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        mMessageLevel = messageLevel;
    }

    public String message() {
        return mMessage;
    }

    public String sourceId() {
        return mSourceId;
    }

    public int lineNumber() {
        return mLineNumber;
    }

    public MessageLevel messageLevel() {
        return mMessageLevel;
    }
}
