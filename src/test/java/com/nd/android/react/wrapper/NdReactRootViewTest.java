/*
 * Brings up a React page through NdReactRootView in a Robolectric activity and checks what reaches
 * the HostCatalystInstance. Provider supplies GreetingModule as the only injected module, and the
 * instance manager is initialized with it and the main looper idled before the page is built.
 * After load, the test polls the main looper until the business bundles report loaded. It then
 * checks the script order, calls the injected module through NdReactModule, and reads the page
 * parameters. It also records the JS calls made for an event and for an orientation change, and
 * finally pauses and destroys the page to check the instance's lifecycle state.
 */
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.HostCatalystInstance;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.shell.NdReactEventModule;
import com.nd.android.react.wrapper.core.shell.NdReactInstanceManager;
import com.nd.android.react.wrapper.core.shell.NdReactModule;
import com.nd.android.react.wrapper.core.shell.NdReactPageUriModule;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.script.react.module.NdReactOrientationModule;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A React page of the wrapper on the host stand-in: its bundles load into a warmed-up instance, and
 * the bridge modules answer the calls the page's scripts make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class NdReactRootViewTest {

    /** A native module offered to the page's scripts. */
    public static class GreetingModule implements IJsModule {
        /**
         * Scripts reach the module under this entry name, as in invokeMethod("greeting", ...).
         */
        @Override
        public String getEntryName() {
            return "greeting";
        }

        /**
         * A missing name throws, and that exception's message is what the error callback receives.
         */
        public Object hello(INativeContext context, JSONObject param) throws Exception {
            if (!param.has("name")) {
                throw new IllegalArgumentException("name is missing");
            }
            return new JSONObject().put("text", "hello " + param.getString("name"));
        }
    }

    /**
     * Supplies only the one injected module, with no custom packages, view managers or injected
     * classes.
     */
    private static final class Provider implements IInfoProvider {
        @Override
        public List<ReactPackage> getCustomReactPackage() {
            return new ArrayList<>();
        }

        @Override
        public List<ReactViewManagerCreator> getViewManagerCreator() {
            return Collections.emptyList();
        }

        @Override
        public List<IJsModule> getInjectObjects() {
            return Collections.<IJsModule>singletonList(new GreetingModule());
        }

        @Override
        public Map<String, Class<? extends IJsInstance>> getInjectClasses() {
            return Collections.emptyMap();
        }
    }

    /**
     * Keeps the first argument of each invoke, so one Answer per callback shows what reached it.
     */
    private static final class Answer implements Callback {
        final List<Object> values = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            values.add(args[0]);
        }
    }

    @Test
    public void pageLoadsItsBundlesAndItsScriptsReachTheBridgeModules() throws Exception {
        Provider provider = new Provider();
        NdReactInstanceManager.getInstance().init(RuntimeEnvironment.getApplication(), provider, false);
        // Idling the main looper runs the init work posted to it before the page is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> param = new HashMap<>();
        param.put("id", "42");
        NdReactRootView page = new NdReactRootView(activity, new DefaultHardwareBackBtnHandler() {
            @Override
            public void invokeDefaultOnBackPressed() {
            }
        }, provider, Arrays.asList("demo/base.bundle", "demo/page.bundle"), "Demo", false, param, "Demo",
                null, 7, LifecycleState.RESUMED, null);
        page.load();
        // Polls up to 100 rounds of 20 ms, idling the main looper each round, about two seconds in
        // all.
        for (int i = 0; i < 100 && !page.isBusinessLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isBusinessLoaded());
        HostCatalystInstance catalyst = (HostCatalystInstance) page.getNdReactInstance().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance();
        // The base main bundle from assets loads first, then the page's two bundles in the order
        // given.
        assertEquals(Arrays.asList("assets://app_factory/react_app/base/release/main.bundle",
                "demo/base.bundle", "demo/page.bundle"), catalyst.getLoadedScripts());

        // The scripts call the injected module through NdDefaultModule, once with a mistake.
        NdReactModule module = catalyst.getNativeModule(NdReactModule.class);
        // The bridge config lists the module's hello method for the scripts.
        assertTrue(String.valueOf(module.getConstants().get("NdBatchedBridgeConfig")).contains("\"hello\""));
        Answer answer = new Answer();
        Answer error = new Answer();
        // The callbacks are passed error first, then success.
        module.invokeMethod("greeting", "hello", "{\"name\":\"Ann\"}", error, answer);
        module.invokeMethod("greeting", "hello", "{}", error, answer);
        // The valid call answered once through the success callback, and the call without a name
        // answered once through the error callback.
        assertEquals(Collections.singletonList("{\"text\":\"hello Ann\"}"), answer.values);
        assertEquals(Collections.singletonList("name is missing"), error.values);
        // The id page parameter, "42", is offered to the scripts as a constant.
        assertEquals("42", catalyst.getNativeModule(NdReactPageUriModule.class).getConstants().get("id"));

        // Events the page registered for come back to its scripts.
        NdReactEventModule events = catalyst.getNativeModule(NdReactEventModule.class);
        events.register("demo_event");
        events.trigger("demo_event", "{\"k\":\"v\"}");
        // other_event was never registered, so it makes no JS call.
        events.trigger("other_event", "{}");
        // The orientation module, resumed with the page, tells the scripts of a turn.
        assertNotNull(catalyst.getNativeModule(NdReactOrientationModule.class));
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The broadcast carries the new Configuration under the module's extra name.
        activity.sendBroadcast(new Intent(NdReactOrientationModule.ORIENTATION_ACTION_NAME)
                .putExtra(NdReactOrientationModule.ORIENTATION_CONFIG_NAME, landscape));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = catalyst.getJSCalls();
        // Two calls were made: the registered event, then the orientation change.
        assertEquals(2, calls.size());
        assertEquals("RCTDeviceEventEmitter.emit(demo_event, {\"k\":\"v\"})", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("RCTDeviceEventEmitter.emit(NdOrientationDidChange"));

        page.onPause(activity);
        // Pausing moves the instance back to BEFORE_RESUME, and destroying it moves it to
        // BEFORE_CREATE.
        assertEquals(LifecycleState.BEFORE_RESUME, page.getNdReactInstance().getLifecycleState());
        page.onDestroy(activity);
        assertEquals(LifecycleState.BEFORE_CREATE, page.getNdReactInstance().getLifecycleState());
    }
}
