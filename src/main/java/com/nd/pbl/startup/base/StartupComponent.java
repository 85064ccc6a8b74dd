package com.nd.pbl.startup.base;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The launcher component: its "startup" page goes on to the app's main page (the environment's
 * "main_page", else the tab page of the main component).
 */
public class StartupComponent extends ComponentBase {

    static final String PAGE_STARTUP = "startup";
    static final String MAIN_PAGE = "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab";

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any other page name is ignored. "startup" goes on to the environment's "main_page" when
        // it is set and not empty, else to MAIN_PAGE.
        if (PAGE_STARTUP.equals(pageUri.getPageName())) {
            String mainPage = getEnvironment("main_page");
            AppFactory.instance().goPage(context, TextUtils.isEmpty(mainPage) ? MAIN_PAGE : mainPage);
        }
    }
}
