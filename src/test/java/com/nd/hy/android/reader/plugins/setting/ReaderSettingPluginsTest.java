/*
 * Checks two reader setting plugins built by Plugin.create from their entries, each inflated into
 * its own FrameLayout. Both share one PluginContext keyed by a document id. The full-screen
 * plugin's rotate button switches the activity's requested orientation, while the view-mode
 * buttons change a mode that every plugin of the same context reads back. A context with another
 * key keeps its own mode.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.ViewMode;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reader's setting plugins, made from their entries and bound to their layouts by the plugin application. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingPluginsTest {

    private static ReaderPlugin make(PluginContext<?> context, PluginEntry entry) {
        // Each plugin gets a fresh FrameLayout on the context's Context as its container.
        return Plugin.create("reader", context, entry, new FrameLayout(context.getContext()));
    }

    @Test
    public void rotateButtonTogglesFullScreenAndViewModeButtonsSetTheReadersMode() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument, "document-1", keys the state shared by plugins built with this
        // context.
        PluginContext<String> context = new PluginContext<>(reader, "document-1");
        ReaderPlugin fullScreen = make(context, new PluginEntry("full_screen", FullScreenPlugin.class.getName(),
                R.layout.ele_reader_plugin_full_screen));
        ReaderPlugin viewMode = make(context, new PluginEntry("view_mode", ViewModePlugin.class.getName(),
                R.layout.ele_reader_plugin_view_mode));

        // A new full-screen plugin starts visible and not in full screen.
        assertTrue(fullScreen.isVisible());
        assertFalse(fullScreen.isFullScreen());
        // The first tap requests landscape and the second goes back to portrait.
        fullScreen.getView().findViewById(R.id.btn_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        fullScreen.getView().findViewById(R.id.btn_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());

        assertEquals(ViewMode.SINGLE_PAGE, viewMode.getViewMode());
        viewMode.getView().findViewById(R.id.btn_vertical).performClick();
        // The mode set through the view-mode plugin is read here from the full-screen plugin,
        // which shows the mode is held per context rather than per plugin.
        assertEquals(ViewMode.MULTI_PAGE, fullScreen.getViewMode());
        viewMode.getView().findViewById(R.id.btn_horizontal).performClick();
        assertEquals(ViewMode.SINGLE_PAGE, fullScreen.getViewMode());

        // another reader keeps its own mode
        viewMode.getView().findViewById(R.id.btn_vertical).performClick();
        // Reuses the same entry but under the "document-2" key, so it starts in SINGLE_PAGE while
        // document-1 stays in MULTI_PAGE.
        ReaderPlugin other = make(new PluginContext<>(reader, "document-2"), viewMode.getPluginEntry());
        assertEquals(ViewMode.SINGLE_PAGE, other.getViewMode());
        assertTrue(viewMode.getViewMode() == ViewMode.MULTI_PAGE);
    }
}
