/*
 * Drives the configs component through the app factory. The first test sets keys through decrypt
 * and the app key events, then reads them back from the component's key-value provider. The second
 * opens the switch page against a RestServer that holds project keys and tenants. tearDown
 * restores the origin tenant, turns native app key reading back on and calls decrypt with null
 * after each test, because both tests change this static configuration.
 */
package com.nd.hy.android.configs;

import android.app.Activity;

import com.nd.hy.android.configs.data.manager.BaseManager;
import com.nd.hy.android.configs.provider.EleAppKeyProvider;
import com.nd.hy.android.configs.switchmiddenpage.SwitchTransfersPageActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-learning configs component: app key events, its data provider, the tenant switch page. */
@RunWith(RobolectricTestRunner.class)
public class ConfigsComponentTest {

    @After
    public void tearDown() {
        TenantManage.instance().restoreOriginTenant();
        NewElearningConfigs.setShouldGetAppkeyFromNative(true);
        NewElearningConfigs.decrypt(null);
    }

    @Test
    public void appKeyEventsSwitchAndRecoverTheProject() {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider(EleAppKeyProvider.PROVIDER_NAME);
        // decrypt sets the origin key, which the provider reports as app_key and which the recover
        // event returns to later.
        NewElearningConfigs.decrypt("key-origin");
        assertEquals("key-origin", provider.getString("app_key"));

        MapScriptable param = new MapScriptable();
        param.put("secretAppkey", "key-event");
        param.put("bizType", "biz-event");
        param.put("eventFromTag", "test");
        // The event is reported as handled, and the provider then shows the event's key and biz
        // type.
        assertTrue(AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "eventUpdateEleAppKey", param));
        assertEquals("key-event", provider.getString("app_key"));
        assertEquals("biz-event", provider.getString("biz_type"));

        MapScriptable recover = new MapScriptable();
        recover.put("eventFromTag", "test");
        // Recovering restores the key set through decrypt and leaves the biz type empty.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "eventRecoverEleAppKey", recover);
        assertEquals("key-origin", provider.getString("app_key"));
        assertEquals("", provider.getString("biz_type"));
    }

    @Test
    public void switchTransfersPageSwitchesTenantThroughTheServices() throws Exception {
        RestServer server = RestServer.start();
        // The business and tenant services both point at this one server, which serves the
        // project_keys and tenants stores.
        GlobalHttpConfig.bindArgument(BaseManager.BIZ_BASE_URL_KEY, server.getBaseUrl());
        GlobalHttpConfig.bindArgument(BaseManager.TENANT_BASE_URL_KEY, server.getBaseUrl());
        try {
            // p3 has both a secret key and a tenant, so switching to it can succeed.
            server.store().put("/v1/project_keys", "p3", new ObjectMapper().createObjectNode().put("secret_key", "key-p3"));
            server.store().put("/v1/tenants", "p3", new ObjectMapper().createObjectNode().put("biz_type", "ele-biz"));
            NewElearningConfigs.decrypt("key-origin");

            AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                    "cmp://com.nd.sdp.component.elearning-configs/switchTransfers?projectId=p3&url=");
            Activity page = Screen.follow(null, 500);
            assertTrue(String.valueOf(page), page instanceof SwitchTransfersPageActivity);
            waitFor(page);
            // A successful switch takes the project id, origin key and biz type from the two
            // stores.
            assertEquals("p3", NewElearningConfigs.getProjectId());
            assertEquals("key-p3", NewElearningConfigs.getsOriginAppkey());
            assertEquals("ele-biz", NewElearningConfigs.getBizType());

            AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                    "cmp://com.nd.sdp.component.elearning-configs/switchTransfers?projectId=p404&url=");
            waitFor(Screen.follow(null, 500));
            // p404 has nothing in either store, so the switch fails with a toast and p3 stays the
            // current project.
            assertEquals("Could not switch to this project", ShadowToast.getTextOfLatestToast());
            assertEquals("p3", NewElearningConfigs.getProjectId());
            // a project with a tenant but no key: the failed switch leaves the biz type as it was
            server.store().put("/v1/tenants", "p6", new ObjectMapper().createObjectNode().put("biz_type", "biz-p6"));
            AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                    "cmp://com.nd.sdp.component.elearning-configs/switchTransfers?projectId=p6&url=");
            waitFor(Screen.follow(null, 500));
            assertEquals("ele-biz", NewElearningConfigs.getBizType());
        } finally {
            // The finally block unbinds both URLs and stops the server even when an assertion
            // above fails.
            GlobalHttpConfig.bindArgument(BaseManager.BIZ_BASE_URL_KEY, null);
            GlobalHttpConfig.bindArgument(BaseManager.TENANT_BASE_URL_KEY, null);
            server.stop();
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper on each pass, which gives the
     * page about 5 seconds to finish.
     */
    private static void waitFor(Activity page) throws InterruptedException {
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Asserted after the loop, so a page still open after the last pass fails the test instead
        // of the wait simply ending.
        assertTrue(page.isFinishing());
    }
}
