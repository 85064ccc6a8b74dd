/*
 * Adds VideoRatePlugin to a VideoPlayer through openSpeedSetting and checks the speeds it offers,
 * both with an engine and without one. A third test checks DefaultSortWeight. It expects the last
 * selected quality to sort first, the rest to follow by weight, audio source 1 to weigh more than
 * 0, and 0 more than 2. It clears the static last selected quality in finally.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.engine.VideoEngine;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.tools.LastSelectQualityUtil;
import com.nd.sdp.ele.android.video.tools.sort.DefaultSortWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video player's speed setting, and the order its sources are tried in. */
@RunWith(RobolectricTestRunner.class)
public class VideoRatePluginTest {

    /**
     * Sets a fresh FrameLayout as the activity's content and adds the speed plugin into it; the
     * plugin's views are read back through the returned Plugin.
     */
    private Plugin<VideoPlayer> openSpeedSetting(VideoPlayer player, Activity activity) {
        FrameLayout playerView = new FrameLayout(activity);
        activity.setContentView(playerView);
        return player.addPlugin(new PluginEntry("rate", VideoRatePlugin.class.getName(),
                R.layout.plt_vd_plugin_setting), playerView);
    }

    @Test
    public void offersTheSpeedsAndPlaysAtTheOneChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        player.setVideoEngine(new VideoEngine(EngineType.ORIGINAL));
        // The engine reports 1.01 for normal speed: the 1.0x choice is the one checked.
        player.setRate(1.01f);
        Plugin<VideoPlayer> setting = openSpeedSetting(player, activity);

        assertEquals("Speed", ((TextView) setting.getView().findViewById(R.id.tv_content)).getText().toString());
        RadioGroup group = (RadioGroup) setting.getView().findViewById(R.id.rg_child_item_container);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            words.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("1.0x", "1.25x", "1.5x"), words);
        // The checked id 0 is the 1.0x button's id, which matches the comment above.
        assertEquals(0, group.getCheckedRadioButtonId());

        ((RadioButton) group.getChildAt(2)).performClick();
        assertEquals(1.5f, player.getRate(), 0f);
        // Going back to 1.0x sets exactly 1, not the 1.01 the player started with.
        group.getChildAt(0).performClick();
        assertEquals(1f, player.getRate(), 0f);
    }

    @Test
    public void withoutAnEngineNoSpeedIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Plugin<VideoPlayer> setting = openSpeedSetting(new VideoPlayer(activity), activity);
        RadioGroup group = (RadioGroup) setting.getView().findViewById(R.id.rg_child_item_container);
        // Without setVideoEngine the group gets no buttons at all.
        assertEquals(0, group.getChildCount());
    }

    @Test
    public void theQualityChosenLastComesFirstThenTheHigherOnes() {
        DefaultSortWeight weight = new DefaultSortWeight();
        List<Quality> qualities = new ArrayList<>(Arrays.asList(Quality.Low, Quality.HD, Quality.SD,
                Quality.Smooth, Quality.Standard));
        LastSelectQualityUtil.setLastSelectQuality(Quality.Smooth);
        try {
            // Subtracting a's weight from b's sorts by descending weight, so the heaviest quality
            // comes first.
            qualities.sort((a, b) -> weight.getQualityWeight(b) - weight.getQualityWeight(a));
            // Smooth was selected last and leads; the rest follow as HD, Standard, Low, SD.
            assertEquals(Arrays.asList(Quality.Smooth, Quality.HD, Quality.Standard, Quality.Low, Quality.SD),
                    qualities);
        } finally {
            // Cleared in finally, so a failed assertion does not leave Smooth as the last selected
            // quality for other tests.
            LastSelectQualityUtil.setLastSelectQuality(null);
        }
        // Audio source 1 first, then the others from the lowest index.
        assertTrue(weight.getAudioWeight(1) > weight.getAudioWeight(0));
        // Together with the line above this gives the order 1, 0, 2 for the audio sources.
        assertTrue(weight.getAudioWeight(0) > weight.getAudioWeight(2));
    }
}
