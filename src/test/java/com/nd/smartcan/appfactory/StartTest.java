/*
 * Checks the app's boot under Robolectric: that the factory reads the generated config, that this
 * app's components are created and their initial tasks finish, that the splash screen leads to the
 * main page, and that this build fails the signature check.
 */
package com.nd.smartcan.appfactory;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.nd.component.MainActivity;
import com.nd.component.MainComponent;
import com.nd.pbl.startup.base.StartupComponent;
import com.nd.smartcan.appfactory.delegate.AppCertUtils;
import com.nd.smartcan.appfactory.delegate.AppICerManager;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;
import com.nd.smartcan.appfactory.demo.BuildConfig;
import com.nd.smartcan.appfactory.demo.SplashActivity;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: booted behind the signature check as the app boots. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void factoryReadsTheGeneratedConfig() {
        AppFactory factory = AppFactory.instance();
        // The launcher environment names the startup alert component's page.
        assertEquals("cmp://com.nd.pbl.startup-alert-component/startup", factory.getEnvironment("launcher"));
        // The route map sends the elearning main page to its forcestudy page and carries the query
        // "x=1" over.
        assertEquals("cmp://com.nd.hy.elearning/forcestudy?x=1",
                ProtocolUtils.goPageRoute("cmp://com.nd.hy.elearning/main?x=1", factory.getRouteMap()).getPageUrl());
        assertEquals("true", factory.getConfigManager()
                .getComponentConfigBean("com.nd.sdp.component.android-capabilities")
                .getProperty("usesCleartextTraffic", null));
    }

    @Test
    public void componentsOfThisAppAreCreatedAndInitialised() throws Exception {
        AppFactory factory = AppFactory.instance();
        assertTrue(factory.getComponent("com.nd.smartcan.appfactory.main_component") instanceof MainComponent);
        assertTrue(factory.getComponent("com.nd.pbl.startup-alert-component") instanceof StartupComponent);
        // A page of a component this app does not include is not a valid page URL.
        assertFalse(factory.isValidPageUrl(new PageUri("cmp://com.nd.social.news/newsHomePage")));
        // The latch and the one-element array carry the listener's result to the test thread; the
        // array is needed because an anonymous class can only capture final locals.
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] allDone = new boolean[1];
        factory.setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {
            @Override
            public void done(boolean isAllDone) {
                allDone[0] = isAllDone;
                done.countDown();
            }
        });
        // Waits up to 5 seconds; await answers false on timeout, which fails the test here.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(allDone[0]);
    }

    @Test
    public void splashReachesTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the looper for one second, following each activity the app starts; the last one
        // started must be MainActivity.
        Activity shown = Screen.follow(splash, 1000);
        assertTrue(shown instanceof MainActivity);
        // the IM component's chat list is a tab of the main page (its tab text is the page name)
        assertTrue(Screen.text(shown).contains("chat_list"));
    }

    @Test
    public void unsignedBuildFailsTheSignatureCheck() {
        // With the build's public key registered under "AppFactoryCertificate", isAPKNotBeChange
        // must answer false for this unsigned build.
        AppICerManager.instance().setICertificate("AppFactoryCertificate", new IAppCertificate() {
            @Override
            public String getPublicKey() {
                return BuildConfig.signPublicKey;
            }
        });
        assertFalse(AppCertUtils.isAPKNotBeChange(RuntimeEnvironment.getApplication()));
    }
}
