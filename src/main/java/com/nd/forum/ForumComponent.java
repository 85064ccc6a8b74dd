package com.nd.forum;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The forum's component ("com.nd.social/forum"). Its page "main" (also the default) is the
 * forum's main page, {@link ForumMainActivity}: the sections the user follows and manages.
 */
public class ForumComponent extends ComponentBase {

    /** Whether posts may be rewarded (the component's property "reward_enable"). */
    public static boolean PROPERTY_REWARD_ENBLE = false;

    @Override
    public void onInit() {
        PROPERTY_REWARD_ENBLE = getPropertyBool("reward_enable", false);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String page = pageUri == null ? null : pageUri.getPageName();
        if (page == null || page.isEmpty() || "main".equals(page)) {
            return new PageWrapper(ForumMainActivity.class.getName(), new Intent(context, ForumMainActivity.class));
        }
        return null;
    }
}
