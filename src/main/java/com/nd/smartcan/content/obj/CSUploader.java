/*
 * Uploads a local file or an in-memory byte array to the content service, either in the caller's
 * thread (the uploadSync methods) or on a two-thread pool (the upload methods); both paths end in
 * send. Each upload is keyed by a task id built from the service, the remote path and the file
 * path or a hash of the bytes. The same request made while the first still runs joins that run
 * instead of starting another. mListeners maps running task ids to their listeners from queueing
 * until the background run ends, and listeners can only be added or removed in that window. Cover
 * uploads first resolve a dentry id to its path and then upload there.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.bean.UploadRequest;
import com.nd.smartcan.content.obj.download.dao.DownloadRestDAO;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads files (or bytes) to the content service, at a path or over an existing file (cover,
 * by dentry id or path). An asynchronous upload runs in the background and tells its listeners
 * (more may join by task id); each upload is recorded in the task table (type upload, tag =
 * the caller's operation). The int each call takes is the file's scope: 1 public, 0 private.
 */
public final class CSUploader {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CSUploader instance;

    /**
     * At most two background uploads run at once, and further ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    /**
     * Maps each running task id to its listeners; the lists are CopyOnWriteArrayList so the worker
     * can iterate while callers add or remove.
     */
    private final Map<String, List<IUploadProcessListener>> mListeners = new ConcurrentHashMap<>();
    private final IKeyGenerator mKeyGenerator = new DefaultKeyGenerator();

    private CSUploader() {
    }

    /**
     * The first call builds the singleton and initializes CsBaseManager with a null argument, both
     * inside the lock, so this happens once.
     */
    static CSUploader getInstance() {
        if (instance == null) {
            synchronized (CSUploader.class) {
                if (instance == null) {
                    instance = new CSUploader();
                    CsBaseManager.initialize(null);
                }
            }
        }
        return instance;
    }

    String upload(String serviceName, String localFile, String dstPath, String operation, int scope,
            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        // localFile is set and data is null, so send reads the file only when the task runs.
        return upload(new UploadRequest(serviceName, localFile, null, dstPath, operation, scope, iGetToken, iGetSession),
                listener, notify);
    }

    String upload(String serviceName, byte[] memRecord, String dstPath, String operation, int scope,
            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        // Bytes instead of a file, so the task id comes from the MD5 of the bytes.
        return upload(new UploadRequest(serviceName, null, memRecord, dstPath, operation, scope, iGetToken, iGetSession),
                listener, notify);
    }

    String upload(UploadRequest request, IUploadProcessListener listener) {
        // No INotify is given here, so only the listeners hear the result.
        return upload(request, listener, null);
    }

    Dentry uploadSync(String serviceName, String localFile, String dstPath, String operation, int scope,
            IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        UploadRequest request = new UploadRequest(serviceName, localFile, null, dstPath, operation, scope, iGetToken,
                iGetSession);
        return send(taskIdOf(request), request, notify);
    }

    Dentry uploadSync(String serviceName, byte[] memRecord, String dstPath, String operation, int scope,
            IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        UploadRequest request = new UploadRequest(serviceName, null, memRecord, dstPath, operation, scope, iGetToken,
                iGetSession);
        return send(taskIdOf(request), request, notify);
    }

    Dentry uploadSync(UploadRequest request) throws Exception {
        return send(taskIdOf(request), request, null);
    }

    String uploadCoverById(String serviceName, String localFile, UUID dentryId, String operation, int scope,
            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        String path;
        try {
            // The dentry's current path becomes the upload target, so the new content goes over
            // that entry.
            path = pathOf(serviceName, dentryId, iGetToken, iGetSession);
        } catch (Exception e) {
            if (listener != null) {
                // No task id exists yet, so the failure is reported with an empty id and "" is
                // returned in place of a task id.
                listener.onNotifyFail("", e);
            }
            return "";
        }
        return upload(serviceName, localFile, path, operation, scope, listener, iGetToken, iGetSession, notify);
    }

