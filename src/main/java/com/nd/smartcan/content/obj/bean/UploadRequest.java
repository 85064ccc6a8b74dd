/*
 * Immutable set of one upload's inputs, built once and then read by the uploader. Every field is
 * final and has only a getter.
 */
package com.nd.smartcan.content.obj.bean;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

/**
 * One upload: service, the local file (or bytes), the remote path, tag, scope (1 public,
 * 0 private) and how it is authorised (token or session).
 */
public class UploadRequest {

    private final String mServiceName;
    private final String mLocalFile;
    /**
     * Either this or mLocalFile is set; when this is not null, the uploader sends it and ignores
     * the file. The array is kept as passed, so changing it afterwards changes what is sent.
     */
    private final byte[] mData;
    private final String mRemotePath;
    /**
     * The caller's operation, stored as the task record's tag, which task queries filter by.
     */
    private final String mTag;
    private final int mScope;
    /**
     * The token and session sources are passed through unchanged to the REST calls.
     */
    private final IGetToken mGetToken;
    private final IGetSession mGetSession;

    public UploadRequest(String serviceName, String localFile, byte[] data, String remotePath, String tag, int scope,
            IGetToken getToken, IGetSession getSession) {
        mServiceName = serviceName;
        mLocalFile = localFile;
        mData = data;
        mRemotePath = remotePath;
        mTag = tag;
        mScope = scope;
        mGetToken = getToken;
        mGetSession = getSession;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getLocalFile() {
        return mLocalFile;
    }

    public byte[] getData() {
        return mData;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public String getTag() {
        return mTag;
    }

    public int getScope() {
        return mScope;
    }

    public IGetToken getGetToken() {
        return mGetToken;
    }

    public IGetSession getGetSession() {
        return mGetSession;
    }
}
