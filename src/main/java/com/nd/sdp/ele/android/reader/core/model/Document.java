package com.nd.sdp.ele.android.reader.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A document the reader shows: its pages, in order, under a base address ({@link #getDocUri()},
 * which each page's relative address is appended to), and the page reading starts at.
 */
public class Document implements Serializable {

    /** The kind of content, which decides the render plugin that shows the document. */
    public enum Type {
        IMAGE
    }

    private String mId;
    private String mTitle;
    private Type mDocType;
    private String mDocUri;
    /** 1-based; 0 when no page was chosen. */
    private int mCurPage;
    /**
     * Only addPage adds pages; getPageList gives a read-only view of this list.
     */
    private final List<Page> mPageList = new ArrayList<>();

    public Document(String title) {
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void setDocType(Type docType) {
        mDocType = docType;
    }

    public String getDocUri() {
        return mDocUri;
    }

    public void setDocUri(String docUri) {
        mDocUri = docUri;
    }

    public int getCurPage() {
        return mCurPage;
    }

    /** The 1-based page reading starts at. */
    public void setCurPage(int curPage) {
        // 0 or less makes ReaderPlayer.open start at page 1.
        mCurPage = curPage;
    }

    /** Appends the page; a page without a number gets its 1-based position. */
    public void addPage(Page page) {
        if (page == null) {
            return;
        }
        mPageList.add(page);
        // A page numbered 0 or less gets its position, e.g. the third page added becomes 3; given
        // numbers are kept, so they may not match positions.
        if (page.getNumber() <= 0) {
            page.setNumber(mPageList.size());
        }
    }

    /** The pages in order (read-only). */
    public List<Page> getPageList() {
        // A view, not a copy: pages added later show in it.
        return Collections.unmodifiableList(mPageList);
    }

    public int getPageCount() {
        return mPageList.size();
    }
}
