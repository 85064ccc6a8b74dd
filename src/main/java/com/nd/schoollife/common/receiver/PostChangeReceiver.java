package com.nd.schoollife.common.receiver;

import com.nd.schoollife.bussiness.bean.PostInfoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the forum's post lists that a post changed (e.g. a post kept on the device was tapped):
 * each registered listener gets it.
 */
public enum PostChangeReceiver {
    INSTANCE;

    /** A post list that shows the changed post again. */
    public interface OnPostChangeListener {
        void onPostChange(boolean isLocalPost, PostInfoBean post);
    }

    private final List<OnPostChangeListener> mListeners = new CopyOnWriteArrayList<OnPostChangeListener>();

    public void register(OnPostChangeListener listener) {
        mListeners.add(listener);
    }

    public void unregister(OnPostChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyPostChange(boolean isLocalPost, PostInfoBean post) {
        for (OnPostChangeListener listener : mListeners) {
            listener.onPostChange(isLocalPost, post);
        }
    }
}
