package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.obj.decrypt.DecryptTask;
import com.nd.smartcan.content.obj.decrypt.Secretkey;
import com.nd.smartcan.content.obj.download.dao.DownloadRestDAO;
import com.nd.smartcan.content.obj.listener.IBytesDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IDecryptListener;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a protected file by its temporary URL (the task's source) to a local file. Its
 * encryption is the one given; with none given and a decrypt listener, the URL is first bound to
 * an encryption by the content service (unless hasBinded). The encryption is kept in the task
 * record; with a decrypt listener, the file is decrypted once whole.
 */
public class DownloadDataProcessorByProtect extends DownloadDataProcessor {

    private final boolean mHasBinded;
    private String mEncryption;
    private String mSecretKey;
    private final IDecryptListener mDecryptListener;

    public DownloadDataProcessorByProtect(String serviceName, boolean hasBinded, String encryption, String secretKey,
            IBytesDownLoadProcessListener downloadListener, IDecryptListener decryptListener) {
        super(serviceName, null, null, null, null);
        mHasBinded = hasBinded;
        mEncryption = encryption;
        mSecretKey = secretKey;
        mDecryptListener = decryptListener;
    }

    @Override
    protected String location(String sourceIdentify) {
        return sourceIdentify;
    }

    @Override
    protected Object process(String taskId, String localPath, IFileDownloader downloader,
            IDataProcessListener listener, String sourceIdentify, TaskRecord record) throws Exception {
        // Stored before binding and downloading, so the record holds the URL even when either of
        // them throws.
        record.setTempUrl(sourceIdentify);
        // The service is asked only when decryption is wanted and no encryption was given. A null
        // answer leaves mEncryption null, so no key is stored.
        if (mEncryption == null && mDecryptListener != null && !mHasBinded) {
            Secretkey secretkey = new DownloadRestDAO().bindEncryption(mServiceName, sourceIdentify);
            if (secretkey != null) {
                // Kept in the fields, so a later call on this processor skips binding and reuses
                // the key.
                mEncryption = secretkey.getEncryption();
                mSecretKey = secretkey.getSecretKey();
            }
        }
        if (mEncryption != null) {
            Map<String, Object> key = new HashMap<>();
            key.put("encryption", mEncryption);
            key.put("secret_key", mSecretKey);
            // secret_key goes in as it is and may be null.
            record.setSecretkey(JsonUtils.map2jsonStr(key));
        }
        // Decryption starts only after the download returns. A download that throws skips it.
        Object file = super.process(taskId, localPath, downloader, listener, sourceIdentify, record);
        if (mDecryptListener != null) {
            // Called directly, so decryption is over before the file is returned.
            new DecryptTask(localPath, mEncryption, mSecretKey, mDecryptListener).run();
        }
        return file;
    }
}
