/*
 * Uploads one file to the content service on a pooled background thread, reporting progress,
 * success or failure through the transmit listener and each caught exception through the exception
 * listener. The remote folder's first segment names the service, and the file goes to
 * folder/fileName. When the service refuses the upload, the listener is asked once to refresh the
 * entity's session and the upload is tried again with it.
 */
package com.nd.contentService;

import android.content.Context;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a file to the content service in the background: to {path}/{fileName} of the service
 * that the path's first segment names, with the entity's session; one session refresh is tried
 * when the service refuses it.
 */
public class ContentService_Upload {

    /**
     * A cached pool, so several uploads can run at once, each on its own thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** As the four-argument form, with the exceptions only reported through onFail. */
    public void doUpload(Context context, ContentServiceUploadEntity entity,
                         ContentServiceTransmitListener transmitListener) {
        doUpload(context, entity, transmitListener, new ContentServiceExceptionListener() {
            @Override
            public void onException(String localPath, String message, boolean retried, Exception e) {
            }
        });
    }

    public void doUpload(Context context, final ContentServiceUploadEntity entity,
                         final ContentServiceTransmitListener transmitListener,
                         final ContentServiceExceptionListener exceptionListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(entity, transmitListener, exceptionListener);
            }
        });
    }

    private static void upload(ContentServiceUploadEntity entity, ContentServiceTransmitListener transmitListener,
                               ContentServiceExceptionListener exceptionListener) {
        File file = entity.file;
        String localPath = file == null ? null : file.getAbsolutePath();
        // Cancellation is checked only here, before the file is read; a cancelled upload fails
        // with code 0.
        if (transmitListener.isCancelled(localPath)) {
            transmitListener.onFail(localPath, "cancelled", 0);
            return;
        }
        try {
            // The whole file is read into memory; a null file throws here and a null path on the
            // next line, and both end in the RuntimeException branch with code 0.
            byte[] data = Files.readAllBytes(file.toPath());
            String folder = entity.path.endsWith("/") ? entity.path : entity.path + "/";
            String remotePath = folder + (entity.fileName == null ? file.getName() : entity.fileName);
            // Example: path "/svc/img" gives folder "/svc/img/", remotePath "/svc/img/a.jpg" for
            // file a.jpg, and service name "svc".
            String serviceName = folder.substring(1, folder.indexOf('/', 1));
            // Progress is reported only as 0 before the upload and the full length after it.
            transmitListener.onProgressed(localPath, data.length, 0);
            Dentry dentry;
            try {
                // A session that is not UUID text throws IllegalArgumentException and fails with
                // code 0.
                dentry = CsManager.upload(serviceName, remotePath, data, UUID.fromString(entity.session));
            } catch (ResourceException refused) {
                exceptionListener.onException(localPath, refused.getMessage(), true, refused);
                // The listener must store the new session in entity.session, which the retry
                // reads; if it throws, or the retry fails, the outer catch reports again with
                // retried false.
                transmitListener.onRefreshSession(entity);
                dentry = CsManager.upload(serviceName, remotePath, data, UUID.fromString(entity.session));
            }
            transmitListener.onProgressed(localPath, data.length, data.length);
            // dentryId is null when the service returned no dentry or no id.
            transmitListener.onSuccess(localPath, dentry == null || dentry.getDentryId() == null ? null : dentry.getDentryId().toString(), remotePath);
        } catch (ResourceException e) {
            exceptionListener.onException(localPath, e.getMessage(), false, e);
            // The code is the status code of the refusal, or 0 when it has none.
            transmitListener.onFail(localPath, e.getMessage(), e.getStatus() == null ? 0 : e.getStatus().getCode());
        } catch (IOException | RuntimeException e) {
            exceptionListener.onException(localPath, e.getMessage(), false, e);
            transmitListener.onFail(localPath, e.getMessage(), 0);
        }
    }
}
