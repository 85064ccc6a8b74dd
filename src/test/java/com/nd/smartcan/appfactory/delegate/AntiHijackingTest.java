/*
 * Checks AntiHijacking.checkActivity against a faked list of running processes. The foreground
 * helper installs a single foreground process in the shadow ActivityManager, and the test moves
 * the front process from the app's own package to another name, expecting true and then false.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's check: only another, non-system app brought to the front counts as covering it. */
@RunWith(RobolectricTestRunner.class)
public class AntiHijackingTest {

    /**
     * Replaces the whole process list with one entry, so each call alone decides which process
     * checkActivity sees in front.
     */
    private static void foreground(String processName) throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // processState is set through reflection because RunningAppProcessInfo does not expose it
        // as a public field; the value given here is written as it stands.
        Field state = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        state.setAccessible(true);
        state.setInt(info, 2);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void onlyAnotherAppInFrontIsUnsafe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AntiHijacking check = new AntiHijacking();
        foreground(app.getPackageName());
        // The same check object is used for both calls, so the second verdict must come from the
        // new process list and not from anything kept by the first call.
        assertTrue(check.checkActivity(app));
        foreground("com.example.overlay");
        assertFalse(check.checkActivity(app));
    }
}
