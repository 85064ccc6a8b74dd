/*
 * Robolectric test of the video recorder flow on shadowed hardware. setUp declares a camera
 * feature, one back camera at orientation 90, and a 480p camcorder profile for camera 0; tearDown
 * clears those shadows and the registered metadata so later tests start clean. The test first
 * checks that a portrait size is refused, then grants the permissions, starts
 * MediaRecorderActivity from the caller's recorded intent and hands its preview a surface. It then
 * drives the start button through a take that is too short and a take that is kept, writing the
 * output file and its metadata itself. Finally the OK button returns the durations, the UUIDs and
 * a VideoInfo.
 */
package com.nd.android.social.mediaRecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.social.mediaRecorder.activity.MediaRecorderActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a video through MediaRecorderFactory on Robolectric's camera, recorder and metadata
 * shadows (the device): the permissions, the recorder screen, a take too short and a kept take.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRecorderTest {

    /**
     * Output path for the take; the test writes its bytes and registers its metadata itself.
     */
    private File mVideo;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // This is the only camcorder profile, registered for camera 0 at QUALITY_480P.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(60, 2, 2, 2, 720000, 30, 720, 480, 3, 96000, 44100, 1));
        mVideo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp4");
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        ShadowCamcorderProfile.reset();
        ShadowMediaMetadataRetriever.reset();
    }

    @Test
    public void recordsAfterThePermissionsAndHandsBackTheVideo() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // portrait size: refused before anything starts
        assertFalse(MediaRecorderFactory.toRecordVideoActivity(caller, new RecorderOption(480, 640), 7));
        assertNull(shadowOf(caller).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        RecorderOption option = new RecorderOption(640, 480).setVideoOutputPath(mVideo.getAbsolutePath());
        // The minimum length is 1 second, so the 600 ms take below is rejected.
        option.setMinVideoDuration(1);
        assertTrue(MediaRecorderFactory.toRecordVideoActivity(caller, option, 7));
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MediaRecorderActivity.class.getName(), started.getComponent().getClassName());

        final MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, started)
                .setup().get();
        ViewGroup container = (ViewGroup) recorder.findViewById(R.id.recorder_previewer_container);
        TextureView preview = (TextureView) container.getChildAt(0);
        // the device hands the preview its surface
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 640);
        final TextView message = (TextView) recorder.findViewById(R.id.recorder_tv_operate_msg);
        assertEquals("Tap to record", message.getText().toString());

        // a take stopped at once is too short
        recorder.findViewById(R.id.recorder_btn_start).performClick();
        Screen.waitFor(textIs(message, "Tap to stop"));
        // 600 ms is under the 1-second minimum, so stopping shows the toast and resets the message
        // to "Tap to record".
        pass(600);
        recorder.findViewById(R.id.recorder_btn_start).performClick();
        assertEquals("Record at least 1 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals("Tap to record", message.getText().toString());

        // The duration and a 48x64 first frame are registered for the output path before the kept
        // take; the result below reads its width and duration from them.
        ShadowMediaMetadataRetriever.addMetadata(mVideo.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2345");
        ShadowMediaMetadataRetriever.addFrame(mVideo.getAbsolutePath(), 0,
                Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        // Time passes between the stop and the next start so the two clicks are not taken as a
        // double click.
        pass(600);
        recorder.findViewById(R.id.recorder_btn_start).performClick();
        Screen.waitFor(textIs(message, "Tap to stop"));
        // 2300 ms is well over the 1-second minimum, so this take is kept.
        pass(2300);
        // what the device's recorder wrote
        FileOutputStream out = new FileOutputStream(mVideo);
        // The 1024 bytes written here are the size that VideoInfo reports.
        out.write(new byte[1024]);
        out.close();
        recorder.findViewById(R.id.recorder_btn_start).performClick();
        assertEquals("Tap to play", message.getText().toString());
        assertTrue(mVideo.exists());

        pass(600);
        recorder.findViewById(R.id.recorder_btn_ok).performClick();
        assertTrue(recorder.isFinishing());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // videoDuration is in whole seconds, so 2345 ms becomes "2", while videoDurationMillion
        // keeps the milliseconds as given.
        assertEquals("2", result.getStringExtra("videoDuration"));
        assertEquals("2345", result.getStringExtra("videoDurationMillion"));
        // The video is registered with JsTempFileManager under the returned UUID, and that UUID
        // resolves back to the output path.
        assertEquals(mVideo.getAbsolutePath(),
                JsTempFileManager.instance().getFilePathByUUid(result.getStringExtra("videoUUID")));
        VideoInfo video = (VideoInfo) result.getSerializableExtra(MediaRecorderFactory.DATA_VIDEO_INFO);
        // The width comes from the 48x64 frame registered earlier.
        assertEquals(48, video.getWidth());
        assertEquals(1024, video.getVideoSize());
        // A thumbnail file with content is written and returned under its own imageUUID.
        assertTrue(new File(video.getVideoThumbImgPath()).length() > 0);
        assertNotNull(result.getStringExtra("imageUUID"));
    }

    /** Lets the time pass for the recorder's timer and for the screen's clock (double clicks). */
    private static void pass(long millis) throws InterruptedException {
        // Sleeps for real time first, then idles the main looper by the same duration, so both
        // clocks advance equally.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Condition for Screen.waitFor that becomes true once the view's text equals the given text
     * exactly.
     */
    private static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }
}
