/*
 * Adds DocLoadingExPlugin to a ReaderPlayer whose arguments carry a cover URL, then feeds loading
 * events through ContentProviders that call the listener synchronously. The first test expects the
 * plugin to show the percentage while loading, to hide once a two-page document completes, and
 * then to stop following mode changes. The second expects a failure text with the loading image
 * gone, mode changes still followed, and the activity finishing only after three seconds of
 * main-looper time. The last expects the back key alone to finish the activity.
 */
package com.nd.sdp.ele.android.reader.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's loading plugin with the document's cover: it shows the progress while the
 * document loads, hides when it has come, and on a failure says so and closes the reader later.
 */
@RunWith(RobolectricTestRunner.class)
public class DocLoadingExPluginTest {

    private Activity mActivity;
    private ReaderPlayer mPlayer;
    private Plugin<ReaderPlayer> mPlugin;

    /**
     * Each test calls this first; it builds a fresh activity, player and plugin, so no state
     * carries between tests.
     */
    private void openReader() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout readerView = new FrameLayout(mActivity);
        mActivity.setContentView(readerView);
        Bundle arguments = new Bundle();
        // The cover path does not exist; the tests check only texts, visibility and mode, not the
        // cover image.
        arguments.putString(ReaderPlayer.KEY_COVER_URL, "file:///nowhere/cover.png");
        mPlayer = new ReaderPlayer(mActivity, arguments);
        mPlugin = mPlayer.addPlugin(new PluginEntry("doc_loading", DocLoadingExPlugin.class.getName(),
                R.layout.hy_rd_plugin_doc_loading), readerView);
    }

    /**
     * Reads the tv_progress text, which holds the percentage while loading and the failure message
     * after a failure.
     */
    private String progressText() {
        return ((TextView) mPlugin.getView().findViewById(R.id.tv_progress)).getText().toString();
    }

    @Test
    public void showsTheProgressThenHidesAndOpensTheDocument() {
        openReader();
        mPlayer.load(new ContentProvider() {
            @Override
            public void load(OnDocLoadingListener listener) {
                listener.onDocLoadingStart();
                listener.onDocLoading(40);
            }
        });
        // Runs the work posted by the listener calls, so the progress text and visibility are
        // current before they are read.
        shadowOf(mActivity.getMainLooper()).idle();
        assertTrue(mPlugin.isVisible());
        // The 40 passed to onDocLoading appears as "40%" in the text.
        assertEquals("Loading the document: 40%", progressText());

        // A second load on the same player. Its completion is expected to hide the plugin and open
        // the document at page 1.
        mPlayer.load(new ContentProvider() {
            @Override
            public void load(OnDocLoadingListener listener) {
                Document document = new Document("doc");
                document.addPage(new Page());
                document.addPage(new Page());
                listener.onDocLoadingComplete(document);
            }
        });
        assertFalse(mPlugin.isVisible());
        assertEquals(2, mPlayer.getPageCount());
        assertEquals(1, mPlayer.getCurrentPageNumber());
        // Once the document is shown, the loading plugin no longer follows the reader's mode.
        mPlayer.setMode(Mode.FULL_SCREEN);
        // The plugin stays in NORMAL although the reader moved to FULL_SCREEN.
        assertEquals(Mode.NORMAL, mPlugin.getMode());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void aFailureIsShownAndTheReaderClosesThreeSecondsLater() {
        openReader();
        mPlayer.load(new ContentProvider() {
            @Override
            public void load(OnDocLoadingListener listener) {
                listener.onDocLoadingStart();
                listener.onDocLoadingFailed(new Exception("no such file"));
            }
        });
        shadowOf(mActivity.getMainLooper()).idle();
        assertEquals("The document could not be loaded", progressText());
        // After a failure the loading image is gone and only the message is left.
        assertEquals(View.GONE, mPlugin.getView().findViewById(R.id.iv_loading).getVisibility());
        // No document arrived, so the page count is 0.
        assertEquals(0, mPlayer.getPageCount());
        // Still loading, so a mode change reaches it.
        mPlayer.setMode(Mode.FULL_SCREEN);
        assertEquals(Mode.FULL_SCREEN, mPlugin.getMode());
        assertFalse(mActivity.isFinishing());

        // Advances the main looper by three seconds, which runs the delayed close; until then the
        // activity was not finishing.
        shadowOf(mActivity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void theBackKeyClosesTheReader() {
        openReader();
        // No document has been loaded, yet the back press still finishes the activity.
        mPlayer.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }
}
