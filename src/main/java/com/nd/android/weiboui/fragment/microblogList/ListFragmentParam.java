package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.io.Serializable;

/** Which microblog list a list fragment shows and how: the list's kind, its scope and view settings. */
public class ListFragmentParam implements Serializable {

    /** The kind of list: the clock-ins of a scope. */
    public static final int LIST_TYPE_CLOCK_IN = 1;

    /**
     * Only LIST_TYPE_CLOCK_IN is defined; a param not built by createClockinParam has 0 here.
     */
    public int listType;
    public ViewConfig viewConfig;
    public MicroblogScope scope;
    /**
     * Whether microblogs kept on the device and not yet on the service are left out of the list
     * (this build keeps none: the list is always the service's).
     */
    public boolean isHideOffLineData;

    /** The clock-in list of the scope. */
    public static ListFragmentParam createClockinParam(ViewConfig viewConfig, MicroblogScope scope, boolean isHideOffLineData) {
        // Travels in the fragment's Bundle, so viewConfig and scope must also be serializable or
        // saving the state fails.
        ListFragmentParam param = new ListFragmentParam();
        param.listType = LIST_TYPE_CLOCK_IN;
        param.viewConfig = viewConfig;
        param.scope = scope;
        param.isHideOffLineData = isHideOffLineData;
        return param;
    }
}
