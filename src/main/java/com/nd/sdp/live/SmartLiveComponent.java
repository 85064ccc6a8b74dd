package com.nd.sdp.live;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.impl.mmyzone.ui.LiveMyAccountActivity;
import com.nd.sdp.live.impl.mmyzone.ui.LiveMyBroadcastActivity;
import com.nd.sdp.live.impl.mmyzone.ui.LiveUserCenterActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 直播组件 (com.nd.sdp.component.videolive): its pages, each the screen of this component that
 * serves it, with the page address's parameters handed on as intent extras. The page
 * {@code live_detail?bid=} opens the play screen of the broadcast the way the code starts it
 * ({@link SmartLivePlayActivity#startLivePlay}: RBAC, debounce, network and seat checks first).
 */
public class SmartLiveComponent extends ComponentBase {

    /**
     * This page is served by the play screen's own start, so it is not in PAGES.
     */
    private static final String PAGE_LIVE_DETAIL = "live_detail";

    /**
     * Set in onInit; null until the component has been initialised.
     */
    private static Context sComponentContext;

    /** Page name to the screen that shows it. */
    private static final Map<String, Class<?>> PAGES = new HashMap<>();

    static {
        PAGES.put("livePersonal", LiveUserCenterActivity.class);
        PAGES.put("my_account", LiveMyAccountActivity.class);
        PAGES.put("live_push_my_broadcast", LiveMyBroadcastActivity.class);
    }

    @Override
    public void onInit() {
        // Kept statically so screens can reach it through getComponentContext without a component
        // reference.
        sComponentContext = getContext();
    }

    /** A user already signed in at start: the org config of the user's organisation. */
    @Override
    public void afterInitByAsyn() {
        // Without a signed-in user there is no organisation to load; loginEvent loads it once
        // someone signs in.
        if (UCManager.getInstance().getCurrentUser() != null) {
            loadOrgConfig();
        }
    }

    /** The user signed in: the org config of the user's organisation (product type, limits, chat room). */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        loadOrgConfig();
    }

    /**
     * Fetches the org config of the live and the push side in the background; each GetOrgConfigDao
     * keeps it for the screens that read it (no config: they keep the defaults).
     */
    private static void loadOrgConfig() {
        quietly(new GetOrgConfigDao().getObservable(null));
        quietly(new com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao().getObservable(null));
    }

    /**
     * Runs the load on the io scheduler and swallows its error, so a failed config fetch never
     * reaches the caller and the screens keep their defaults.
     */
    private static <T> void quietly(Observable<T> load) {
        load.subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.<T>empty()).subscribe();
    }

    /** The application context the live screens inflate their list items with. */
    public static Context getComponentContext() {
        return sComponentContext;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // getPage only wraps the play screen's class name with the page uri; the start checks run
        // only through goPage.
        if (PAGE_LIVE_DETAIL.equals(pageUri.getPageName())) {
            return new PageWrapper(SmartLivePlayActivity.class.getName(), pageUri);
        }
        Class<?> screen = PAGES.get(pageUri.getPageName());
        // An unknown page name returns null, which leaves the page unhandled by this component.
        if (screen == null) {
            return null;
        }
        Intent intent = new Intent(context, screen);
        Map<String, String> param = pageUri.getParam();
        if (param != null) {
            // Every page parameter becomes a String extra under its own key.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return new PageWrapper(screen.getName(), intent);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Skips the base navigation so that startLivePlay's checks run before the screen opens.
        if (PAGE_LIVE_DETAIL.equals(pageUri.getPageName())) {
            SmartLivePlayActivity.startLivePlay(context, broadcastId(pageUri.getParam()));
            return;
        }
        super.goPage(context, pageUri);
    }

    /** The page's bid; -1 (refused by the play screen's start) when it is missing or not a number. */
    private static int broadcastId(Map<String, String> param) {
        try {
            // A missing map or bid hands parseInt a null, which also throws NumberFormatException.
            // bid=12 gives 12; bid=abc or a value above Integer.MAX_VALUE gives -1.
            return Integer.parseInt(param == null ? "" : param.get("bid"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
