package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.ele.android.reader.plugins.render.RenderPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The document reader: a plugin application opened with its arguments (cover address, extra
 * data that content providers add), showing one {@link Document} from its current page. Its
 * plugins share its {@link PluginContext}, whose {@link PluginContext#get()} is this player.
 */
public class ReaderPlayer {

    /** The argument holding the address of the cover shown while the document loads. */
    public static final String KEY_COVER_URL = "cover_url";

    /**
     * Shared by all players, so each gets its own app id, e.g. "reader-1", then "reader-2";
     * NotificationService keys by it.
     */
    private static final AtomicInteger sReaderCount = new AtomicInteger();

    /** The id of this reader's plugin application; its plugins' notifications go by it. */
    private final String mAppId = "reader-" + sReaderCount.incrementAndGet();
    private final Bundle mArguments;
    private final PluginContext<ReaderPlayer> mPluginContext;
    private final List<Plugin<ReaderPlayer>> mPlugins = new ArrayList<>();
    private Document mDocument;
    /** The render plugin that shows the open document, null when none took it. */
    private IRender mRender;
    /** 1-based; 0 while no document is open. */
    private int mCurrentPageNumber;

    public ReaderPlayer(Context context, Bundle arguments) {
        // Null arguments become an empty Bundle, so getCoverUrl and content providers always have
        // one.
        mArguments = arguments != null ? arguments : new Bundle();
        mPluginContext = new PluginContext<>(context, this);
        // Registered here and unregistered only in finish; until then NotificationService holds
        // this player.
        NotificationService.register(mAppId, this);
    }

    public String getAppId() {
        return mAppId;
    }

    /** The player's arguments; content providers add what the plugins need to them. */
    public Bundle getArguments() {
        return mArguments;
    }

    public PluginContext<ReaderPlayer> getPluginContext() {
        return mPluginContext;
    }

    /** Makes the entry's plugin in the reader's view (the plugins' order is the order added). */
    public Plugin<ReaderPlayer> addPlugin(PluginEntry pluginEntry, ViewGroup readerView) {
        Plugin<ReaderPlayer> plugin = Plugin.create(mAppId, mPluginContext, pluginEntry, readerView);
        mPlugins.add(plugin);
        return plugin;
    }

    /**
     * Loads the document the provider gives, telling the reader's plugins how the loading goes,
     * and opens it when it has come.
     */
    public void load(ContentProvider contentProvider) {
        contentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
                for (ReaderPlugin plugin : getReaderPlugins()) {
                    plugin.onDocLoadingStart();
                }
            }

            @Override
            public void onDocLoading(int progress) {
                for (ReaderPlugin plugin : getReaderPlugins()) {
                    plugin.onDocLoading(progress);
                }
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                // Opened first, so plugins hearing completion already find the document, render
                // and start page set.
                open(document);
                for (ReaderPlugin plugin : getReaderPlugins()) {
                    plugin.onDocLoadingComplete(document);
                }
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                for (ReaderPlugin plugin : getReaderPlugins()) {
                    plugin.onDocLoadingFailed(e);
                }
            }
        });
    }

    /** The reader's plugins that hear its document and pages, in the order added. */
    public List<ReaderPlugin> getReaderPlugins() {
        List<ReaderPlugin> readerPlugins = new ArrayList<>();
        for (Plugin<ReaderPlayer> plugin : mPlugins) {
            if (plugin instanceof ReaderPlugin) {
                readerPlugins.add((ReaderPlugin) plugin);
            }
        }
        return readerPlugins;
    }

    /** The reader is shown in its normal place or full screen; its plugins follow. */
    public void setMode(Mode mode) {
        // Goes over a copy, so a plugin adding plugins during the call cannot break the loop.
        for (Plugin<ReaderPlayer> plugin : new ArrayList<>(mPlugins)) {
            plugin.onModeChanged(mode);
        }
    }

    /** The back key: each plugin hears it. */
    public void onBackPressed() {
        for (Plugin<ReaderPlayer> plugin : new ArrayList<>(mPlugins)) {
            plugin.onBackPressed();
        }
    }

    public String getCoverUrl() {
        return mArguments.getString(KEY_COVER_URL);
    }

    /**
     * Shows the document from its start page (the first page when it names none), through the
     * first render plugin that takes it.
     */
    public void open(Document document) {
        mDocument = document;
        // Reset before a render is sought, so a document no render takes leaves no page or render
        // of the last one.
        mCurrentPageNumber = 0;
        mRender = null;
        for (ReaderPlugin plugin : getReaderPlugins()) {
            if (plugin instanceof RenderPlugin) {
                try {
                    mRender = ((RenderPlugin) plugin).open(document);
                    // The first render plugin that takes the document wins; the order plugins were
                    // added is their priority.
                    break;
                } catch (RenderFoundException e) {
                    // Not of this render's kind: the next render plugin is asked.
                }
            }
        }
        // With no pages the current page stays 0.
        if (document != null && getPageCount() > 0) {
            // A start page of 0 or less means page 1; one past the end is clamped by gotoPage.
            gotoPage(document.getCurPage() > 0 ? document.getCurPage() : 1);
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    /** The pages the render shows (with a bottom page, if any), else the document's pages. */
    public int getPageCount() {
        if (mRender != null) {
            // The render's count may differ from the document's, e.g. with a bottom page added.
            return mRender.getPageCount();
        }
        return mDocument == null ? 0 : mDocument.getPageList().size();
    }

    /** The 1-based number of the page shown, 0 while no document is open. */
    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    /** Moves to the page, kept within the document's pages. */
    public void gotoPage(int pageNumber) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamped to 1..count, e.g. with 10 pages 0 gives 1 and 15 gives 10.
        mCurrentPageNumber = Math.max(1, Math.min(pageNumber, count));
        if (mRender != null) {
            mRender.gotoPage(mCurrentPageNumber);
        }
    }

    /** The render shows now the 1-based page number. */
    public void onPageShown(int pageNumber) {
        // Set as the render reports it, without clamping and without calling the render back.
        mCurrentPageNumber = pageNumber;
    }

    /**
     * Closes the reader, unless a plugin keeps it: its plugins are told, then its activity or host
     * closes it.
     */
    public void finish() {
        // A second finish does nothing.
        if (mPluginContext.isFinished()) {
            return;
        }
        for (Plugin<ReaderPlayer> plugin : new ArrayList<>(mPlugins)) {
            // One plugin keeping the reader stops the close; plugins after it are not asked and
            // none has heard onAppDestroy.
            if (plugin.onBeforeAppDestroy()) {
                return;
            }
        }
        for (Plugin<ReaderPlayer> plugin : new ArrayList<>(mPlugins)) {
            plugin.onAppDestroy();
        }
        // Unregistered before the context finishes, so no page notification reaches a finished
        // reader.
        NotificationService.unregister(mAppId);
        mPluginContext.finish();
    }
}
