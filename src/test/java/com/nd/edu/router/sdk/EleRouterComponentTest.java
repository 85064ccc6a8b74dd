/*
 * Checks the router page's tenant switch in one test. A RestServer bound as the business base URL
 * serves project p5's secret key. The router link is opened through AppFactory with a URL-encoded
 * target; a lifecycle callback captures the router activity, while Screen.follow returns the
 * screen that ends up shown. After the target opens, the router is resumed by hand to check that
 * it restores the original key and finishes. A second link with an unknown target checks the
 * refusal path. The finally block restores the tenant and unbinds the URL so global config does
 * not leak into other tests.
 */
package com.nd.edu.router.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.edu.router.sdk.view.RouterActivity;
import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.configs.data.manager.BaseManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-learning router page: switches the tenant, opens the target, restores on return. */
@RunWith(RobolectricTestRunner.class)
public class EleRouterComponentTest {

    @Test
    public void routerSwitchesTenantThenOpensTheTarget() throws Exception {
        RestServer server = RestServer.start();
        GlobalHttpConfig.bindArgument(BaseManager.BIZ_BASE_URL_KEY, server.getBaseUrl());
        try {
            // Stores p5's secret key where the router can fetch it when it switches to project p5.
            server.store().put("/v1/project_keys", "p5", new ObjectMapper().createObjectNode().put("secret_key", "key-p5"));
            // With the app key taken from native, decrypt receives key-origin, which the test
            // later expects back as the origin key.
            NewElearningConfigs.setShouldGetAppkeyFromNative(true);
            NewElearningConfigs.decrypt("key-origin");

            final Activity[] routers = new Activity[1];
            // Keeps only the first RouterActivity created, because Screen.follow returns the final
            // screen, which is the target and not the router.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof RouterActivity && routers[0] == null) {
                        routers[0] = activity;
                    }
                }
            });
            // The target link goes through Uri so that its own colons and slashes stay inside the
            // targetCmp parameter.
            AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.edu.component.el-router/router?bizType=b5&projectId=p5&targetCmp="
                    + Uri("cmp://com.nd.edu.component.el-router/test"));
            Activity target = Screen.follow(null, 3000);
            Activity router = routers[0];
            assertTrue(String.valueOf(router), router instanceof RouterActivity);
            assertTrue(String.valueOf(target), target instanceof TestActivity);
            assertEquals("p5", NewElearningConfigs.getProjectId());
            assertEquals("b5", NewElearningConfigs.getBizType());

            // back on the router page: the previous tenant comes back and the page closes
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(router);
            assertEquals("key-origin", NewElearningConfigs.getsOriginAppkey());
            assertTrue(router.isFinishing());

            // The tenant after the restore; the failed route must leave it unchanged.
            String bizType = NewElearningConfigs.getBizType();
            AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.edu.component.el-router/router?bizType=b5&projectId=p5&targetCmp="
                    + Uri("cmp://com.nd.no.such/page"));
            Activity second = Screen.follow(null, 3000);
            assertTrue(second.isFinishing());
            // The unknown component gives a toast, and the router page closes at once.
            assertEquals("This page is not in the app", ShadowToast.getTextOfLatestToast());
            // no page to open: the previous tenant comes back
            assertEquals(bizType, NewElearningConfigs.getBizType());
        } finally {
            // Runs even when an assertion fails, so a switched tenant does not carry over.
            TenantManage().restoreOriginTenant();
            GlobalHttpConfig.bindArgument(BaseManager.BIZ_BASE_URL_KEY, null);
            server.stop();
        }
    }

    /**
     * Gives every callback but onActivityCreated an empty body, so the anonymous subclass above
     * overrides only that one.
     */
    private abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static com.nd.hy.android.configs.TenantManage TenantManage() {
        // The shared TenantManage instance, used in the finally block to undo the switch.
        return com.nd.hy.android.configs.TenantManage.instance();
    }

    private static String Uri(String value) {
        return android.net.Uri.encode(value);
    }
}
