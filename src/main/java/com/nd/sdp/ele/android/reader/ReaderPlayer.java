package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * The document reader: a plugin application opened with its arguments (cover address, extra
 * data that content providers add), showing one {@link Document} from its current page. Its
 * plugins share its {@link PluginContext}, whose {@link PluginContext#get()} is this player.
 */
public class ReaderPlayer {

    /** The argument holding the address of the cover shown while the document loads. */
    public static final String KEY_COVER_URL = "cover_url";

    private final Bundle mArguments;
    private final PluginContext<ReaderPlayer> mPluginContext;
    private Document mDocument;
    /** 1-based; 0 while no document is open. */
    private int mCurrentPageNumber;

    public ReaderPlayer(Context context, Bundle arguments) {
        mArguments = arguments != null ? arguments : new Bundle();
        mPluginContext = new PluginContext<>(context, this);
    }

    /** The player's arguments; content providers add what the plugins need to them. */
    public Bundle getArguments() {
        return mArguments;
    }

    public PluginContext<ReaderPlayer> getPluginContext() {
        return mPluginContext;
    }

    public String getCoverUrl() {
        return mArguments.getString(KEY_COVER_URL);
    }

    /** Shows the document from its start page (the first page when it names none). */
    public void open(Document document) {
        mDocument = document;
        mCurrentPageNumber = 0;
        if (document != null && getPageCount() > 0) {
            gotoPage(document.getCurPage() > 0 ? document.getCurPage() : 1);
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    public int getPageCount() {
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
        mCurrentPageNumber = Math.max(1, Math.min(pageNumber, count));
    }

    /** Closes the reader. */
    public void finish() {
        mPluginContext.finish();
    }
}
