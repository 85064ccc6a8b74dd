/*
 * Runnable that decrypts a whole downloaded file through DecryptorFactory and reports the bytes or
 * the exception to the listener.
 */
package com.nd.smartcan.content.obj.decrypt;

import com.nd.smartcan.content.obj.listener.IDecryptListener;

/**
 * Decrypts a whole downloaded file in the background (see DecryptorFactory).
 */
public class DecryptTask implements Runnable {

    private final String mLocalPath;
    private final String mEncryption;
    private final IDecryptListener mListener;

    public DecryptTask(String localPath, String encryption, String secretKey, IDecryptListener listener) {
        mLocalPath = localPath;
        mEncryption = encryption;
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // A range of 0 to -1 means from the first byte to the end of the file.
            mListener.onNotifySuccess(mLocalPath, DecryptorFactory.getInstance().decrypt(mLocalPath, mEncryption, 0, -1));
        } catch (Exception e) {
            mListener.onNotifyFail(mLocalPath, e);
        }
    }
}
