/*
 * Runs a VideoPlayer with its loading plugin and then its quality-setting plugin, and feeds
 * content events through the player's NotificationService. tearDown resets the two static stores
 * that quality clicks write, so the next test starts with neither set. The first test expects the
 * qualities of four sources to be offered. Choosing HD should skip a missing local file and resume
 * at 42000 ms, choosing SD, whose only source is missing, should leave HD playing with a toast,
 * and Auto should turn the auto mode on. The second test expects a load failure to show its text,
 * finish the player three seconds later and drop its NotificationService.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.common.util.AutoChangeQualityUtil;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngine;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.plugins.content.OnContentLoadingPlugin;
import com.nd.sdp.ele.android.video.tools.LastSelectQualityUtil;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player's quality setting with its loading screen, as a host player would run them
 * (nothing in the tree opens the video player): the qualities of the video's sources are offered,
 * choosing one switches to its first playable source at the same position, a quality with no
 * playable source is not switched to, and a video that cannot be loaded closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoQualityPluginTest {

    /**
     * Both stores are static, so a value chosen here would otherwise reach other tests, such as
     * DefaultSortWeight's ordering by last selected quality.
     */
    @After
    public void tearDown() {
        AutoChangeQualityUtil.setAutoQuality(false);
        LastSelectQualityUtil.setLastSelectQuality(null);
    }

    @Test
    public void offersTheQualitiesAndSwitchesToTheOneChosen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        VideoEngine engine = new VideoEngine(EngineType.ORIGINAL);
        player.setVideoEngine(engine);
        FrameLayout playerView = new FrameLayout(activity);
        activity.setContentView(playerView);
        Plugin<VideoPlayer> loading = player.addPlugin(new PluginEntry("loading", OnContentLoadingPlugin.class.getName(),
                R.layout.plt_vd_plugin_content_loading), playerView);
        // The same text serves as the assertion message, so a failure prints what was on screen.
        assertTrue(Screen.text(activity), Screen.text(activity).contains("Getting the video…"));

        // Four sources of one video: Low over http, SD as a missing local file, and HD first as a
        // missing local file and then over http.
        NotificationService.get(player.getAppId()).onContentLoadingComplete(Arrays.asList(
                new Video("v1", "Fire drill", "http://videos.test/drill-low.mp4", Quality.Low, 0),
                new Video("v1", "Fire drill", "/sdcard/none/drill-sd.mp4", Quality.SD, 0),
                new Video("v1", "Fire drill", "/sdcard/none/drill-hd.mp4", Quality.HD, 0),
                new Video("v1", "Fire drill", "http://videos.test/drill-hd.mp4", Quality.HD, 0)));
        // Completion starts the first source, the Low one.
        assertEquals("http://videos.test/drill-low.mp4", engine.getUrl());
        // The engine time and the active video's last position are both set to 42000 ms, the
        // position the switch must keep.
        engine.setTime(42000);
        player.getActiveVideo().setLastPosition(42000);

        Plugin<VideoPlayer> setting = player.addPlugin(new PluginEntry("quality", VideoQualityPlugin.class.getName(),
                R.layout.plt_vd_plugin_setting), playerView);
        assertEquals("Quality", ((TextView) setting.getView().findViewById(R.id.tv_content)).getText().toString());
        RadioGroup group = (RadioGroup) setting.getView().findViewById(R.id.rg_child_item_container);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            words.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        // Auto comes first, and HD's two sources give a single button. The expected order is Low,
        // HD, SD, not the order of the sources.
        assertEquals(Arrays.asList("Auto", "Low", "HD", "SD"), words);
        // The buttons' ids are the Quality ids, so the checked id names the quality now playing.
        assertEquals(Quality.Low.getId(), group.getCheckedRadioButtonId());

        // HD: its first source is a missing file, so the second one plays, from the same position
        group.findViewById(Quality.HD.getId()).performClick();
        assertTrue(Screen.text(activity), Screen.text(activity).contains("Switching to HD…"));
        Screen.waitFor(() -> "http://videos.test/drill-hd.mp4".equals(engine.getUrl()));
        assertEquals(42000, engine.getTime());
        // A successful switch records HD as the last selected quality.
        assertEquals(Quality.HD, LastSelectQualityUtil.getLastSelectQuality());

        // SD: no playable source, the video plays on in HD
        group.findViewById(Quality.SD.getId()).performClick();
        // SD's only source is a missing file, so the switch fails, a toast reports it, and the
        // engine keeps the HD URL and goes on playing.
        Screen.waitFor(() -> "The video could not be switched".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://videos.test/drill-hd.mp4", engine.getUrl());
        assertTrue(engine.isPlaying());
        // The loading plugin is expected to stay hidden after the failed switch.
        assertTrue(!loading.isVisible());

        // Auto: the mode is on and HD is remembered
        group.findViewById(Quality.AUTO.getId()).performClick();
        // Turning Auto on sets the static flag that tearDown clears.
        assertTrue(AutoChangeQualityUtil.isAutoQuality());
    }

    @Test
    public void aVideoThatCannotBeLoadedClosesThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        player.setVideoEngine(new VideoEngine(EngineType.VLC));
        FrameLayout playerView = new FrameLayout(activity);
        activity.setContentView(playerView);
        player.addPlugin(new PluginEntry("loading", OnContentLoadingPlugin.class.getName(),
                R.layout.plt_vd_plugin_content_loading), playerView);

        // 2.5 * 1024 * 1024 = 2621440 bytes per second appears as "2.5 MB/s", so the rate is shown
        // in units of 1024 * 1024.
        NotificationService.get(player.getAppId()).onVideoLoadingRate(2.5f * 1024 * 1024);
        assertTrue(Screen.text(activity), Screen.text(activity).contains("Loading 2.5 MB/s"));
        NotificationService.get(player.getAppId()).onContentLoadingFailed(new Exception("no sources"));
        // Runs the posted work so that the failure text is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.text(activity), Screen.text(activity).contains("There is no video to play"));
        // The player is not finished yet; the close comes only after the delay.
        assertTrue(!player.getPluginContext().isFinished());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.getPluginContext().isFinished());
        // Once finished, no NotificationService is found for the player's app id.
        assertEquals(null, NotificationService.get(player.getAppId()));
    }
}
