/*
 * Sets up the UC SDK lazily, maps UC page names to two activities, and sends login and logout to
 * every registered component. initUcSdk runs from onInit and again before each page lookup. It
 * sets up the SDK only when the BaseUrl argument is present and differs from the address already
 * used. A non-null sSdkBaseUrl is what lets the other methods call the SDK. logout clears the
 * account, signs out of the SDK, then notifies the components, and goPage runs it before opening
 * the logout page.
 */
package com.nd.sdp.uc.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.uc.IUcComponent;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.sdp.uc.adapter.ui.activity.UcAccountActivity;
import com.nd.sdp.uc.adapter.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.LazyComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.interfaces.ICurrentUser;

/**
 * UC 子组件：{@link com.nd.sdp.uc.UcComponent} 把 cmp://com.nd.sdp.uc_component/&lt;page&gt; 换成本组件的地址后交给它。
 * 登录页登录成功、注销页注销后，把登录、注销交给各组件的 loginEvent / logOutEvent；
 * 自己的 loginEvent 启动 UC SDK 的目录数据同步（ITagManager.sync），logOutEvent 停止它。
 */
public class UcAdapterComponent extends LazyComponentBase implements IUcComponent {

    private static final String TAG = "UcAdapterComponent";

    /**
     * These are page names from the page URI. login and logout share the login activity, and the
     * other four share the account activity.
     */
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_LOGOUT = "logout";
    public static final String PAGE_REGISTER = "register";
    public static final String PAGE_SETUP_PASSWORD = "setup_password";
    public static final String PAGE_BIND_MOBILE = "bind_mobile";
    public static final String PAGE_THIRD_LOGIN_SUCCESS = "third_login_success";

    /** The UC service address the SDK was configured with; null until it is. */
    private static String sSdkBaseUrl;

    @Override
    public void onInit() {
        initUcSdk(getContext());
    }

    /**
     * Configures the UC SDK (NdUc) with the UC service address (global argument BaseUrl), the app
     * id and the agreement host, once per address; without an address it waits for a later call.
     */
    public static synchronized void initUcSdk(Context context) {
        Object baseUrl = GlobalHttpConfig.getArgument(UCManager.UC_BASE_URL_KEY);
        // A repeat call with the same address returns at once, and a changed address sets up the
        // SDK again. An absent or empty argument leaves sSdkBaseUrl null, so later events skip the
        // SDK.
        if (baseUrl == null || TextUtils.isEmpty(baseUrl.toString()) || baseUrl.toString().equals(sSdkBaseUrl)) {
            return;
        }
        NdUc.buildConfiguration()
                .withContext(context)
                .withBaseUrl(baseUrl.toString())
                .withAppId(AppFactory.instance().getEnvironment("appid", ""))
                .withAccountType(ICurrentUser.ACCOUNT_TYPE_ORG)
                .withAgreementBaseUrl(UcComponentUtils.getServiceProperty("ProtocolUpdateUrl", ""))
                .build()
                .init();
        // The address is recorded only after init returns, so if setup throws, the next call tries
        // again.
        sSdkBaseUrl = baseUrl.toString();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The address may only be set after onInit, so each page lookup retries the setup.
        initUcSdk(context);
        String pageName = pageUri == null ? null : pageUri.getPageName();
        if (PAGE_LOGIN.equals(pageName) || PAGE_LOGOUT.equals(pageName)) {
            return new PageWrapper(UcLoginActivity.class.getName(), pageUri);
        }
        if (PAGE_REGISTER.equals(pageName) || PAGE_SETUP_PASSWORD.equals(pageName) || PAGE_BIND_MOBILE.equals(pageName)
                || PAGE_THIRD_LOGIN_SUCCESS.equals(pageName)) {
            PageWrapper page = new PageWrapper(UcAccountActivity.class.getName(), pageUri);
            // All four names map to one activity, so the page name goes along under EXTRA_PAGE.
            page.setParam(UcAccountActivity.EXTRA_PAGE, pageName);
            return page;
        }
        // A missing or unknown page name is logged and yields null.
        Logger.w(TAG, "no uc page " + pageName);
        return null;
    }

    /**
     * 注销页先注销当前用户，再打开登录页
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null && PAGE_LOGOUT.equals(pageUri.getPageName())) {
            // Sign-out happens before navigation, so the login page opens with no current user.
            logout();
        }
        super.goPage(context, pageUri);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable mapScriptable) {
        return null;
    }

    /**
     * 登录后同步当前用户所在组织的目录数据（UC SDK 已配置时，在后台）
     */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        // Tag sync needs the SDK to be set up; until then the event only reaches the base class.
        if (sSdkBaseUrl != null) {
            NdUc.getITagManager().sync();
        }
    }

    /**
     * 注销后停止目录数据同步
     */
    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        if (sSdkBaseUrl != null) {
            NdUc.getITagManager().stopSync();
        }
    }

    /**
     * 登录成功：交给各组件的 loginEvent（参数带 uid）
     */
    public static void onLoginSuccess() {
        onLoginSuccess(UCManager.getInstance().getCurrentUserId());
    }

    /**
     * 用户 uid 登录成功（如 UC SDK 的第三方登录）：交给各组件的 loginEvent
     */
    public static void onLoginSuccess(long uid) {
        MapScriptable param = new MapScriptable();
        param.put("uid", uid);
        // A component's failure is logged and the loop goes on, so one failure does not stop the
        // other components or the final uc_on_login_success event.
        for (ComponentBase component : components()) {
            try {
                component.loginEvent(param);
            } catch (RuntimeException e) {
                Logger.e(TAG, "loginEvent of " + component.getId() + " failed: " + e);
            }
        }
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), "uc_on_login_success", param);
    }

    /**
     * 注销当前用户（连同 UC SDK 的登录）并交给各组件的 logOutEvent；未登录时什么也不做
     */
    public static void logout() {
        // The id is read before UCManager.logout, so it names the user who is leaving.
        long uid = UCManager.getInstance().getCurrentUserId();
        // Guests return early, with no sign-out and no logOutEvent.
        if (UCManager.getInstance().isGuest()) {
            return;
        }
        UCManager.getInstance().logout();
        try {
            // An SDK that was never set up is skipped, and an SDK sign-out failure is only logged,
            // so the components are still told either way.
            if (sSdkBaseUrl != null) {
                NdUc.getIAuthenticationManager().logout();
            }
        } catch (NdUcSdkException e) {
            Logger.w(TAG, "uc sdk logout failed: " + e.getMessage());
        }
        MapScriptable param = new MapScriptable();
        param.put("uid", uid);
        for (ComponentBase component : components()) {
            try {
                component.logOutEvent(param);
            } catch (RuntimeException e) {
                Logger.e(TAG, "logOutEvent of " + component.getId() + " failed: " + e);
            }
        }
    }

    private static Iterable<ComponentBase> components() {
        // The cast assumes the cmp protocol is a ComponentManager.
        ComponentManager manager = (ComponentManager) AppFactory.instance().getProtocolManager().getProtocol("cmp");
        return manager.getComponents().values();
    }
}
