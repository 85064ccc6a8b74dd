/*
 * Uploads a local photo to content storage under a folder tied to a business context, either
 * blocking until a Dentry is returned or starting an asynchronous upload that reports through a
 * listener. Both methods build the remote path the same way: the folder comes from TokenManager's
 * cached lookup, and the file name is the input path with each '/' turned into '_'. Tokens are
 * fetched on demand through a GetTokenImpl set to the upload type.
 */
package com.nd.module_cloudalbum.sdk.cs;

import com.nd.module_cloudalbum.sdk.constant.exceptions.UploadPhotoException;
import com.nd.module_cloudalbum.sdk.cs.token.GetTokenImpl;
import com.nd.module_cloudalbum.sdk.cs.token.TokenManager;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class CsUploader {
    public static Dentry uploadPhotoSync(String imageId, String bizContext) throws DaoException, UploadPhotoException {
        // For example "/sdcard/a.jpg" becomes "_sdcard_a.jpg", so the name sits directly in the
        // folder; a blank result is rejected below.
        String remoteId = imageId.replace("/", "_");
        if (remoteId != null && remoteId.trim().length() != 0) {
            // This may send a request for the folder; a failed request yields null, which is
            // reported as an empty path.
            String folder = TokenManager.getInstance().getCsPath(bizContext);
            if (folder != null && folder.trim().length() != 0) {
                String csPath = folder + File.separator + remoteId;
                Dentry dentry = null;

                try {
                    // Any exception from the client is wrapped in UploadPhotoException.
                    dentry = CSClient.uploadSync(CloudalbumConfig.INSTANCE.getCsServerName(), imageId, csPath, "", 1, new GetTokenImpl(0, bizContext), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new UploadPhotoException(e);
                }

                return dentry;
            } else {
                throw new UploadPhotoException(new Exception("empty CsPath path"));
            }
        } else {
            throw new UploadPhotoException(new Exception("empty remote path"));
        }
    }

    public static String uploadPhotoAsync(String path, IUploadProcessListener listener, String bizContext) throws DaoException {
        String remoteId = path.replace("/", "_");
        if (remoteId != null && remoteId.trim().length() != 0) {
            String folder = TokenManager.getInstance().getCsPath(bizContext);
            if (folder != null && folder.trim().length() != 0) {
                String csPath = folder + File.separator + remoteId;
                return CSClient.upload(CloudalbumConfig.INSTANCE.getCsServerName(), path, csPath, "", 1, listener, new GetTokenImpl(0, bizContext), null);
            } else {
                // Failures before the upload starts go to the listener, and the caller gets an
                // empty string.
                listener.onNotifyFail("", new Exception("empty CsPath path"));
                return "";
            }
        } else {
            listener.onNotifyFail("", new Exception("empty remote path"));
            return "";
        }
    }
}
