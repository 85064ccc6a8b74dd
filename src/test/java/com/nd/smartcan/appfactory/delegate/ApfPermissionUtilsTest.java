/*
 * Drives the splash screen through a refused storage permission. It lets the splash run until it
 * asks for permissions, answers every requested permission as denied, and then expects a
 * MaterialDialog titled "Permission needed". The dialog's positive button must open this app's
 * page in the system application details settings.
 */
package com.nd.smartcan.appfactory.delegate;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Storage permission on the splash: refused, the app asks to grant it in the settings. */
@RunWith(RobolectricTestRunner.class)
public class ApfPermissionUtilsTest {

    @Test
    public void refusedStoragePermissionLeadsToTheSettings() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash run on through Screen.follow before the last permission request is read,
        // so the request the splash makes during its start is the one the test sees.
        Screen.follow(splash, 1000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // One result is given for each requested permission, all of them denied, so the splash
        // sees a full refusal whatever else it asked for alongside storage.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Screen.follow(splash, 200);

        // The assertion message prints the dialog, so a failure shows which dialog, if any, was
        // shown instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof MaterialDialog && dialog.isShowing());
        assertEquals("Permission needed", ((MaterialDialog) dialog).getTitleView().getText().toString());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button must start the settings screen from the splash itself; the data is a
        // package: URI naming this app, the form that ACTION_APPLICATION_DETAILS_SETTINGS expects.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), String.valueOf(settings.getData()));
    }
}
