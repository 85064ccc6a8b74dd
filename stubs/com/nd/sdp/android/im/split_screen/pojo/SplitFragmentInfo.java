/*
 * Stand-in for the maker's split-screen library (com.nd.sdp.android.im.split_screen, not served):
 * what is kept of a fragment shown in a split pane so that it can be made again: its class name,
 * its arguments and the pane's height.
 */
package com.nd.sdp.android.im.split_screen.pojo;

import android.os.Bundle;

public class SplitFragmentInfo {

    private String mClassName;
    private Bundle mArguments;
    private int mHeight;

    public SplitFragmentInfo setClassName(String className) {
        mClassName = className;
        return this;
    }

    public String getClassName() {
        return mClassName;
    }

    /** Keeps a copy of the arguments. */
    public SplitFragmentInfo setArguments(Bundle arguments) {
        mArguments = arguments == null ? null : new Bundle(arguments);
        return this;
    }

    /** A copy of the arguments kept, or null. */
    public Bundle getArgumentsBundle() {
        return mArguments == null ? null : new Bundle(mArguments);
    }

    public SplitFragmentInfo setHeight(int height) {
        mHeight = height;
        return this;
    }

    public int getHeight() {
        return mHeight;
    }
}
