package com.nd.smartcan.content.obj.listener;

/**
 * Told when a downloaded file (or a range of it) is decrypted: the plain bytes of a range, null
 * for a whole file (its plain content is the file at localPath); or the failure.
 */
public interface IDecryptListener {

    /**
     * For a range, localPath is the source URL and data holds the bytes.
     */
    void onNotifySuccess(String localPath, byte[] data);

    void onNotifyFail(String localPath, Exception e);
}
