package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs transfers in the background (three at a time). A task is known by its id (the key
 * generator's, from source and local path) while it runs; stop or pause marks it, and its data
 * processor ends at the next block it reads.
 */
public final class DataTransfer {

    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;

    private static final DataTransfer INSTANCE = new DataTransfer();

    /**
     * Fixed at three threads; further tasks queue until one ends.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Holds only running tasks; an entry goes when the processor returns or throws.
     */
    private final Map<String, Integer> mTasks = new ConcurrentHashMap<>();
    private final IKeyGenerator mKeyGenerator = new DefaultKeyGenerator();

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    public boolean isTaskExist(String taskId) {
        return taskId != null && mTasks.containsKey(taskId);
    }

    /** The state of a running task (STATE_*), STATE_RUNNING when it is not known here. */
    public int getState(String taskId) {
        Integer state = taskId == null ? null : mTasks.get(taskId);
        // Unknown and finished ids both read as STATE_RUNNING; isTaskExist tells them apart.
        return state == null ? STATE_RUNNING : state;
    }

    /** Marks a running task to end as stopped or paused; false when no such task runs. */
    public boolean mark(String taskId, int state) {
        // computeIfPresent never adds an entry, so marking a finished or unknown id returns false.
        // The state is not checked.
        return taskId != null && mTasks.computeIfPresent(taskId, (id, old) -> state) != null;
    }

    public String downFile(final String source, final String localPath, final IDataProcessListener listener,
            final DataProcessOptions options) throws Exception {
        // Checked before anything is recorded, so a rejected call leaves no entry behind.
        if (options == null || options.getDataProcessor() == null) {
            throw new Exception("options must name a data processor");
        }
        // The same source and local path give the same id, so a repeat call joins the running
        // task.
        final String taskId = mKeyGenerator.generate(source, localPath, true);
        // putIfAbsent checks and inserts in one step, so a transfer never starts twice. A second
        // caller gets the id back but no callbacks.
        if (mTasks.putIfAbsent(taskId, STATE_RUNNING) != null) {
            return taskId;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onNotifyBeginExecute(source, localPath, true);
                    }
                    Object result = options.getDataProcessor().syncProcessData(taskId, localPath,
                            options.getFileDownloader(), listener, source);
                    // Removed before the listener runs, so the callback sees the task as finished
                    // and can start it again.
                    mTasks.remove(taskId);
                    if (listener != null) {
                        listener.onNotifyPostExecute(source, localPath, true, result);
                    }
                } catch (Exception e) {
                    // Failure also clears the entry, so a failed or stopped id can be started
                    // again.
                    mTasks.remove(taskId);
                    if (listener != null) {
                        listener.onNotifyPostFail(source, localPath, true, e);
                    }
                }
            }
        });
        return taskId;
    }
}
