package com.nd.smartcan.appfactory;

import android.Manifest;
import android.app.Activity;

import com.nd.smartcan.appfactory.demo.AppFactoryApplication;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the manifest has it (its Application, then the launcher activity) under
 * Robolectric, and prints what the screen shows; saves it as target/screen.png. Run by the
 * README's start command, not by the test suite. The user has granted the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppFactoryApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 50 rounds of 100 ms (about 5 s) following the started activities until a toast
        // appears. Without a toast, the last activity is shown anyway.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            activity = Screen.follow(activity, 100);
        }
        show(activity);
        // The unsigned build fails the signature check: the app ends the process two seconds
        // after its toast. What the app shows meanwhile is printed as it comes.
        for (int i = 0; i < 40; i++) {
            Activity next = Screen.follow(activity, 100);
            if (next != activity) {
                show(activity = next);
            }
        }
    }

    static void show(Activity activity) throws Exception {
        System.out.println("---- screen ----\n" + Screen.text(activity));
        // FileOutputStream fails when the target directory does not exist.
        Screen.png(activity, "target/screen.png");
        System.out.println("---- saved target/screen.png ----");
    }
}
