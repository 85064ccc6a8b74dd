/*
 * Downloads one task's data through an IFileDownloader and keeps that task's row in the task table
 * current. syncProcessData saves the record as running, then hands the work to process. It then
 * stores the outcome: success, with the MD5 sign when process returns a File, or stop, pause or
 * fail with the exception's message, and it rethrows the exception. process writes the stream to
 * localPath plus ".tmp" through copy and only then moves it onto localPath. copy checks
 * DataTransfer's state for the task on every block and sets the record's lengths in memory, and
 * finish persists them. Subclasses override location or process and reuse copy, lengthOf and
 * range.
 */
package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.IDataProcessor;
import com.nd.smartcan.datatransfer.IFileDownloader;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a content-service file ({host}download?dentryId=.. or ?path=..) to a local file:
 * kept first as "<file>.tmp", moved into place when whole. The task is recorded in the task
 * table (TaskOrmDao: running, then success with the file's MD5, failed, paused or stopped, with
 * processed and total lengths); a stop or pause ends it at the next block.
 */
public class DownloadDataProcessor implements IDataProcessor {

    /**
     * Read size in copy: the stop or pause state is checked once per block of up to 8192 bytes.
     */
    private static final int BLOCK = 8192;

    protected final String mServiceName;
    protected final String mLocationUrl;
    protected final String mTag;
    protected final String mDentryId;
    protected final String mRemotePath;

    public DownloadDataProcessor(String serviceName, String params, String tag, String dentryId, String remotePath,
            IGetSession iGetSession, IGetToken iGetToken) {
        // The location is "download" followed by params as given, e.g. params "?dentryId=abc"
        // gives "download?dentryId=abc".
        this(serviceName, "download" + params, tag, dentryId, remotePath);
    }

    protected DownloadDataProcessor(String serviceName, String locationUrl, String tag, String dentryId,
            String remotePath) {
        mServiceName = serviceName;
        mLocationUrl = locationUrl;
        mTag = tag;
        mDentryId = dentryId;
        mRemotePath = remotePath;
    }

    @Override
    public Object syncProcessData(String taskId, String localPath, IFileDownloader downloader,
            IDataProcessListener listener, String sourceIdentify) throws Exception {
        // The record is saved as running before any network work, so a task that fails at once
        // still has a row to update.
        TaskRecord record = startRecord(taskId, localPath);
        try {
            Object result = process(taskId, localPath, downloader, listener, sourceIdentify, record);
            // Only a File result gets a sign; a null result leaves the sign as it was.
            if (result instanceof File) {
                record.setSign(Md5.getFileMD5((File) result));
            }
            finish(record, TaskInfo.STATUS_SUCCESS, null);
            return result;
        } catch (TaskStopException e) {
            finish(record, TaskInfo.STATUS_STOP, e);
            throw e;
        } catch (TaskPauseException e) {
            finish(record, TaskInfo.STATUS_PAUSE, e);
            throw e;
        } catch (Exception e) {
            finish(record, TaskInfo.STATUS_FAIL, e);
            throw e;
        }
    }

    /** Fetches the file and keeps it at localPath; returns the kept file. */
    protected Object process(String taskId, String localPath, IFileDownloader downloader,
            IDataProcessListener listener, String sourceIdentify, TaskRecord record) throws Exception {
        File file = new File(localPath);
        File tmp = new File(localPath + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Both streams are closed before the move below runs.
        try (InputStream in = downloader.getStream(location(sourceIdentify), taskId, new HashMap<String, Object>());
             OutputStream out = new FileOutputStream(tmp)) {
            // lengthOf gives -1 when the stream carries no length; copy then treats the total as
            // unknown.
            copy(taskId, in, out, lengthOf(in), record, listener, sourceIdentify, localPath);
        }
        // Since && binds tighter than ||, this throws when an existing file can't be deleted or
        // the rename fails; a failed copy never gets here, so the old localPath is not touched.
        if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
            throw new IOException("cannot move the download to " + localPath);
        }
        return file;
    }

    /** The address the downloader is given. */
    protected String location(String sourceIdentify) {
        return mLocationUrl;
    }

    protected static long lengthOf(InputStream in) {
        return in instanceof ContentLengthInputStream ? ((ContentLengthInputStream) in).getLength() : -1;
    }

    /** Copies in to out block by block, telling progress and ending on stop or pause. */
    protected static void copy(String taskId, InputStream in, OutputStream out, long total, TaskRecord record,
            IDataProcessListener listener, String sourceIdentify, String localPath) throws Exception {
        byte[] buffer = new byte[BLOCK];
        long done = 0;
        record.setTotalLength(total);
        int read;
        while ((read = in.read(buffer)) > 0) {
            // The state is read after a block arrives but before it is written, so on stop or
            // pause that block is dropped and processedLength stays at the previous block.
            int state = DataTransfer.getInstance().getState(taskId);
            if (state == DataTransfer.STATE_STOP) {
                throw new TaskStopException(taskId);
            }
            if (state == DataTransfer.STATE_PAUSE) {
                throw new TaskPauseException(taskId);
            }
            out.write(buffer, 0, read);
            done += read;
            record.setProcessedLength(done);
            if (listener != null) {
                // With an unknown total, progress passes done as the total, e.g. after three full
                // blocks 24576 of 24576.
                listener.onNotifyProgress(sourceIdentify, localPath, true, done, total < 0 ? done : total);
            }
        }
        // At the end an unknown total becomes the byte count, so the record's total and processed
        // lengths match.
        if (total < 0) {
            record.setTotalLength(done);
        }
    }

    private TaskRecord startRecord(String taskId, String localPath) {
        // An existing row for this task id and the download type is reused with its fields reset;
        // otherwise a new record is made.
        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, TaskInfo.TYPE_DOWNLOAD);
        if (record == null) {
            record = new TaskRecord();
            record.setTaskId(taskId);
            record.setTaskType(TaskInfo.TYPE_DOWNLOAD);
        }
        record.setServiceName(mServiceName);
        record.setDentryId(mDentryId);
        record.setRemotePath(mRemotePath);
        record.setLocalFilePath(localPath);
        record.setTag(mTag);
        // Reset to 0 because process opens the stream with no Range header, so every run starts
        // again from the first byte.
        record.setProcessedLength(0);
        record.setStatus(TaskInfo.STATUS_RUNNING);
        record.setLastModify(System.currentTimeMillis());
        TaskOrmDao.create(record);
        return record;
    }

    private static void finish(TaskRecord record, int status, Exception e) {
        record.setStatus(status);
        // A null message on success clears the error left by an earlier run of the same record.
        record.setErrorInfo(e == null ? null : e.getMessage());
        record.setLastModify(System.currentTimeMillis());
        TaskOrmDao.updateData(record);
    }

    /** Request properties asking for the bytes [begin, end]. */
    protected static Map<String, Object> range(long begin, long end) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Range", "bytes=" + begin + "-" + end);
        return properties;
    }
}
