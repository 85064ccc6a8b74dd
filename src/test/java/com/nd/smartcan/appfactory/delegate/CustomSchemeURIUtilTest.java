/*
 * Starts the splash with a VIEW intent carrying a custom-scheme link and checks which activity
 * ends up shown. A link whose host is the app's package name and whose _maf_next_page parameter
 * names a component page lands on that page. The same link with another host falls back to the
 * main activity.
 */
package com.nd.smartcan.appfactory.delegate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nd.component.MainActivity;
import com.nd.edu.router.sdk.TestActivity;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deep link into the app opens its page after the start; a link for another app does not. */
@RunWith(RobolectricTestRunner.class)
public class CustomSchemeURIUtilTest {

    private static Activity startWith(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front so the start is not held at the permission
        // request and can go on to its next screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return Screen.follow(splash, 1500);
    }

    @Test
    public void deepLinkOpensItsPageAfterTheStart() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String scheme = CustomSchemeURIUtil.getScheme(packageName);
        // The scheme comes from CustomSchemeURIUtil.getScheme for this package; the next page is
        // URL-encoded so that its own :// and / stay inside one query value.
        Activity shown = startWith(scheme + "://" + packageName + "/localpath?_maf_next_page="
                + Uri.encode("cmp://com.nd.edu.component.el-router/test"));
        assertTrue(String.valueOf(shown), shown instanceof TestActivity);
    }

    @Test
    public void linkForAnotherHostKeepsTheNormalStart() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String scheme = CustomSchemeURIUtil.getScheme(packageName);
        // Only the host differs from the first test, so ending on the main activity here shows
        // that the host alone decides whether the link is followed.
        Activity shown = startWith(scheme + "://other.host/localpath?_maf_next_page="
                + Uri.encode("cmp://com.nd.edu.component.el-router/test"));
        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
    }
}
