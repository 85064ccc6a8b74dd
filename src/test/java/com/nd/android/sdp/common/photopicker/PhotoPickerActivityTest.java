/*
 * Robolectric tests of the photo picker screen, run against a media store the test supplies. setUp
 * creates real empty files in the cache directory and registers FakeMediaStore under the "media"
 * authority, so the picker's image and video queries get fixed rows that point at those files.
 * start launches the picker the way a caller would: it calls startWithConfig, reads back the
 * intent the caller recorded, and builds PhotoPickerActivity from that intent. Each test then
 * finds the grid and the done button by walking the view tree, clicks grid positions, and reads
 * the PhotoPickerResult from the result intent. The static paths are shared by setUp, the provider
 * and the assertions, so setUp must fill them before any query runs.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker lists the device's media, newest first, and returns what is picked, within the limits. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The media store: two images and a video. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * These paths are static because Robolectric creates the provider instance itself, so the
         * test cannot hand them to it; setUp assigns them before the picker starts.
         */
        static String sImageA;
        static String sImageB;
        static String sVideo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are the caller's projection, and each row's values are matched
            // to them by position. MatrixCursor.addRow throws if the number of values differs from
            // the number of columns, so the picker must ask for two columns on the image URI and
            // three on the video URI.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{sImageA, 100L});
                cursor.addRow(new Object[]{sImageB, 200L});
                // This path has no file behind it, and the tests expect the picker to leave it out
                // of the grid.
                cursor.addRow(new Object[]{"/gone/c.jpg", 300L});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{sVideo, 150L, 5000L});
            }
            // Any other URI gets an empty cursor with the requested columns.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        FakeMediaStore.sImageA = file(dir, "a.jpg");
        FakeMediaStore.sImageB = file(dir, "b.jpg");
        FakeMediaStore.sVideo = file(dir, "v.mp4");
        // Registers the provider under "media", the authority the MediaStore content URIs use, so
        // the picker's queries reach FakeMediaStore.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    private static String file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // Setup fails only if the file neither exists nor can be created; a file left from an
        // earlier run is reused.
        assertTrue(file.exists() || file.createNewFile());
        return file.getAbsolutePath();
    }

    private static Activity start(PickerConfig config) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller activity only records the start request, so the intent is taken from its
        // shadow, checked to target PhotoPickerActivity, and used to build the picker.
        PhotoPickerActivity.startWithConfig(caller, 7, config);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first view whose class equals type exactly, or null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        // The comparison is exact, so a subclass of type does not match.
        if (view.getClass() == type) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePickedImagesAreReturnedInTheOrderPicked() {
        Activity picker = start(new PickerConfig.Builder().setVideo(false).setMaxCount(2).build());
        View content = picker.findViewById(android.R.id.content);
        GridView grid = find(content, GridView.class);
        Button done = find(content, Button.class);
        // Newest first; the file that is gone and the video are not listed.
        assertEquals(2, grid.getAdapter().getCount());
        // The done button stays disabled while nothing is picked.
        assertFalse(done.isEnabled());

        // The grid is ordered newest first, so position 0 is b (200) and position 1 is a (100);
        // picking a and then b checks that the result follows click order, not grid order.
        grid.performItemClick(null, 1, 1); // a
        grid.performItemClick(null, 0, 0); // b
        assertTrue(done.isEnabled());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT);
        assertEquals(Arrays.asList(FakeMediaStore.sImageA, FakeMediaStore.sImageB), result.getPathList());
        // The config never asks for originals, so the flag comes back false.
        assertFalse(result.isOriginal());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theLimitsOfTheConfigHold() {
        // The preselection is the video plus a path whose file does not exist.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(FakeMediaStore.sVideo, "/gone/c.jpg"));
        // The config sets separate limits of one picture and one video, and it leaves video on, so
        // the video is listed among the images.
        Activity picker = start(new PickerConfig.Builder().setPictureMaxCount(1).setVideoMaxCount(1)
                .setChooseImages(chosen).setSelectImagesOriginal(true).build());
        View content = picker.findViewById(android.R.id.content);
        GridView grid = find(content, GridView.class);
        // b (200), v (150), a (100)
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0); // b: the one picture allowed
        // A second picture goes over the limit of one, so the picker shows a toast and the result
        // keeps only b.
        grid.performItemClick(null, 2, 2); // a: over the picture limit
        assertNotNull(ShadowToast.getTextOfLatestToast());
        find(content, Button.class).performClick();

        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT);
        // The preselected video stays, the missing file is dropped.
        assertEquals(Arrays.asList(FakeMediaStore.sVideo, FakeMediaStore.sImageB), result.getPathList());
        // The original flag set through setSelectImagesOriginal comes back in the result.
        assertTrue(result.isOriginal());
    }
}
