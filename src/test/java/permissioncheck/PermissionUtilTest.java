/*
 * Drives PermissionUtil.request with a Robolectric activity and checks when the callbacks fire. A
 * request for a permission the shadow application already grants calls back at once. A request
 * that also needs another permission adds a fragment tagged "permissioncheck.PermissionUtil" and
 * starts the system permission page for the missing one only. That callback waits until the
 * fragment's onRequestPermissionsResult is called, which the test does by hand, first for a denial
 * and then for a grant. Results are collected in call order in one list.
 */
package permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Permissions granted already answer at once; the others after the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    @SuppressWarnings("deprecation")
    public void grantedPermissionsSucceedAtOnceOthersAfterTheAnswer() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<String>();
        // Only CAMERA is granted, so RECORD_AUDIO stays missing for the later requests.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionUtil.request(activity, new BasePermissionClient() {
            @Override
            public void onSuccess(Context context) {
                results.add("client ok");
            }
        }, Manifest.permission.CAMERA);
        // Checked without idling the looper: the granted case answers within the request call
        // itself.
        assertEquals(1, results.size());

        OnPermissionResultListener listener = new OnPermissionResultListener() {
            @Override
            public void onSuccess(Activity a) {
                results.add("ok");
            }

            @Override
            public void onFailure(Activity a) {
                results.add("refused");
            }
        };
        PermissionUtil.request(activity, listener, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Idling the main looper lets the fragment be added and ask; there is still one result, as
        // nothing has answered yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // only the missing permission is asked for, by the system's permission page
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        Fragment fragment = activity.getFragmentManager().findFragmentByTag("permissioncheck.PermissionUtil");
        int requestCode = 0x7e;
        // Calling the fragment directly stands in for the user's answer. A denial of the one
        // permission asked for gives onFailure, even though CAMERA was granted.
        fragment.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("refused", results.get(1));

        // A new request for RECORD_AUDIO alone; the fragment is looked up again below instead of
        // reusing the earlier reference.
        PermissionUtil.request(activity, listener, Manifest.permission.RECORD_AUDIO);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragment = activity.getFragmentManager().findFragmentByTag("permissioncheck.PermissionUtil");
        fragment.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ok", results.get(2));
        // Three results in all shows that each of the three requests called back exactly once.
        assertTrue(results.size() == 3);
    }
}
