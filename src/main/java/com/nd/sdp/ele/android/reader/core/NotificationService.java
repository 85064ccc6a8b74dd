package com.nd.sdp.ele.android.reader.core;

import android.view.MotionEvent;

import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnFormatConvertListener;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the plugins of one reader (by the reader's app id) what happens to its pages: scrolling,
 * page changes (which a plugin may refuse before they happen), taps and the format chosen.
 */
public class NotificationService {

    /**
     * One service per app id; registering an id again replaces its service.
     */
    private static final Map<String, NotificationService> sServices = new ConcurrentHashMap<>();

    private final ReaderPlayer mReaderPlayer;

    private NotificationService(ReaderPlayer readerPlayer) {
        mReaderPlayer = readerPlayer;
    }

    public static void register(String appId, ReaderPlayer readerPlayer) {
        sServices.put(appId, new NotificationService(readerPlayer));
    }

    public static void unregister(String appId) {
        sServices.remove(appId);
    }

    /** The service of the reader with that app id, null when no such reader is open. */
    public static NotificationService get(String appId) {
        // A null id gives null here, since ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return appId == null ? null : sServices.get(appId);
    }

    public void onScroll() {
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            plugin.onScroll();
        }
    }

    public void onScrollEnd() {
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            plugin.onScrollEnd();
        }
    }

    /** Asks the plugins before the page changes (1-based numbers); true when one refuses it. */
    public boolean onBeforePageChanged(int fromPageNumber, int toPageNumber) {
        boolean refused = false;
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            // |= rather than ||, so every plugin is asked, even after one has refused.
            refused |= plugin.onBeforePageChanged(fromPageNumber, toPageNumber);
        }
        return refused;
    }

    /** The page shown is now the 1-based page number. */
    public void onAfterPageChanged(int pageNumber) {
        // The player's page is updated first, so plugins reading getCurrentPageNumber see the new
        // page.
        mReaderPlayer.onPageShown(pageNumber);
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            plugin.onAfterPageChanged(pageNumber);
        }
    }

    public void onGestureSingleTapUp(MotionEvent event) {
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            plugin.onGestureSingleTapUp(event);
        }
    }

    public void onImageFormatSelected() {
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            // Only plugins that implement OnFormatConvertListener hear the format change.
            if (plugin instanceof OnFormatConvertListener) {
                ((OnFormatConvertListener) plugin).onImageFormatSelected();
            }
        }
    }

    public void onHtmlFormatSelected() {
        for (ReaderPlugin plugin : mReaderPlayer.getReaderPlugins()) {
            if (plugin instanceof OnFormatConvertListener) {
                ((OnFormatConvertListener) plugin).onHtmlFormatSelected();
            }
        }
    }
}
