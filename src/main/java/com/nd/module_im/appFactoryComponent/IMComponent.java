/*
 * Registers the IM pages by name when the component is built, then routes the framework's page
 * requests through them. getPage, goPage and goPageForResult all look up the page by the URI's
 * page name. A page that builds a PageWrapper is shown through the base component, while a page
 * whose getPage gives null is asked to open itself. Unknown names fall back to ComponentBase.
 * onInit adds the data providers, default events, group system-message presenters, notifications
 * and JS bridge modules, and both login and logout clear the shared contact cache.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;

import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Base;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ContactChoose;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ContactChooseMulti;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts2;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseGroups;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseOrgGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_DismissGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_EnterRecommendGroup;
import com.nd.module_im.group.GroupSysMsgPresenters;
import com.nd.module_im.notification.MessageNotificationManager;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.appFactoryComponent.provider.ConversationIdDataProvider;
import com.nd.module_im.appFactoryComponent.provider.FriendInfoDataProvider;
import com.nd.module_im.appFactoryComponent.js_module.ImJsModuleProvider;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IM component (com.nd.social.im): its pages, each handled by the CompPage of its name (a
 * page with no CompPage here opens nothing), its data providers, its events and its page (JS) modules.
 */
public class IMComponent extends ComponentBase {

    /**
     * Keyed by each page's getPageName(). A second page with the same name would replace the
     * first, so page names must be distinct for every page to stay reachable.
     */
    private final Map<String, CompPage_Base> mPages = new LinkedHashMap<>();

    /**
     * The map is filled here, before any routing call, so getPage, goPage and goPageForResult see
     * every page from the start.
     */
    public IMComponent() {
        addPage(new CompPage_OrgTree());
        addPage(new CompPage_GroupList());
        addPage(new CompPage_GroupDetail());
        addPage(new CompPage_FriendList());
        addPage(new CompPage_ChatList());
        addPage(new CompPage_Chat());
        addPage(new CompPage_ChoseGroups());
        addPage(new CompPage_ChoseContacts2());
        addPage(new CompPage_ChoseOrgGroup());
        addPage(new CompPage_DismissGroup());
        addPage(new CompPage_EnterRecommendGroup());
        addPage(new CompPage_ContactChoose());
        addPage(new CompPage_ContactChooseMulti());
    }

    /** Offers the IM data providers (the conversation id of a user or group, a friend's info). */
    @Override
    public void onInit() {
        super.onInit();
        // Both providers go into the app-wide data center, so they can be reached outside this
        // component.
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new ConversationIdDataProvider());
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new FriendInfoDataProvider());
        // Registers the default events under this component's id. receiveEvent later asks the same
        // factory whether it knows a handler name.
        ReceiveEventFactory.getInstance().registerDefaultEvent(getContext(), getId());
        GroupSysMsgPresenters.register();
        MessageNotificationManager.INSTANCE.start(getContext());
        // Each module from the provider is registered on the JS bridge, which makes the sdp.im.*
        // entries reachable from pages.
        for (IJsModule module : new ImJsModuleProvider().getJsModulesList()) {
            JsBridgeManager.getInstance().registerJsBirdge(module);
        }
    }

    /** Another user's contacts are not this user's: the contact cache starts empty. */
    @Override
    public void loginInEvent(MapScriptable param) {
        ContactCacheManager.getInstance().clear();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        // Also cleared on logout, so no contacts survive between two sessions.
        ContactCacheManager.getInstance().clear();
    }

    /** The IM events (ReceiveEventFactory), each handed on under its method name. */
    @Override
    protected MapScriptable receiveEvent(Context context, String handlerName, MapScriptable param) {
        // Only handler names the factory knows are answered here. Every other name still reaches
        // ComponentBase.
        if (ReceiveEventFactory.getInstance().containsEvent(handlerName)) {
            return ReceiveEventFactory.getInstance().onReceiveEvent(context, handlerName, param);
        }
        return super.receiveEvent(context, handlerName, param);
    }

    private void addPage(CompPage_Base page) {
        // The page's own name is the key, and it is matched against PageUri.getPageName() in all
        // three routing methods.
        mPages.put(page.getPageName(), page);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        CompPage_Base page = mPages.get(pageUri.getPageName());
        // Example: "friend_list" finds CompPage_FriendList and gives its FriendListActivity
        // wrapper, while a name not in mPages goes straight to the base component.
        if (page == null) {
            return super.getPage(context, pageUri);
        }
        PageWrapper wrapper = page.getPage(context, pageUri);
        // A registered page that keeps the base class's null getPage also falls back here instead
        // of returning null.
        return wrapper != null ? wrapper : super.getPage(context, pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        CompPage_Base page = mPages.get(pageUri.getPageName());
        // getPage is called only to test whether the page builds a wrapper, and its result is
        // thrown away. Pages such as CompPage_GroupDetail therefore build an intent and read the
        // group here just to choose the route. Only pages without a wrapper get their own goPage.
        if (page != null && page.getPage(context, pageUri) == null) {
            page.goPage(context, pageUri);
            return;
        }
        super.goPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        CompPage_Base page = mPages.get(pageUri.getPageName());
        // Same test as in goPage, using the listener's activity context because no context is
        // passed in.
        if (page != null && page.getPage(callBackListener.getActivityContext(), pageUri) == null) {
            page.goPageForResult(pageUri, callBackListener);
            return;
        }
        super.goPageForResult(pageUri, callBackListener);
    }
}
