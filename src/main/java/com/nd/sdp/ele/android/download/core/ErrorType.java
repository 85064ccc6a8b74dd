/*
 * Holds an error message fixed at construction and returns it.
 */
package com.nd.sdp.ele.android.download.core;

public class ErrorType {
    String mMessage;

    ErrorType(String message) {
        mMessage = message;
    }

    public String getMessage(){
        return mMessage;
    }

}
