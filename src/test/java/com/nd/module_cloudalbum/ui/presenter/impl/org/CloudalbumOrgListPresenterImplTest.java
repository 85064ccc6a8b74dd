/*
 * Checks that the organisation album presenter first reports the user's organisation id to its
 * view. It then lists that organisation's albums of one catalog, merging what the device kept of
 * an album synced earlier, and lists only that synced album when the device is offline. The test
 * drives the presenter through its public calls and reads every answer from OrgView, whose
 * callbacks only store their arguments. Album and photo data live in an AlbumLoopback that is
 * started before each test and stopped after the presenter is destroyed.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.CloudAlbumSyncInfo;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgListPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The albums of the user's organization: from the service with the synced ones read from the
 * device, and only the synced ones without network.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumOrgListPresenterImplTest {
    private AlbumLoopback mLoopback;
    private OrgView mView;
    private CloudalbumOrgListPresenter mPresenter;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mContext = AppFactory.instance().getApplicationContext();
        mView = new OrgView(mContext, AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_ORG));
        mPresenter = new CloudalbumOrgListPresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void orgAlbumsComeWithTheirSyncData() throws Exception {
        mPresenter.getUserOrganization();
        // The owner built in setUp carries organisation id "9", and the presenter is expected to
        // report that same id back through setUserOrg.
        await(() -> mView.orgId != null);
        assertEquals("9", mView.orgId);

        // Two albums of catalog "9" and one of catalog "4"; only the first two are expected in the
        // list, so the third shows the catalog filter at work.
        String synced = mLoopback.create("o:9", "albums", "{\"title\":\"Sports day\",\"category\":5,\"catalog_id\":\"9\"}")
                .get("id").asText();
        String other = mLoopback.create("o:9", "albums", "{\"title\":\"Open day\",\"category\":5,\"catalog_id\":\"9\"}")
                .get("id").asText();
        mLoopback.create("o:9", "albums", "{\"title\":\"Not of the catalog\",\"category\":5,\"catalog_id\":\"4\"}");
        // The synced album appears twice in the array, so it gets two photos and the other album
        // one; assertions later in the test check these counts. Each photo's file name and md5 are
        // derived from its album id.
        for (String albumId : new String[]{synced, synced, other}) {
            mLoopback.create("o:9", "albums/" + albumId + "/photos", "{\"title\":\"p\",\"image\":{\"src\":\""
                    + mLoopback.file("p" + albumId + ".jpg", "p") + "\",\"md5\":\"m" + albumId + "\"}}");
        }
        // The sync stores the first album on the device for the view's owner and must complete
        // before the list is asked for.
        assertEquals(CloudAlbumSyncInfo.STATE_COMPLETED, mLoopback.syncAlbum(synced, "9", mView.getAlbumOwner()));
        // a photo added after the sync: the synced album has an update
        mLoopback.create("o:9", "albums/" + synced + "/photos", "{\"title\":\"late\"}");

        mPresenter.getBusinessAlbum(mView.orgId);
        await(() -> mView.albums != null);
        // The catalog "4" album is left out, and the synced album comes first, tagged TRUE. Its
        // count of 2 is the count at sync time, not the three photos the service now holds. The
        // late photo is what sets its upgrade flag.
        assertEquals(2, mView.albums.size());
        Album local = mView.albums.get(0);
        assertEquals(Boolean.TRUE, local.tag);
        assertEquals(2, local.getPhotosNum());
        assertTrue(local.isHasUpgrade());
        assertEquals(1, mView.albums.get(1).getPhotosNum());

        // without network only the synced album is listed, from the device
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info through the Robolectric shadow makes the device look
        // offline to the presenter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Resetting the field makes the next await wait for a fresh callback instead of seeing the
        // earlier list.
        mView.albums = null;
        mPresenter.getBusinessAlbum(mView.orgId);
        await(() -> mView.albums != null);
        assertEquals(1, mView.albums.size());
        assertEquals("Sports day", mView.albums.get(0).getTitle());
    }

    /**
     * Each callback stores its argument in a package field that the test polls. Both failure
     * callbacks write the same error field, with getUserOrgInfoFailure storing a fixed text.
     */
    private static final class OrgView implements CloudalbumOrgListPresenter.View {
        private final Context mContext;
        private final AlbumOwner mOwner;
        List<Album> albums;
        String orgId;
        String error;

        OrgView(Context context, AlbumOwner owner) {
            mContext = context;
            mOwner = owner;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
        }

        @Override
        public void errorToast(String message) {
            error = message;
        }

        @Override
        public void getBusinessAlbumSuccess(List<Album> result) {
            albums = result;
        }

        @Override
        public void setUserOrg(String org) {
            orgId = org;
        }

        @Override
        public void getUserOrgInfoFailure() {
            error = "no organization";
        }
    }
}
