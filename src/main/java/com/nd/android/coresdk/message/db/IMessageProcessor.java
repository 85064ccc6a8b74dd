package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Changes a message on its way into and out of the message table (e.g. encrypts and decrypts
 * its content); found through the service loader, run in order.
 */
public interface IMessageProcessor {

    /** The message to store; null stores nothing. */
    IMMessage beforeSaveToDb(IMMessage message);

    /**
     * Runs on every message read back from the table; processors run in order, each getting the
     * previous one's result.
     */
    IMMessage afterReadFromDb(IMMessage message);
}
