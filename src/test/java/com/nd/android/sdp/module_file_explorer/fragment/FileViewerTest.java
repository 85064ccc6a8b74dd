package com.nd.android.sdp.module_file_explorer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoView;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document viewer shows what its reader opens and offers other apps for the rest. */
@RunWith(RobolectricTestRunner.class)
public class FileViewerTest {

    private FragmentActivity show(Fragment fragment) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment transaction needs a container id; generateViewId gives one that is unique
        // in the process.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow builds the view at once, so the looper advanced below finds the page laid out.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        // the reader opens the file half a second after the page is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static File file(FragmentActivity activity, String name, byte[] content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void aTextFileIsReadAndADocumentTheReaderRefusesIsOfferedToOtherApps() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File notes = file(host, "notes.txt", "Chapter 1\nsets and maps".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = show(TbsDocumentFragment.createFragment(notes, "txt"));
        assertTrue(Screen.text(activity), Screen.text(activity).contains("sets and maps"));

        // 1536 bytes / 1024 = 1.50KB. A blank .docx is refused by the reader, so the fallback
        // shows its name and size.
        File report = file(host, "report.docx", new byte[1536]);
        activity = show(TbsDocumentFragment.createFragment(report, "docx"));
        String screen = Screen.text(activity);
        assertTrue(screen, screen.contains("report.docx"));
        assertTrue(screen, screen.contains("Size: 1.50KB"));
        // Each call to show uses a fresh activity, so nothing from the text file can remain.
        assertFalse(screen, screen.contains("sets and maps"));

        activity.findViewById(R.id.btn_open).performClick();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("report.docx", open.getData().getLastPathSegment());
    }

    @Test
    public void aTypeNotSupportedGoesStraightToTheFallback() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // isSupport is case-sensitive and treats null as unsupported.
        assertFalse(TbsDocumentFragment.isSupport("DOCX"));
        assertFalse(TbsDocumentFragment.isSupport(null));
        File setup = file(host, "setup.exe", new byte[300]);
        String screen = Screen.text(show(TbsDocumentFragment.createFragment(setup, "exe")));
        assertTrue(screen, screen.contains("setup.exe"));
        // Under 1KB the size is shown in bytes.
        assertTrue(screen, screen.contains("Size: 300B"));
    }

    @Test
    public void aVideoFileIsPlayedOnTheGalleryVideoPageAndMissingArgumentsShowTheError() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(VideoFragment.isSupport("mp4"));
        assertFalse(VideoFragment.isSupport("MP4"));
        File clip = file(host, "clip.mp4", new byte[4096]);
        FragmentActivity activity = show(VideoFragment.createFragment(clip, null));
        activity.findViewById(R.id.iv_gallery_video_circle).performClick();
        GalleryVideoView player = (GalleryVideoView) activity.findViewById(R.id.view_gallery_video);
        // Real time and the main looper must both pass before the player has its URI. The loop
        // stops after 100 rounds of 20 ms (about 2 s), and the assert below then fails.
        for (int i = 0; i < 100 && player.getVideoURI() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Uri.fromFile(clip), player.getVideoURI());

        // A fragment built without arguments has no file and shows the error.
        String screen = Screen.text(show(new VideoFragment()));
        assertTrue(screen, screen.contains("This file cannot be played"));
    }
}
