/*
 * Drives AudioRecordTouchListener by sending touch events straight to a button, with a callback
 * that logs each step as a string. The length of each recording comes from durations registered
 * with Robolectric's media player shadow, and the clock is moved forward a second before each
 * press. Results that arrive asynchronously are awaited with Screen.waitFor.
 */
package com.nd.android.common.widget.recorder.library;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.nd.smartcan.appfactory.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hold to record: letting go keeps a long enough recording; too short or slid up, nothing is kept. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTouchListenerTest {

    /**
     * Callback events in the order they arrive; asserts search it by text and by index.
     */
    private final List<String> mEvents = new ArrayList<>();
    private File mFile;
    private Button mButton;
    private AudioRecordTouchListener mListener;

    @Before
    public void setUp() {
        // Grants the record-audio permission so recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The only output path; the config's lambda hands it to the recorder, and the tests check
        // whether the file is left behind.
        mFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice/1.amr");
        IAudioRecordCallback callback = new IAudioRecordCallback() {
            public void startRecord() { mEvents.add("start"); }
            // Logged as "time seconds/max", for example "time 0/60".
            public void updateTime(long seconds, long maxSeconds) { mEvents.add("time " + seconds + "/" + maxSeconds); }
            public void updateVolumeView(int volume) { }
            public void tryToCancelRecord() { mEvents.add("slide to cancel"); }
            public void normalRecord() { mEvents.add("back"); }
            public void recordSuccess(String filePath) { mEvents.add("kept " + filePath); }
            public void recordTooLong(String filePath, TimeoutException e) { mEvents.add("too long"); }
            public void recordError(Throwable e) { mEvents.add("error " + e.getMessage()); }
        };
        // Minimum 1000 ms, maximum 60000 ms. The first time update shows the maximum as 60, in
        // seconds.
        mListener = new AudioRecordTouchListener(new AudioRecordConfig(callback, () -> mFile.getPath())
                .setMinRecordTime(1000).setMaxRecordTime(60000));
        // The button is attached to a real activity's content view, and the listener is set on it
        // as well as being called directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mButton = new Button(activity);
        activity.setContentView(mButton);
        mButton.setOnTouchListener(mListener);
    }

    private void touch(int action, float y) throws Exception {
        if (action == MotionEvent.ACTION_DOWN) {
            // a touch within half a second of the last one is ignored
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        long now = SystemClock.uptimeMillis();
        // The event is stamped with the current uptime at x 10 and the given y; a negative y means
        // the finger has slid up.
        mListener.onTouch(mButton, MotionEvent.obtain(now, now, action, 10, y, 0));
        Screen.follow(null, 200);
    }

    /**
     * Tells the shadow player how long the recording at the file's path lasts, which is the length
     * the listener judges.
     */
    private void recordedFor(int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mFile.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void aRecordingHeldLongEnoughIsKept() throws Exception {
        // 3000 ms is above the 1000 ms minimum.
        recordedFor(3000);
        touch(MotionEvent.ACTION_DOWN, 0);
        assertTrue(mEvents.toString(), mEvents.contains("start"));
        // The first event is the time update "time 0/60", and "start" comes after it.
        assertEquals("time 0/60", mEvents.get(0));
        touch(MotionEvent.ACTION_UP, 0);
        // Keeping the file is reported asynchronously, so the test waits for it before checking
        // that the file exists.
        Screen.waitFor(() -> mEvents.contains("kept " + mFile.getPath()));
        assertTrue(mFile.exists());
    }

    @Test
    public void aShortOrCancelledRecordingIsNotKept() throws Exception {
        // 400 ms is below the 1000 ms minimum, so release reports it as too short and leaves no
        // file.
        recordedFor(400);
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        Screen.waitFor(() -> mEvents.contains("error The recording is too short"));
        assertFalse(mEvents.toString(), mEvents.toString().contains("kept"));
        assertFalse(mFile.exists());

        mEvents.clear();
        // 5000 ms is long enough, so this time it is only the slide that discards the recording.
        recordedFor(5000);
        touch(MotionEvent.ACTION_DOWN, 0);
        // Slide up, back down, up again, then release while still up. This gives "slide to
        // cancel", "back", another "slide to cancel", and then the cancel error.
        touch(MotionEvent.ACTION_MOVE, -200);
        touch(MotionEvent.ACTION_MOVE, 0);
        touch(MotionEvent.ACTION_MOVE, -200);
        touch(MotionEvent.ACTION_UP, -200);
        // "back" follows the first "slide to cancel" directly.
        assertEquals(mEvents.toString(), mEvents.indexOf("slide to cancel") + 1, mEvents.indexOf("back"));
        assertTrue(mEvents.toString(), mEvents.lastIndexOf("slide to cancel") > mEvents.indexOf("back"));
        Screen.waitFor(() -> mEvents.contains("error Recording cancelled"));
        assertFalse(mEvents.toString(), mEvents.toString().contains("kept"));
    }
}
