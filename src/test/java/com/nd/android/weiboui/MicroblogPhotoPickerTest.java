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
        static File sFolder;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            for (String name : video ? Collections.singletonList("v.mp4") : Arrays.asList("a.jpg", "b.jpg")) {
                long modified = video ? 1 : name.charAt(0);
                cursor.addRow(video ? new Object[]{path(name), modified, 3000L} : new Object[]{path(name), modified});
            }
            return cursor;
        }
    }

    private static String path(String name) {
        return new File(MediaStoreOfThree.sFolder, name).getAbsolutePath();
    }

    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void picksTwoPicturesAndRefusesOneOverTheLimit() throws Exception {
        MediaStoreOfThree.sFolder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        assertTrue(MediaStoreOfThree.sFolder.mkdirs() || MediaStoreOfThree.sFolder.isDirectory());
        for (String name : Arrays.asList("a.jpg", "b.jpg", "v.mp4")) {
            assertTrue(new File(path(name)).createNewFile() || new File(path(name)).exists());
        }
        Robolectric.buildContentProvider(MediaStoreOfThree.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.weibo/photoPicker?max_count=2"),
                new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return caller;
                    }

                    @Override
                    public int getRequestCode() {
                        return 5;
                    }
                });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        MicroblogPhotoPickerActivity picker = Robolectric.buildActivity(MicroblogPhotoPickerActivity.class,
                started.intent).setup().get();
        GridView grid = grid(picker.findViewById(R.id.picker_fragment_container));
        Button done = (Button) picker.findViewById(R.id.picker_done);
        assertEquals(3, grid.getAdapter().getCount()); // b, a, v: the newest first
        assertEquals("Done (0/2)", done.getText().toString());
        assertFalse(done.isEnabled());
        assertEquals(View.GONE, picker.findViewById(R.id.picker_picture_layout).getVisibility());

        grid.performItemClick(null, 0, 0); // b
        grid.performItemClick(null, 1, 1); // a
        assertEquals("Done (2/2)", done.getText().toString());
        grid.performItemClick(null, 2, 2); // v: a third item
        assertEquals("You can select up to 2 items", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2/2)", done.getText().toString());
        assertTrue(done.isEnabled());

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        PhotoPickerResult photos = result.getParcelableExtra("SELECTED_PHOTOS_V2");
        assertEquals(Arrays.asList(path("b.jpg"), path("a.jpg")), photos.getPathList());
        assertEquals(Collections.emptyList(), result.getSerializableExtra("param_video_temp_path_bean"));
        MultiPicBeanList beans = (MultiPicBeanList) result.getSerializableExtra("param_orgi_temp_path_bean");
        assertEquals(path("a.jpg"), beans.getMultiPicBeans().get(1).getOriginPath());
    }
}
