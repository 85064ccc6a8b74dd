package com.nd.sdp.ele.android.reader.core.indicator;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reader's title bar follows the room the reader has: the full bar while the reader is about
 * the window's height, the mini bar when it is more than a third of the window smaller; a mode
 * change swaps the bar and shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class TitleBarIndicatorTest {

    /** A title bar plugin of the reader (the reader's own title bar has no class in this tree). */
    public static class TitleBarPlugin extends ReaderPlugin {
        public TitleBarPlugin(PluginContext<ReaderPlayer> pluginContext, PluginEntry pluginEntry) {
            super(pluginContext, pluginEntry);
        }
    }

    @Test
    public void theBarFollowsTheReadersHeightOnEachModeChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout readerView = new FrameLayout(activity);
        // The reader starts at the window's full height: 480 dp at mdpi is 480 px, so the full bar
        // is chosen.
        readerView.layout(0, 0, 320, 480);
        ReaderPlayer player = new ReaderPlayer(activity, null);
        PluginEntry entry = new PluginEntry("title_bar", TitleBarPlugin.class.getName(), 0);
        // The indicator class is passed as a plugin parameter and the entry's layout is 0, so the
        // indicator picks the layout checked below.
        entry.putParam(AbsIndicator.PARAM_INDICATOR, TitleBarIndicator.class.getName());
        Plugin<ReaderPlayer> titleBar = player.addPlugin(entry, readerView);
        assertEquals(R.layout.hy_rd_title_bar, titleBar.getLayoutId());
        // The full bar shows the long title; the mini bar below shows the short one.
        assertEquals("Document", ((TextView) titleBar.getView().findViewById(R.id.tv_title)).getText().toString());

        // The reader shrinks to 150 of 480: 330 less, more than a third (160).
        titleBar.hide();
        readerView.layout(0, 0, 320, 150);
        // The bar was hidden first, so its being visible afterwards shows that the mode change
        // shows it again.
        player.setMode(Mode.NORMAL);
        assertEquals(R.layout.hy_rd_title_bar_mini, titleBar.getLayoutId());
        assertEquals("Doc", ((TextView) titleBar.getView().findViewById(R.id.tv_title)).getText().toString());
        // Swapping layouts replaces the bar's view rather than adding a second one, so there is
        // still one child.
        assertEquals(1, readerView.getChildCount());
        assertTrue(titleBar.isVisible());

        // 330 of 480: 150 less, within a third.
        readerView.layout(0, 0, 320, 330);
        // The switch back to FULL_SCREEN is still picked by height: 330 is within a third of 480,
        // so the full bar returns.
        player.setMode(Mode.FULL_SCREEN);
        assertEquals(R.layout.hy_rd_title_bar, titleBar.getLayoutId());
        assertEquals(1, readerView.getChildCount());
    }
}
