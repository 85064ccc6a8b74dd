package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;

import java.util.List;

/**
 * Sends the same messages (as forward JSON) to several contacts, people or groups, one batch at a
 * time, telling the view how far it got.
 */
public interface IMultiSendMessagePresenter {

    /** Sends every message to every contact: a pair of the contact's type and its id. */
    void sendMessage(List<String> jsons, List<Pair<ContactCacheType, String>> contacts);

    /** Stops telling the view about a batch still running. */
    void release();

    /**
     * Per batch: pending, then onProgress per contact (1 of 3, 2 of 3, 3 of 3), then onSendSuccess
     * or onSendFaild; clearPending marks the end.
     */
    interface IView {

        /** A batch starts. */
        void pending();

        /** A batch has ended, sent or failed. */
        void clearPending();

        /** The contact numbered current (from 1) of total is being sent to. */
        void onProgress(int current, int total);

        /**
         * Every message went to every contact.
         */
        void onSendSuccess();

        void onSendFaild(Throwable throwable);
    }
}
