/*
 * call runs download on the subscribing thread, then either stores and emits the resource as
 * completed at 100, or stores it as errored and passes the exception on. Nothing final is emitted
 * after an unsubscribe. download resumes from the length of the file already at the local path,
 * asks the server for the rest, and appends while storing and emitting each new whole percent.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

/**
 * Downloads one resource over HTTP to its local path, going on from the bytes already there (a
 * range request); emits the resource each time its progress grows, stops when unsubscribed (the
 * task is paused) and fails on an HTTP error.
 */
public abstract class AbsResEmitter implements Observable.OnSubscribe<DownloadResource> {

    /**
     * 8 KiB per read; progress is recomputed after every read.
     */
    private static final int BUFFER_SIZE = 8192;

    protected final Context mContext;
    protected final DownloadResource mResource;

    protected AbsResEmitter(Context context, DownloadResource resource) {
        mContext = context;
        mResource = resource;
    }

    @Override
    public void call(Subscriber<? super DownloadResource> subscriber) {
        try {
            download(subscriber);
        } catch (IOException | RuntimeException e) {
            // Any failure, from a bad URL to an HTTP error code, is stored as the resource's error
            // state before onError, so the stored row matches what subscribers hear.
            mResource.setStatus(DownloadStatus.STATUS_ERROR);
            mResource.update();
            subscriber.onError(e);
            return;
        }
        // After an unsubscribe, download returns early with a partial file; this check keeps that
        // partial file from being marked completed.
        if (!subscriber.isUnsubscribed()) {
            mResource.setProgress(100);
            mResource.setStatus(DownloadStatus.STATUS_COMPLETED);
            mResource.update();
            subscriber.onNext(mResource);
            subscriber.onCompleted();
        }
    }

    protected void download(Subscriber<? super DownloadResource> subscriber) throws IOException {
        File file = new File(mResource.getLocalPath());
        File folder = file.getParentFile();
        // isDirectory is checked first because mkdirs answers false for a folder that already
        // exists.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make the folder " + folder);
        }
        // Bytes already on disk, e.g. 4000 from an earlier paused run; 0 when no regular file is
        // there.
        long done = file.isFile() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(mResource.getUri()).openConnection();
        try {
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // 416 means the requested range starts past the end; when the bytes on disk equal the
            // known size the file is already whole, so it returns and call marks it completed.
            if (code == 416 && done > 0 && done == mResource.getFileSize()) {
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + mResource.getUri());
            }
            // Only 206 means the server honored the range; a 200 sends the whole file, so the file
            // is rewritten from byte 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // A 206's length is only the rest, so total adds the bytes on disk: e.g. 4000 + 6000 =
            // 10000. With no length given it is -1.
            long total = length < 0 ? -1 : done + length;
            mResource.setFileSize(total);
            mResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Long arithmetic keeps done * 100 from overflowing for large files: e.g. 5000
                    // of 10000 gives 50. An unknown total keeps progress at 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Emits at most once per percent, and never 100 here; call sets 100 once,
                    // after the whole file is written.
                    if (progress != mResource.getProgress() && progress < 100) {
                        mResource.setProgress(progress);
                        mResource.update();
                        subscriber.onNext(mResource);
                    }
                }
            }
            // With no length from the server, the size becomes the bytes actually written.
            if (total < 0) {
                mResource.setFileSize(done);
            }
        } finally {
            // Runs on every exit, including an HTTP error, a 416 or an unsubscribe.
            connection.disconnect();
        }
    }
}
