package com.nd.android.weiboui.bean.multipicture;

import java.io.Serializable;
import java.util.List;

/** The pictures of a multi-picture microblog before they are cut, in the order they are shown. */
public class MultiPicBeanList implements Serializable {

    private List<MultiPicBean> multiPicBeans;

    /**
     * Leaves the list null, so readers must treat a null list as no pictures.
     */
    public MultiPicBeanList() {
    }

    public MultiPicBeanList(List<MultiPicBean> multiPicBeans) {
        this.multiPicBeans = multiPicBeans;
    }

    public List<MultiPicBean> getMultiPicBeans() {
        return multiPicBeans;
    }

    public void setMultiPicBeans(List<MultiPicBean> multiPicBeans) {
        this.multiPicBeans = multiPicBeans;
    }
}
