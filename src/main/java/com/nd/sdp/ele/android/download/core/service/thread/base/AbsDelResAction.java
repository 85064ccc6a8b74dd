/*
 * Runs as an Rx Action0 on the resource's local path; with no path it does nothing, and a file
 * that cannot be deleted now is marked for deletion when the virtual machine exits.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

import java.io.File;

import rx.functions.Action0;

/**
 * Deletes the downloaded file of a resource.
 */
public abstract class AbsDelResAction implements Action0 {

    protected final DownloadResource mResource;

    protected AbsDelResAction(DownloadResource resource) {
        mResource = resource;
    }

    @Override
    public void call() {
        if (mResource.getLocalPath() != null) {
            File file = new File(mResource.getLocalPath());
            if (file.exists() && !file.delete()) {
                file.deleteOnExit();
            }
        }
    }
}
