/*
 * Plays voices through the shared AudioRecordPlayer singleton, with Robolectric's media player
 * shadow standing in for real audio. Each config carries a callback that appends named events to a
 * single list, so one assertion checks the full order of starts, stops and completions across
 * several voices. Main-looper time is advanced by hand so that completion fires inside the test.
 */
package com.nd.android.common.widget.player;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One voice at a time: a new voice stops the one playing; each reports its events. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordPlayerTest {

    /**
     * Shared by every callback; each entry is tagged with the name its config was built with.
     */
    private final List<String> mEvents = new ArrayList<>();

    @After
    public void tearDown() {
        // Stops and releases the singleton after each test, so no voice or player carries over
        // into the next test.
        AudioRecordPlayer.INSTANCE.stopAndRelease();
    }

    /**
     * Each callback method appends its event name followed by the voice name, such as "stop a".
     */
    private AudioRecordPlayerConfig config(final String name) {
        return new AudioRecordPlayerConfig.Builder().setAudioRecordPlayerCallback(new PlayerCallBack() {
            @Override
            public void onPlayerStart() {
                mEvents.add("start " + name);
            }

            @Override
            public void onPlayerStop() {
                mEvents.add("stop " + name);
            }

            @Override
            public void onPlayerPause() {
                mEvents.add("pause " + name);
            }

            @Override
            public void onPlayerCompletion() {
                mEvents.add("complete " + name);
            }

            @Override
            public void onPlayModeChange() {
                mEvents.add("mode " + name);
            }
        }).build();
    }

    @Test
    public void aNewVoiceStopsTheOnePlaying() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers durations with the shadow player: a lasts 3000 ms and b lasts 2000 ms.
        // unknown.amr is left unregistered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/a.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/b.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioRecordPlayer player = AudioRecordPlayer.INSTANCE;

        player.playVoice(app, "/voice/a.amr", config("a"));
        // While a voice plays, the volume-up key is consumed but the back key is not.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Starting b stops a first, which is why "stop a" comes before "start b" in the events.
        player.playVoice(app, "/voice/b.amr", config("b"));
        // 2500 ms is past b's 2000 ms, so b completes. a would have needed 3000 ms, but it was
        // already stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[start a, stop a, start b, complete b]", mEvents.toString());

        // Nothing plays: stop does nothing, volume keys are not taken.
        player.stop();
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        player.playVoice(app, "/voice/a.amr", config("a"));
        // Stopping a voice that is playing reports "stop a".
        player.stop();
        // A voice that cannot be played reports a stop.
        player.playVoice(app, "/voice/unknown.amr", config("x"));
        // The unregistered file never reports a start, only "stop x".
        assertEquals("[start a, stop a, start b, complete b, start a, stop a, stop x]", mEvents.toString());
    }
}
