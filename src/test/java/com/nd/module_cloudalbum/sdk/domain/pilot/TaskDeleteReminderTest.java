/*
 * Builds the delete warning from lists of photos with and without task ids and checks both parts
 * of the returned Pair. The first part tells whether a warning applies, and the second part holds
 * the message shown to the user.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import android.content.Context;
import android.util.Pair;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The warning before photos are deleted from the time line: photos of a task are named.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDeleteReminderTest {

    @Test
    public void photosOfTasksAreWarnedAbout() {
        Context context = AppFactory.instance().getApplicationContext();
        // Two photos share task "t1" and one has no task. The message counts only the two task
        // photos, "2 of the photos", and names the task by its display name.
        Pair<Boolean, String> sameTask = TaskDeleteReminder.buildTaskDeleteReminder(context,
                Arrays.asList(photo("t1", "Selfie week"), photo("t1", "Selfie week"), photo(null, null)));
        assertTrue(sameTask.first);
        assertEquals("2 of the photos belong to \"Selfie week\"; deleting them also removes them from that task.",
                sameTask.second);

        // Two different task ids make the message generic, and it names no task; "t2" has no
        // display name at all.
        Pair<Boolean, String> twoTasks = TaskDeleteReminder.buildTaskDeleteReminder(context,
                Arrays.asList(photo("t1", "Selfie week"), photo("t2", null)));
        assertEquals("Some of the photos belong to tasks; deleting them also removes them from those tasks.", twoTasks.second);

        // When no photo belongs to a task, no warning is needed and the first part is false.
        assertFalse(TaskDeleteReminder.buildTaskDeleteReminder(context, Arrays.asList(photo(null, null))).first);
    }

    /**
     * Wraps a Photo in a PhotoExt and sets only the task id and the display task name, the two
     * fields this reminder reads.
     */
    private static PhotoExt photo(String taskId, String taskName) {
        Photo photo = new Photo();
        photo.setTask_id(taskId);
        photo.setDisplayTaskName(taskName);
        PhotoExt photoExt = new PhotoExt();
        photoExt.setPhoto(photo);
        return photoExt;
    }
}
