/*
 * Decides whether deleting a set of photos needs a warning about their tasks, and builds the text
 * from string resources. Only photos with a task id count. No such photo gives no reminder. One
 * distinct task gives a message with the photo count and task name. Several tasks give one generic
 * message with no count.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除任务提醒生成器
 */
public class TaskDeleteReminder {

    /**
     * @param context context
     * @param photos  待删除的相片
     * @return {@link Pair}，first 表示是否需要提醒，second 为提醒文字
     */
    public static Pair<Boolean, String> buildTaskDeleteReminder(Context context, List<PhotoExt> photos) {
        // A missing context or no photos returns (false, "") without reading resources.
        if (context == null || photos == null || photos.isEmpty()) {
            return new Pair<>(false, "");
        }

        // Keys are task ids and values are display names. Only the number of keys decides which
        // message is used.
        Map<String, String> task2PhotoNum = new HashMap<>();

        String taskDisplayName = "";
        int photoCount = 0;
        for (PhotoExt photoExt : photos) {
            if (photoExt == null || photoExt.getPhoto() == null) {
                continue;
            }

            Photo photo = photoExt.getPhoto();
            if (TextUtils.isEmpty(photo.getTask_id())) {
                continue;
            }

            // Counts photos with a task id across all tasks. For example, three photos of task A
            // give count 3 and one key, so the message reads "3" with A's name.
            photoCount++;
            // Keeps the name from the last counted photo, which is the name shown in the
            // single-task case.
            taskDisplayName = photo.getDisplayTaskName();
            task2PhotoNum.put(photo.getTask_id(), photo.getDisplayTaskName());
        }

        Pair<Boolean, String> result;
        if (task2PhotoNum.isEmpty()) {
            result = new Pair<>(false, "");
        } else if (task2PhotoNum.size() == 1) {

            // Falls back to a generic resource string when the task has no display name.
            final String taskName = TextUtils.isEmpty(taskDisplayName) ?
                    context.getString(R.string.cloudalbum_task_photo) : taskDisplayName;

            final String msg = context.getString(R.string.cloudalbum_remind_photo_task_delete_same_task,
                    String.valueOf(photoCount),
                    taskName);

            result = new Pair<>(true, msg);
        } else {
            final String msg = context.getString(R.string.cloudalbum_remind_photo_task_delete_multi_task);

            result = new Pair<>(true, msg);
        }
        return result;
    }
}
