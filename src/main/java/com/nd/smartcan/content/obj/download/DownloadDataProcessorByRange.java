/*
 * Fetches a byte range of the task's source into memory instead of a file. It reuses the base copy
 * for the stop and pause checks and for progress, then hands the bytes to the download listener
 * and, when one is set, to the decrypt listener. Only data whose encryption is null or
 * DecryptorFactory.ENCRYPTION_NONE reaches the decrypt listener as success; any other encryption
 * is reported to it as a failure. It returns null, so syncProcessData records success without an
 * MD5 sign.
 */
package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.content.obj.decrypt.DecryptorFactory;
import com.nd.smartcan.content.obj.listener.IBytesDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IDecryptListener;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Downloads the bytes [rangeBegin, rangeEnd] of a protected file by its temporary URL, keeping
 * no file: the bytes go to the download listener, and (decrypted) to the decrypt listener.
 */
public class DownloadDataProcessorByRange extends DownloadDataProcessor {

    private final String mEncryption;
    private final long mRangeBegin;
    private final long mRangeEnd;
    private final IBytesDownLoadProcessListener mDownloadListener;
    private final IDecryptListener mDecryptListener;

    public DownloadDataProcessorByRange(String encryption, String secretKey, long rangeBegin, long rangeEnd,
            IBytesDownLoadProcessListener downloadListener, IDecryptListener decryptListener) {
        super(null, null, null, null, null);
        mEncryption = encryption;
        mRangeBegin = rangeBegin;
        mRangeEnd = rangeEnd;
        mDownloadListener = downloadListener;
        mDecryptListener = decryptListener;
    }

    @Override
    protected Object process(String taskId, String localPath, IFileDownloader downloader,
            IDataProcessListener listener, String sourceIdentify, TaskRecord record) throws Exception {
        record.setTempUrl(sourceIdentify);
        // The whole range is held in memory, so its size is rangeEnd - rangeBegin + 1 bytes at
        // most when the server honours the range.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The request carries "Range: bytes=begin-end", e.g. 0 and 99 ask for 100 bytes.
        try (InputStream in = downloader.getStream(sourceIdentify, taskId, range(mRangeBegin, mRangeEnd))) {
            copy(taskId, in, out, lengthOf(in), record, listener, sourceIdentify, localPath);
        }
        // Reached only when copy ended without a stop or pause, so listeners never see a partial
        // range from a stopped task.
        byte[] data = out.toByteArray();
        mDownloadListener.onNotifyData(taskId, data);
        if (mDecryptListener != null) {
            // The bytes are passed on untouched, so the success path is limited to unencrypted
            // data.
            if (mEncryption == null || DecryptorFactory.ENCRYPTION_NONE.equals(mEncryption)) {
                mDecryptListener.onNotifySuccess(sourceIdentify, data);
            } else {
                mDecryptListener.onNotifyFail(sourceIdentify, new Exception("encryption has to be one of '"
                        + DecryptorFactory.getInstance().getEncryptions() + "'"));
            }
        }
        // With no File returned, syncProcessData sets no sign.
        return null;
    }
}
