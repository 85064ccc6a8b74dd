package nd.sdp.android.im.transmit_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

/**
 * The file transfers of message attachments that are running, by task id.
 */
public final class TransmitManager {

    private static final Map<String, IAsyncTask<ITransmitTaskInfo>> sTasks = new ConcurrentHashMap<>();

    private TransmitManager() {
    }

    /** Keeps a running transfer until it ends. */
    public static void addTask(IAsyncTask<ITransmitTaskInfo> task) {
        // A task with the same id replaces the one kept. The id must not be null, since
        // ConcurrentHashMap rejects null keys.
        sTasks.put(task.getTaskInfo().getTaskId(), task);
    }

    public static void removeTask(String taskId) {
        // Removing an id that is not kept does nothing.
        sTasks.remove(taskId);
    }

    public static QueryBuilder queryBuilder() {
        return new QueryBuilder();
    }

    /** Finds a running transfer. */
    public static final class QueryBuilder {
        private String mTaskId;

        public QueryBuilder byTaskId(String taskId) {
            mTaskId = taskId;
            return this;
        }

        /** The running transfer with the id, or null. */
        public IAsyncTask<ITransmitTaskInfo> queryCachedTask() {
            // Without an id the query finds nothing; a null key would throw in ConcurrentHashMap.
            return mTaskId == null ? null : sTasks.get(mTaskId);
        }
    }
}
