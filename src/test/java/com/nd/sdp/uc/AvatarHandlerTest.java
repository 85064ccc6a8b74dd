/*
 * Drives AvatarHandlerActivity under Robolectric against a RestServer started for each test, with
 * a user created there and signed in by setUp. A uid extra should make the activity start
 * ActivityStartWrapper, finish at once and show no dialog. The started intent is then built into
 * the gallery activity, whose pager must hold a GalleryImagePageHolder at position 0. An activity
 * built without any extra must also finish. tearDown logs out and stops the server, so every test
 * starts signed in and leaves no session behind.
 */
package com.nd.sdp.uc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.uc.adapter.ui.activity.AvatarHandlerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's avatar opens large in the gallery at once, on an image page, with no sheet; the page without a uid closes. */
@RunWith(RobolectricTestRunner.class)
public class AvatarHandlerTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.createUser(mServer, "cat", "pw");
        // The login needs the account that createUser has just stored on the server started above,
        // so these three steps keep this order.
        UCManager.getInstance().login("cat", "pw");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void anotherUsersAvatarOpensLarge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarHandlerActivity.class)
                .putExtra("uid", "987654");
        // setup() runs create, start and resume, so whatever the activity decides on launch has
        // already happened when get() returns.
        AvatarHandlerActivity page = Robolectric.buildActivity(AvatarHandlerActivity.class, intent).setup().get();
        // getNextStartedActivity returns the intent the activity started, or null if none, in
        // which case the next line throws a NullPointerException.
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityStartWrapper.class.getName(), gallery.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        ActivityStartWrapper wrapper = Robolectric.buildActivity(ActivityStartWrapper.class, gallery).setup().get();
        ViewGroup decor = (ViewGroup) wrapper.getWindow().getDecorView();
        GalleryPager pager = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            pager = child instanceof GalleryPager ? (GalleryPager) child : pager;
        }
        RecyclePagerAdapter adapter = (RecyclePagerAdapter) pager.getPager().getAdapter();
        assertTrue(adapter.getViewHolder(0) instanceof GalleryImagePageHolder);

        // With no intent given, Robolectric supplies a default intent that carries no uid extra.
        AvatarHandlerActivity noUid = Robolectric.buildActivity(AvatarHandlerActivity.class).setup().get();
        assertTrue(noUid.isFinishing());
    }
}
