/*
 * Checks that the JsTempFileManager singleton maps each file path to one stable UUID and back.
 * Distinct paths get distinct UUIDs, and an unknown UUID or an empty path gives null.
 */
package com.nd.smartcan.commons.util.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** A local file gets one UUID, and the UUID gives the path back. */
public class JsTempFileManagerTest {

    @Test
    public void pathsAndUuidsMapBothWays() {
        JsTempFileManager manager = JsTempFileManager.instance();
        String video = manager.getUUid("/sdcard/video/a.mp4");
        String thumb = manager.getUUid("/sdcard/video/a.jpg");
        // Asking again for the same path returns the UUID it was first given, not a new one.
        assertEquals(video, manager.getUUid("/sdcard/video/a.mp4"));
        assertNotEquals(video, thumb);
        assertEquals("/sdcard/video/a.mp4", manager.getFilePathByUUid(video));
        assertEquals("/sdcard/video/a.jpg", manager.getFilePathByUUid(thumb));
        assertNull(manager.getFilePathByUUid("unknown"));
        assertNull(manager.getUUid(""));
    }
}
