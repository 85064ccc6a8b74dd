package com.nd.hy.android.lesson.core.download;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.data.store.CourseDataManager;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.TaskCreator;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.io.File;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Downloads a course resource's document through the download manager (started by the course
 * component): one task a resource of a course, whose description is the resource's folder, with
 * the document's image pages as its resources and the document kept beside them. Its extra data is
 * the course component's filter, so the component's download list (alldownloadlist) shows it. The listener
 * hears the manager's events of every task (it picks its own); a task downloaded before is
 * downloaded again.
 */
public final class DownloadHelper {

    /** The document kept beside the pages of a downloaded resource. */
    public static final String DOCUMENT_FILE = "document.json";
    /** The extra data of the tasks made here, that the course component's download list reads. */
    public static final String TASK_FILTER = "com.nd.sdp.component.elearning-course";

    private DownloadHelper() {
    }

    /** The resource's download task, null while it was never downloaded. */
    public static DownloadTask getDownloadTask(String courseId, String resourceId) {
        // A task is matched by its description, which download() sets to this absolute folder
        // path; the course and resource ids are not kept on the task by themselves.
        String folder = folder(courseId, resourceId).getAbsolutePath();
        // Searches the tasks listed under TASK_FILTER; the first whose description matches is
        // returned.
        for (DownloadTask task : DownloadManager.getInstance().getDownloadTasks(TASK_FILTER)) {
            if (folder.equals(task.getDescription())) {
                return task;
            }
        }
        return null;
    }

    public static void download(PlatformCourseInfo courseInfo, final ResourceVo resource, SimpleDownloadListener listener) {
        final DownloadManager manager = DownloadManager.getInstance();
        // Registered before any task is added, so the listener can hear the new task's first
        // events.
        manager.addDownloadListener(listener);
        final DownloadTask task = getDownloadTask(courseInfo.getCourseId(), resource.getResourceId());
        // An earlier download of this resource is deleted before a new one is added; otherwise two
        // tasks would share one description and getDownloadTask would return only the first.
        if (task != null) {
            manager.delete(task.getTaskId(), true);
        }
        final File folder = folder(courseInfo.getCourseId(), resource.getResourceId());
        new CourseDataManager().getDocument(courseInfo.getCourseId(), resource.getResourceId(), true, resource.getType())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DocumentResource>() {
                    @Override
                    public void call(DocumentResource documentResource) {
                        // Same description and extra data that getDownloadTask looks for, so this
                        // task can be found again later.
                        TaskCreator creator = TaskCreator.creator(resource.getTitle()).description(folder.getAbsolutePath()).extraData(TASK_FILTER);
                        for (DocumentFileItem item : documentResource.getFileItems()) {
                            // Only image renditions become downloads; html and other renditions
                            // are skipped, matching what OfflineDocResourceGetter reads back.
                            if ("image".equalsIgnoreCase(item.getType()) || "imagegroup".equalsIgnoreCase(item.getType())) {
                                for (String name : item.getFileNames()) {
                                    // A page's address is the first host, then the item's path,
                                    // then the file name, e.g. host H, path P/ and name 1.jpg give
                                    // H + P/1.jpg; the page is saved under the same name in the
                                    // folder.
                                    creator.addResource(documentResource.getHosts().get(0) + item.getFilePath() + name,
                                            new File(folder, name).getAbsolutePath(), name);
                                }
                            }
                        }
                        try {
                            // The folder must exist before document.json is written; the offline
                            // reader parses that file to list the pages.
                            if (!folder.isDirectory() && !folder.mkdirs()) {
                                throw new IllegalStateException("Cannot write " + folder);
                            }
                            ObjectMapperUtils.getMapperInstance().writeValue(new File(folder, DOCUMENT_FILE), documentResource);
                        } catch (Exception e) {
                            // A failure to keep the document stops here, before the task with its
                            // pages is added.
                            throw new IllegalStateException(e);
                        }
                        // Added last, so a task with pages exists only once its document has been
                        // written beside them.
                        manager.add(creator);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // the resource's task, with nothing to download, fails: the listener hears of it
                        manager.add(TaskCreator.creator(resource.getTitle()).description(folder.getAbsolutePath()).extraData(TASK_FILTER));
                    }
                });
    }

    /**
     * One folder per course and resource under the app's private files, e.g.
     * files/course_downloads/c1/r2.
     */
    private static File folder(String courseId, String resourceId) {
        return new File(AppContextUtil.getContext().getFilesDir(), "course_downloads/" + courseId + "/" + resourceId);
    }
}
