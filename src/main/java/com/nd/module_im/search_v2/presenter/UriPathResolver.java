/*
 * Turns shared content URIs into local file paths on the IO scheduler and reports them on the main
 * thread through Callback2. Each URI is first resolved with ContentUriUtil.getPath. If that fails,
 * the content is copied into the app's external "share" directory, and an existing copy of the
 * same non-zero size is reused. showLoading is called before work starts and hideLoading on
 * completion or error. A new resolve or cancel unsubscribes the previous run, so at most one run
 * delivers results.
 */
package com.nd.module_im.search_v2.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ContentUriUtil;
import com.nd.module_im.search_v2.presenter.PathResolver;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 解析Uri的工具类
 *
 */
public class UriPathResolver implements PathResolver {

    /**
     * Holds the current run so resolve and cancel can stop it.
     */
    private Subscription subscription;
    private Callback2 callback;

    public UriPathResolver(Callback2 callback){
        this.callback = callback;
    }

    @Override
    public void cancel() {
        // After unsubscribing, no further callbacks arrive, including hideLoading.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the copied file's path, or null when anything in the query or copy throws.
     */
    private String resolvePath(Context context, Uri uri){
        InputStream in = null;
        OutputStream out = null;
        try {
            final File dir = context.getExternalFilesDir("share");

            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);

            String name = null;
            long size = 0;
            try {
                //这里只有一行记录，不需要moveToNext()
                returnCursor.moveToFirst();
                // A missing column gives index -1, so the read throws and is caught. The name
                // stays null and the size may stay 0.
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                name = returnCursor.getString(nameIndex);
                size = returnCursor.getLong(sizeIndex);//字节单位
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                returnCursor.close();
            }
            if(TextUtils.isEmpty(name)) {
                // The URI's last path segment is used when the provider gives no display name.
                name = uri.getLastPathSegment();
            }
            //只保留文件名，避免写到目录之外
            if (name != null) {
                // For example, a display name of "../docs/a.pdf" becomes "a.pdf".
                name = new File(name).getName();
            }
            final File file = new File(dir, name);
            // A reported size of 0 (unknown) never counts as a cache hit, so such content is
            // copied again each time.
            if(file.exists() && size != 0 && file.length() == size) {
                return file.getPath();
            }
            // The target file is only registered for deletion when the VM exits; it is not deleted
            // now.
            file.deleteOnExit();
            // Data goes to "<name>.tmp" first and is renamed afterwards, so the final name never
            // holds a partial copy.
            final File temp = new File(dir, name + ".tmp");
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[1024 * 4];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            temp.renameTo(file);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Both streams are closed on success and on failure, each close guarded separately so
            // one failing does not skip the other.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void resolve(final Context context, final List<Uri> uris) {
        // Stops any earlier run so its result cannot arrive after this request's result.
        if(subscription != null){
            subscription.unsubscribe();
        }
        callback.showLoading();
        // Emits exactly one list and then completes. onTerminateDetach drops references to the
        // callback once the stream ends.
        subscription = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                ArrayList<String> result = new ArrayList<String>();
                for (Uri uri : uris) {
                    String path = null;
                    try {
                        // Exceptions are swallowed, and a null or empty path falls through to the
                        // copy step.
                        path = ContentUriUtil.getPath(context, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(TextUtils.isEmpty(path)) {
                        path = resolvePath(context, uri);
                    }
                    // Unresolvable URIs are dropped silently, so the list can be shorter than the
                    // input or empty.
                    if (!TextUtils.isEmpty(path)) {
                        result.add(path);
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .onTerminateDetach()
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the paths are delivered before loading is hidden.
                        callback.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading comes before onShareFailed, so callers see the finish signal on both
                        // success and failure.
                        callback.hideLoading();
                        callback.onShareFailed(e);
                    }

                    @Override
                    public void onNext(ArrayList<String> strings) {
                        // Receives the path list on the main thread.
                        callback.onContactsSelected(strings);
                    }
                });
    }

}
