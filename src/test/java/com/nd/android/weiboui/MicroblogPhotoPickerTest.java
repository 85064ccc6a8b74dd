/*
 * Robolectric tests of the weibo photo picker, opened for a result through its page URI. A fake
 * media provider, registered under the "media" authority, serves two pictures and a video, and
 * their files are created in the app's cache directory so the paths exist. openPicker registers
 * that provider, grants the storage permission, starts the page from a bare caller activity and
 * builds the picker from the intent the caller recorded. The tests then drive the grid, the folder
 * list, the done button and the camera button, found by view type or by sibling position, and
 * check the result intent.
 */
package com.nd.android.weiboui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivityTest;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.weiboui.activity.MicroblogPhotoPickerActivity;
import com.nd.android.weiboui.bean.multipicture.MultiPicBeanList;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the pictures of a microblog on the weibo page "photoPicker": after the storage
 * permission the picker lists the device's media; two pictures are picked, a third item is over
 * the page's limit and refused, and the picked pictures come back in the order picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogPhotoPickerTest {

    /** The device's media store: video v (oldest), pictures a and b (newest). */
    public static class MediaStoreOfThree extends PhotoPickerActivityTest.FakeMediaStore {
        /**
         * Root folder for the fake files, set by openPicker before the provider is queried.
         */
        static File sRoot;

        /**
         * Ignores selection and sort, and fills rows in the order the projection's columns are
         * given; video rows carry a third value of 3000 after path and modified time.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the video URI returns the video; any other URI returns the two pictures.
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            for (String name : video ? Collections.singletonList("v.mp4") : Arrays.asList("a.jpg", "b.jpg")) {
                // Pictures use their first letter's code as modified time, 'a' = 97 and 'b' = 98,
                // and the video uses 1, so the newest-first order is b, a, v.
                long modified = video ? 1 : name.charAt(0);
                cursor.addRow(video ? new Object[]{path(name), modified, 3000L} : new Object[]{path(name), modified});
            }
            return cursor;
        }
    }

    /** Pictures are in the folder "Camera", the video in "Movies". */
    private static String path(String name) {
        // For example, a.jpg maps to <root>/Camera/a.jpg and v.mp4 maps to <root>/Movies/v.mp4;
        // these parent folders become the folder list's entries.
        return new File(new File(MediaStoreOfThree.sRoot, name.endsWith(".mp4") ? "Movies" : "Camera"), name).getAbsolutePath();
    }

    /**
     * Depth-first search that returns the first view whose class is exactly type, so subclasses do
     * not match; it returns null if nothing matches, and a view that is not a ViewGroup ends the
     * loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getClass() == type) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the weibo page "photoPicker" for a result, as a microblog's editor does. */
    private static MicroblogPhotoPickerActivity openPicker(int maxCount) throws Exception {
        // The root is set before path is used below, because path resolves against it.
        MediaStoreOfThree.sRoot = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : Arrays.asList("a.jpg", "b.jpg", "v.mp4")) {
            File file = new File(path(name));
            // Accepting an existing directory or file keeps setup from failing when the files are
            // already there.
            assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
            assertTrue(file.createNewFile() || file.exists());
        }
        // Registers the fake store under the "media" authority, which MediaStore content URIs use.
        Robolectric.buildContentProvider(MediaStoreOfThree.class).create("media");
        // Granting the permission up front lets the picker list media without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // max_count sets the picker's limit, shown in the done button as "(n/max)".
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.weibo/photoPicker?max_count=" + maxCount),
                new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return caller;
                    }

                    @Override
                    public int getRequestCode() {
                        // Request code 5, which is checked against the recorded start below.
                        return 5;
                    }
                });
        // The page start is only recorded on the caller, so the picker is built from that intent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        return Robolectric.buildActivity(MicroblogPhotoPickerActivity.class, started.intent).setup().get();
    }

    @Test
    public void picksTwoPicturesAndRefusesOneOverTheLimit() throws Exception {
        MicroblogPhotoPickerActivity picker = openPicker(2);
        GridView grid = find(picker.findViewById(R.id.picker_fragment_container), GridView.class);
        Button done = (Button) picker.findViewById(R.id.picker_done);
        // Three items in newest-first order, from the modified times set in query.
        assertEquals(3, grid.getAdapter().getCount()); // b, a, v: the newest first
        assertEquals("Done (0/2)", done.getText().toString());
        assertFalse(done.isEnabled());
        // The picture layout stays hidden while nothing is picked.
        assertEquals(View.GONE, picker.findViewById(R.id.picker_picture_layout).getVisibility());

        grid.performItemClick(null, 0, 0); // b
        grid.performItemClick(null, 1, 1); // a
        assertEquals("Done (2/2)", done.getText().toString());
        grid.performItemClick(null, 2, 2); // v: a third item
        // A third pick over max_count 2 is refused with a toast and leaves the count at 2/2.
        assertEquals("You can select up to 2 items", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2/2)", done.getText().toString());
        assertTrue(done.isEnabled());

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The paths come back in pick order, b then a, not in grid order.
        PhotoPickerResult photos = result.getParcelableExtra("SELECTED_PHOTOS_V2");
        assertEquals(Arrays.asList(path("b.jpg"), path("a.jpg")), photos.getPathList());
        // No video was picked, so the video list is empty.
        assertEquals(Collections.emptyList(), result.getSerializableExtra("param_video_temp_path_bean"));
        MultiPicBeanList beans = (MultiPicBeanList) result.getSerializableExtra("param_orgi_temp_path_bean");
        // Index 1 of the original-path beans is a, the second picture picked.
        assertEquals(path("a.jpg"), beans.getMultiPicBeans().get(1).getOriginPath());
    }

    @Test
    public void theFolderListNarrowsTheGridAndBackClosesItBeforeLeaving() throws Exception {
        MicroblogPhotoPickerActivity picker = openPicker(9);
        View content = picker.findViewById(R.id.picker_fragment_container);
        GridView grid = find(content, GridView.class);
        ListView folders = find(content, ListView.class);
        ViewGroup parent = (ViewGroup) folders.getParent();
        // The folder bar is the sibling right before the folder list in their shared parent.
        TextView folderBar = (TextView) parent.getChildAt(parent.indexOfChild(folders) - 1);
        assertEquals("All photos", folderBar.getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        folderBar.performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        // "All photos" comes first, followed by one entry per parent folder of the media paths.
        assertEquals(Arrays.asList("All photos", "Camera", "Movies"), Arrays.asList(folders.getAdapter().getItem(0),
                folders.getAdapter().getItem(1), folders.getAdapter().getItem(2)));
        picker.onBackPressed(); // closes the folder list only
        assertEquals(View.GONE, folders.getVisibility());
        assertFalse(picker.isFinishing());

        folderBar.performClick();
        // Choosing Movies narrows the grid to its single video and closes the list.
        folders.performItemClick(null, 2, 2); // Movies
        assertEquals("Movies", folderBar.getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, folders.getVisibility());

        // With the folder list closed, back leaves the picker with RESULT_CANCELED.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsListedFirstAndPicked() throws Exception {
        MicroblogPhotoPickerActivity picker = openPicker(2);
        View content = picker.findViewById(R.id.picker_fragment_container);
        GridView grid = find(content, GridView.class);
        ViewGroup parent = (ViewGroup) grid.getParent();
        // The camera button is the sibling right before the grid.
        Button camera = (Button) parent.getChildAt(parent.indexOfChild(grid) - 1);
        assertEquals("Take a photo", camera.getText().toString());

        camera.performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture adds nothing, so the grid keeps its three items.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_CANCELED, null); // no photo taken
        assertEquals(3, grid.getAdapter().getCount());

        camera.performClick();
        capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        // a file URI may not leave the app: the camera, another app, is granted a content URI to write
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Creates the file that the camera would write, named by the output URI's last segment, in
        // the picker's cache directory.
        File photo = new File(picker.getCacheDir(), output.getLastPathSegment());
        assertTrue(photo.createNewFile());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // The new photo is added to the grid and picked at once, so the count reads 1/2.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Done (1/2)", ((Button) picker.findViewById(R.id.picker_done)).getText().toString());

        picker.findViewById(R.id.picker_done).performClick();
        PhotoPickerResult photos = shadowOf(picker).getResultIntent().getParcelableExtra("SELECTED_PHOTOS_V2");
        // The result holds only the taken photo's path.
        assertEquals(Collections.singletonList(photo.getPath()), photos.getPathList());
    }
}
