/*
 * Component entry point for the card library. onInit hands its context and id to
 * LearningCardComponentHelper, which sets up storage and loads card templates. getPage maps page
 * names to activities, and the remaining overrides do nothing.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

import android.content.Context;

import com.nd.hy.android.refactor.elearning.carlibrary.test.TestActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 电子化卡片组件对外提供接口
 */

public class ElCardComponent extends ComponentBase {
    public ElCardComponent() {
    }

    @Override
    public void onInit() {
        LearningCardComponentHelper.onInit(getContext(), getId());
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        // Only the page name "test" resolves, to TestActivity. Any other name leaves page null,
        // and null is returned.
        switch (pageUri.getPageName()) {
            case "test":
                page = new PageWrapper(TestActivity.class.getName(), pageUri);
                break;

        }
        return page;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
