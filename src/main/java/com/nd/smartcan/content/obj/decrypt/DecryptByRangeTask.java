/*
 * Runnable that reads an inclusive byte range of a downloaded file through DecryptorFactory and
 * hands the bytes, or the exception, to the listener, which hears once per run.
 */
package com.nd.smartcan.content.obj.decrypt;

import com.nd.smartcan.content.obj.listener.IDecryptListener;

/**
 * Decrypts the bytes [rangeBegin, rangeEnd] of a downloaded file in the background.
 */
public class DecryptByRangeTask implements Runnable {

    private final String mLocalPath;
    private final String mEncryption;
    private final long mRangeBegin;
    private final long mRangeEnd;
    private final IDecryptListener mListener;

    public DecryptByRangeTask(String localPath, String encryption, String secretKey, long rangeBegin, long rangeEnd,
            IDecryptListener listener) {
        mLocalPath = localPath;
        mEncryption = encryption;
        mRangeBegin = rangeBegin;
        mRangeEnd = rangeEnd;
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // With a null encryption, the factory looks up the one recorded for the file's MD5;
            // the listener is called on whichever thread runs this task.
            mListener.onNotifySuccess(mLocalPath,
                    DecryptorFactory.getInstance().decrypt(mLocalPath, mEncryption, mRangeBegin, mRangeEnd));
        } catch (Exception e) {
            mListener.onNotifyFail(mLocalPath, e);
        }
    }
}
