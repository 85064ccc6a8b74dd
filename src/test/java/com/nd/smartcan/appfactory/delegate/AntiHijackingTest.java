package com.nd.smartcan.appfactory.delegate;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash warns when another app comes to the front over it, not when the user leaves with back. */
@RunWith(RobolectricTestRunner.class)
public class AntiHijackingTest {

    private static void foreground(String processName) throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Field state = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        state.setAccessible(true);
        state.setInt(info, 2);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anotherAppInFrontIsWarnedAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the splash waits for the storage permission, so it stays while it pauses
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        foreground(app.getPackageName());
        splash.pause();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        splash.resume();
        foreground("com.example.overlay");
        splash.pause();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals(app.getString(R.string.appfactory_activity_covered), ShadowToast.getTextOfLatestToast());
    }
}