    String uploadCoverByPath(String serviceName, String localFile, String bizPath, String operation, int scope,
            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        return upload(serviceName, localFile, bizPath, operation, scope, listener, iGetToken, iGetSession, notify);
    }

    Dentry uploadCoverByIdSync(String serviceName, String localFile, UUID dentryId, String operation, int scope,
            IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        // pathOf throws on a null id or on an answer that is not a Dentry, and that exception
        // reaches the caller.
        return uploadSync(serviceName, localFile, pathOf(serviceName, dentryId, iGetToken, iGetSession), operation,
                scope, iGetToken, iGetSession, notify);
    }

    Dentry uploadCoverByPathSync(String serviceName, String localFile, String bizPath, String operation, int scope,
            IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        return uploadSync(serviceName, localFile, bizPath, operation, scope, iGetToken, iGetSession, notify);
    }

    /**
     * Uploads to bizPath a file already here with that MD5 (one this client downloaded); null
     * when there is none, so the caller uploads its own.
     */
    Dentry tryQuickUploadByMd5(String serviceName, String md5, String bizPath, int scope, IGetToken iGetToken,
            IGetSession iGetSession) throws Exception {
        // A local file with the same MD5 from an earlier download stands in for the caller's file.
        File file = CSDownLoader.getInstance().tryQuickDownload(md5);
        if (file == null) {
            return null;
        }
        // Uses an empty tag and no notify; the task id comes from the found file's path.
        return uploadSync(serviceName, file.getPath(), bizPath, "", scope, iGetToken, iGetSession, null);
    }

