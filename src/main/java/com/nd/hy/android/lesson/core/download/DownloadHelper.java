package com.nd.hy.android.lesson.core.download;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.data.store.CourseDataManager;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Downloads a course resource's document: its image pages and the document itself, into the
 * task's folder (the task's extra data). One task a resource of a course; the listener hears the
 * progress, and then the end of the task, whose status says whether it completed.
 */
public final class DownloadHelper {

    /** The document kept beside the pages of a downloaded resource. */
    public static final String DOCUMENT_FILE = "document.json";

    private static final Map<String, DownloadTask> sTasks = new HashMap<>();

    private DownloadHelper() {
    }

    /** The resource's download task, null while it was never downloaded. */
    public static synchronized DownloadTask getDownloadTask(String courseId, String resourceId) {
        return sTasks.get(courseId + "/" + resourceId);
    }

    public static void download(PlatformCourseInfo courseInfo, ResourceVo resource, final SimpleDownloadListener listener) {
        String key = courseInfo.getCourseId() + "/" + resource.getResourceId();
        final DownloadTask task = new DownloadTask();
        task.setTaskId(key.hashCode());
        task.setTitle(resource.getTitle());
        task.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        final File folder = new File(AppContextUtil.getContext().getFilesDir(), "course_downloads/" + task.getTaskId());
        task.setExtraData(folder.getAbsolutePath());
        synchronized (DownloadHelper.class) {
            sTasks.put(key, task);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new CourseDataManager().getDocument(courseInfo.getCourseId(), resource.getResourceId(), true, resource.getType())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DocumentResource>() {
                    @Override
                    public void call(DocumentResource documentResource) {
                        try {
                            save(documentResource, folder, task, listener, main);
                            task.setStatus(DownloadStatus.STATUS_COMPLETED);
                        } catch (Exception e) {
                            fail(task, e);
                        }
                        end(task, listener, main);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        fail(task, throwable);
                        end(task, listener, main);
                    }
                });
    }

    private static void save(DocumentResource documentResource, File folder, final DownloadTask task,
                             final SimpleDownloadListener listener, Handler main) throws Exception {
        List<String> urls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (DocumentFileItem item : documentResource.getFileItems()) {
            if ("image".equalsIgnoreCase(item.getType()) || "imagegroup".equalsIgnoreCase(item.getType())) {
                for (String name : item.getFileNames()) {
                    urls.add(documentResource.getHosts().get(0) + item.getFilePath() + name);
                    names.add(name);
                }
            }
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Cannot write " + folder);
        }
        for (int i = 0; i < urls.size(); i++) {
            try (InputStream in = new URL(urls.get(i)).openStream();
                 OutputStream out = new FileOutputStream(new File(folder, names.get(i)))) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            final int progress = (i + 1) * 100 / urls.size();
            task.setProgress(progress);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(task.getTaskId(), progress);
                }
            });
        }
        ObjectMapperUtils.getMapperInstance().writeValue(new File(folder, DOCUMENT_FILE), documentResource);
    }

    private static void fail(DownloadTask task, Throwable throwable) {
        task.setStatus(DownloadStatus.STATUS_ERROR);
        task.setError(String.valueOf(throwable.getMessage()));
    }

    private static void end(final DownloadTask task, final SimpleDownloadListener listener, Handler main) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task.getTaskId());
            }
        });
    }
}
