package com.nd.sdp.ele.android.reader.plugins;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * A plugin of the document reader: it runs in the reader's plugin context, whose object is the
 * {@link ReaderPlayer}, and hears how the reader's document loads.
 */
public abstract class ReaderPlugin extends Plugin<ReaderPlayer> implements OnDocLoadingListener {

    public ReaderPlugin(PluginContext<ReaderPlayer> pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * The plugin context's object is the reader, so this is the reader the plugin runs in.
     */
    public ReaderPlayer getReaderPlayer() {
        return getPluginContext().get();
    }

    /** The pages are scrolling. */
    public void onScroll() {
    }

    /** The pages stopped scrolling. */
    public void onScrollEnd() {
    }

    /** The page is about to change (1-based numbers); true refuses the change. */
    public boolean onBeforePageChanged(int fromPageNumber, int toPageNumber) {
        // By default no plugin refuses a page change.
        return false;
    }

    /** The page shown is now the 1-based page number. */
    public void onAfterPageChanged(int pageNumber) {
    }

    /** A tap on the page; true when the plugin used it. */
    public boolean onGestureSingleTapUp(MotionEvent event) {
        // By default the plugin does not use the tap.
        return false;
    }

    /**
     * The loading callbacks do nothing here. Subclasses override only the ones they need.
     */
    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int progress) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
    }
}
