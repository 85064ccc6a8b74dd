package com.nd.android.weiboui.fragment.microblogList;

import java.util.Map;

/** What one request of a microblog list asks: the list, the page and the list's own query values. */
public class TaskParam {

    public ListFragmentParam listParam;
    /** The first microblog of the page (0 for the first page). */
    public int offset;
    /**
     * Items asked for; canLoadMore compares a page's size with it.
     */
    public int pageSize;
    /** The list's query values (empty ones are not sent). */
    public Map<String, String> queryParams;
}
