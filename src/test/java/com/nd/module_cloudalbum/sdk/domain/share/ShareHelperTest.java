/*
 * Checks the component page URLs that ShareHelper builds for an album and for a photo, and the
 * share panel it opens for an album. Robolectric's application shadow records the started
 * activity, so the intent and its ShareObject can be read back without a real share UI.
 */
package com.nd.module_cloudalbum.sdk.domain.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing an album or a photo: the share names the album page of this app; the app's share
 * component opens its panel with the album.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void sharedPagesPointBackToTheAlbumComponent() {
        // The owner is written as type prefix, colon and id, so an org owner "9" becomes "u=o:9".
        // album_id and then catalog_id follow it as query parameters.
        assertEquals("cmp://com.nd.social.cloudalbum/cloudalbum_album_page_org?u=o:9&album_id=12&catalog_id=c1",
                ShareHelper.buildAlbumPageUrl("12", "c1", AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_ORG)));
        // The photo page has no catalog. A group owner "3" becomes "u=g:3", followed by photo_id
        // and then album_id.
        assertEquals("cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=g:3&photo_id=5&album_id=12",
                ShareHelper.buildPhotoPageUrl("5", "12", AlbumOwner.build("3", AlbumOwner.OWNER_TYPE_GROUP)));
    }

    @Test
    public void theShareComponentOpensItsPanelWithTheAlbum() {
        Context context = AppFactory.instance().getApplicationContext();
        Album album = new Album();
        album.setAlbumId("12");
        album.setTitle("Sports day");
        Image cover = new Image();
        cover.setSrc("dentry://4f2e");
        album.setImage(cover);
        ShareHelper.shareAlbum(context, album, "c1", AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_USER));
        // getNextStartedActivity returns the intent that shareAlbum started on the application
        // context.
        Intent panel = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), panel.getComponent().getClassName());
        // The shared content travels as a Serializable extra under "KEY_SHARE_OBJECT".
        ShareObject shared = (ShareObject) panel.getSerializableExtra("KEY_SHARE_OBJECT");
        assertEquals("Shared an album", shared.getTitle());
        assertEquals("Sports day", shared.getContent());
        assertEquals("4f2e", shared.getImageDentryId());
        assertEquals("com.nd.social.cloudalbum", shared.getShareBizType());
    }
}
