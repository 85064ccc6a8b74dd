/*
 * Runs ForumImageBrowserActivity under Robolectric on three small PNGs written to the host's cache
 * directory. The host starts the browser for result with request code 101, and the test builds the
 * browser from the recorded intent. It finds delete buttons by walking the pager's views, cancels
 * one delete dialog and confirms another. Finishing must then return RESULT_OK with the two
 * remaining paths. A second browser, built from an intent holding only the image list and the
 * local-uri flag, must show any delete button as GONE and finish with RESULT_CANCELED.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image browser over the pictures picked for a post: a picture is deleted only after the
 * dialog is confirmed, and the browser hands back the pictures left; opened to look only, it
 * offers no delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumImageBrowserTest {

    @Test
    public void deletesAPictureAfterConfirming() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>();
        ArrayList<BigImageInfo> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            // Real PNG files are written because the browser is given local file paths; each path
            // is also kept in paths to check the result against.
            File file = new File(host.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BigImageInfo image = new BigImageInfo();
            image.setUrl(file.getPath());
            images.add(image);
            paths.add(file.getPath());
        }
        // start makes the host launch the browser for result; of its arguments only the request
        // code, 101, is checked.
        ForumImageBrowserActivity.start(host, images, true, 1, true, 101, true);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // Robolectric records the started activity without launching it, so the browser is built
        // from the recorded intent.
        Activity browser = Robolectric.buildActivity(ForumImageBrowserActivity.class, started.intent).setup().get();
        List<View> deletes = deleteButtons(browser.findViewById(R.id.vp_big_image));
        assertFalse(deletes.isEmpty());

        // The first click opens the confirmation, and the negative button must close it without
        // deleting. The later count of 2 rather than 1 bears this out.
        deletes.get(0).performClick();
        Screen.waitFor(() -> Screen.text(browser).contains("Delete this picture?"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.waitFor(() -> !dialog.isShowing());

        // Buttons are looked up again after the dialog; confirming with the positive button
        // removes one picture, leaving 2 of 3 in the pager's adapter.
        deleteButtons(browser.findViewById(R.id.vp_big_image)).get(0).performClick();
        Screen.waitFor(() -> Screen.text(browser).contains("Delete this picture?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> browser.findViewById(R.id.vp_big_image) != null
                && ((android.support.v4.view.ViewPager) browser.findViewById(R.id.vp_big_image)).getAdapter().getCount() == 2);

        // Finishing sets RESULT_OK with SELECTED_IMG listing the paths still shown, each one of
        // the originals.
        browser.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        ArrayList<String> left = shadowOf(browser).getResultIntent().getStringArrayListExtra("SELECTED_IMG");
        assertEquals(2, left.size());
        assertTrue(paths.containsAll(left));

        // Built without the options start passes, so no result is set and finishing gives
        // RESULT_CANCELED.
        Intent lookOnly = new Intent(host, ForumImageBrowserActivity.class);
        lookOnly.putParcelableArrayListExtra("ImageList", images);
        lookOnly.putExtra("isLocalUri", true);
        Activity viewer = Robolectric.buildActivity(ForumImageBrowserActivity.class, lookOnly).setup().get();
        for (View delete : deleteButtons(viewer.findViewById(R.id.vp_big_image))) {
            assertEquals(View.GONE, delete.getVisibility());
        }
        viewer.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
    }

    /**
     * Depth-first search from view, itself included, for every view with id tv_delete_image; a
     * view that is not a ViewGroup ends the recursion.
     */
    private static List<View> deleteButtons(View view) {
        List<View> found = new ArrayList<>();
        if (view.getId() == R.id.tv_delete_image) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(deleteButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
