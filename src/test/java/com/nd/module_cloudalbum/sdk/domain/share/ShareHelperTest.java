package com.nd.module_cloudalbum.sdk.domain.share;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Sharing an album or a photo: the share names the album page of this app; without the app's
 * share component the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void sharedPagesPointBackToTheAlbumComponent() {
        assertEquals("cmp://com.nd.social.cloudalbum/cloudalbum_album_page_org?u=o:9&album_id=12&catalog_id=c1",
                ShareHelper.buildAlbumPageUrl("12", "c1", AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_ORG)));
        assertEquals("cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=g:3&photo_id=5&album_id=12",
                ShareHelper.buildPhotoPageUrl("5", "12", AlbumOwner.build("3", AlbumOwner.OWNER_TYPE_GROUP)));
    }

    @Test
    public void withoutTheShareComponentTheUserIsTold() {
        Context context = AppFactory.instance().getApplicationContext();
        Album album = new Album();
        album.setAlbumId("12");
        album.setTitle("Sports day");
        Image cover = new Image();
        cover.setSrc("dentry://4f2e");
        album.setImage(cover);
        ShareHelper.shareAlbum(context, album, "c1", AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_USER));
        assertEquals("Sharing is not available in this app", ShadowToast.getTextOfLatestToast());

        Photo photo = new Photo();
        photo.setPhotoId("5");
        ShareHelper.sharePhoto(context, photo, AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_USER));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