    boolean addUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        // Only a task still queued or running has a list, so a finished or unknown id gives false.
        List<IUploadProcessListener> listeners = mListeners.get(taskId);
        if (listeners == null) {
            return false;
        }
        // The contains check keeps one listener from hearing the same task twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return true;
    }

    boolean removeUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        List<IUploadProcessListener> listeners = mListeners.get(taskId);
        // Returns false when the task is not running or the listener was never registered.
        return listeners != null && listeners.remove(listener);
    }

    private String upload(final UploadRequest request, IUploadProcessListener listener, final INotify notify) {
        final String taskId = taskIdOf(request);
        // If the same task id is already running, the caller joins it and gets its id back, with
        // no second upload queued. Example: two calls for the same local file and remote path in
        // one service make one network upload, and both listeners hear its result.
        List<IUploadProcessListener> running = mListeners.get(taskId);
        if (running != null) {
            if (listener != null) {
                running.add(listener);
            }
            return taskId;
        }
        final List<IUploadProcessListener> listeners = new CopyOnWriteArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
        // The list is registered before execute, so a caller can add listeners as soon as the id
        // is returned.
        mListeners.put(taskId, listeners);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Dentry dentry = send(taskId, request, notify);
                    // Removed before notifying, so a listener that starts the same upload again
                    // from its callback queues a fresh run instead of joining the finished one.
                    mListeners.remove(taskId);
                    // Iterates the list captured above, which also holds listeners that joined
                    // while the upload ran.
                    for (IUploadProcessListener each : listeners) {
                        each.onNotifySuccess(taskId, dentry);
                    }
                } catch (Exception e) {
                    mListeners.remove(taskId);
                    for (IUploadProcessListener each : listeners) {
                        each.onNotifyFail(taskId, e);
                    }
                }
            }

        });
        return taskId;
    }

    /** Checks and sends one upload, keeping its task record; tells the running listeners the progress. */
    private Dentry send(String taskId, UploadRequest request, INotify notify) throws Exception {
        // These checks run before any task record is written, so a request without a service or
        // path leaves no record.
        if (TextUtils.isEmpty(request.getServiceName())) {
            throw new Exception("serviceName must not be null");
        }
        if (TextUtils.isEmpty(request.getRemotePath())) {
            throw new Exception("dstPath must not be null");
        }
        byte[] data = request.getData();
        // Bytes win over a file when both are given, and a file is read whole into memory.
        if (data == null) {
            if (TextUtils.isEmpty(request.getLocalFile()) || !new File(request.getLocalFile()).isFile()) {
                throw new Exception("localFile does not exist: " + request.getLocalFile());
            }
            data = read(request.getLocalFile());
        }
        // Reuses the record from an earlier run with the same task id; otherwise a new record is
        // started with its id and type set.
        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, TaskInfo.TYPE_UPLOAD);
        if (record == null) {
            record = new TaskRecord();
            record.setTaskId(taskId);
            record.setTaskType(TaskInfo.TYPE_UPLOAD);
        }
        record.setServiceName(request.getServiceName());
        record.setRemotePath(request.getRemotePath());
        record.setLocalFilePath(request.getLocalFile());
        record.setTag(request.getTag());
        record.setScope(request.getScope());
        record.setTotalLength(data.length);
        // Each attempt resets progress to 0 and the status to running.
        record.setProcessedLength(0);
        record.setStatus(TaskInfo.STATUS_RUNNING);
        record.setLastModify(System.currentTimeMillis());
        TaskOrmDao.create(record);
        try {
            Dentry dentry = new UploadRestDAO().upload(request.getServiceName(), request.getRemotePath(),
                    request.getScope(), data, request.getGetToken(), request.getGetSession());
            // The upload is a single request, so the processed length jumps straight to the total
            // with no partial counts.
            record.setProcessedLength(data.length);
            // The dentry id is stored as text, or as null when the answer has none.
            record.setDentryId(dentry.getDentryId() == null ? null : dentry.getDentryId().toString());
            record.setStatus(TaskInfo.STATUS_SUCCESS);
            TaskOrmDao.updateData(record);
            List<IUploadProcessListener> listeners = mListeners.get(taskId);
            if (listeners != null) {
                for (IUploadProcessListener each : listeners) {
                    // One progress call is made per upload, after it ends, with the full length as
                    // both done and total and 0f as the last argument.
                    each.onNotifyProgress(taskId, data.length, data.length, 0f);
                }
            }
            if (notify != null) {
                // INotify hears after the listeners' progress call and before the Dentry is
                // returned.
                notify.onNotify(taskId, dentry);
            }
            return dentry;
        } catch (Exception e) {
            // The failure is recorded with the exception's message and then rethrown unchanged, so
            // asynchronous callers get it in onNotifyFail.
            record.setStatus(TaskInfo.STATUS_FAIL);
            record.setErrorInfo(e.getMessage());
            TaskOrmDao.updateData(record);
            throw e;
        }
    }

    private String taskIdOf(UploadRequest request) {
        // Uses the file path if one is given. Otherwise it uses "bytes:" plus the hex MD5 of the
        // data, so equal bytes give the same id. With neither, it uses an empty string.
        String local = request.getLocalFile() != null ? request.getLocalFile()
                : request.getData() == null ? "" : "bytes:" + MD5.toHex(MD5.digest(request.getData()));
        // The key source is service:remotePath plus the local part. For example, service a, path
        // /x/1.png and file /sdcard/1.png give a:/x/1.png with /sdcard/1.png.
        return mKeyGenerator.generate(request.getServiceName() + ":" + request.getRemotePath(), local, false);
    }

    private static String pathOf(String serviceName, UUID dentryId, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        if (dentryId == null) {
            throw new Exception("dentryId must not be null");
        }
        // The lookup uses the caller's token or session, and any answer that is not a Dentry is
        // put into the exception message.
        Object found = new DownloadRestDAO().getByDentryId(serviceName, dentryId.toString(), iGetSession, iGetToken);
        if (!(found instanceof Dentry)) {
            throw new Exception("dentry " + dentryId + " not found: " + found);
        }
        return ((Dentry) found).getPath();
    }

    private static byte[] read(String localFile) throws IOException {
        // Loads the whole file into memory; send needs the byte array to upload it and its length
        // for the record.
        return Files.readAllBytes(new File(localFile).toPath());
    }
}
