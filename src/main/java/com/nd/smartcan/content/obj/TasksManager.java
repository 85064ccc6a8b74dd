package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer tasks: what the task table records of them, and stopping or pausing a running
 * download (it ends at its next block, recorded as stopped or paused).
 */
final class TasksManager {

    private static final TasksManager INSTANCE = new TasksManager();

    private TasksManager() {
    }

    static TasksManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only marks the task. The download sees the mark at its next block, ends and is recorded as
     * stopped.
     */
    static boolean stop(String taskId) {
        return DataTransfer.getInstance().mark(taskId, DataTransfer.STATE_STOP);
    }

    /**
     * As stop, but the task is recorded as paused.
     */
    static boolean pause(String taskId) {
        return DataTransfer.getInstance().mark(taskId, DataTransfer.STATE_PAUSE);
    }

    /** The tasks of an operation (tag; all with none). */
    List<TaskInfo> getTasks(String operation) {
        return toInfos(TaskOrmDao.queryTasks(operation));
    }

    /** The tasks of an operation in a status (0: any) of a type (-1: any). */
    List<TaskInfo> getTasks(String operation, int status, int taskType) {
        return toInfos(TaskOrmDao.queryTasks(operation, status, taskType));
    }

    TaskInfo getTaskInfo(String taskId, int taskType) {
        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, taskType);
        return record == null ? null : new TaskInfo(record);
    }

    TaskInfo getTaskInfo(String taskId) {
        TaskRecord record = TaskOrmDao.queryByTaskId(taskId);
        return record == null ? null : new TaskInfo(record);
    }

    /**
     * Null records give an empty list, never null.
     */
    private static List<TaskInfo> toInfos(List<TaskRecord> records) {
        List<TaskInfo> infos = new ArrayList<>();
        if (records != null) {
            for (TaskRecord record : records) {
                infos.add(new TaskInfo(record));
            }
        }
        return infos;
    }
}
