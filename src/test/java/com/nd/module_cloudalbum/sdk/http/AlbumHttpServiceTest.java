/*
 * Seeds the album loopback with portraits, albums and photos, then reads them through the static
 * AlbumHttpService calls. The first test covers how portrait URLs are built per image size and in
 * bulk. The second test covers paging the time line across albums, looking up an album by app id,
 * and listing one album's photos newest first. A fresh loopback is started before each test and
 * stopped after it.
 */
package com.nd.module_cloudalbum.sdk.http;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the album component's events read from the album service: portraits, the time line, an
 * application's album and its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHttpServiceTest {
    private AlbumLoopback mLoopback;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void portraitsAreTheLastOneSetOfEachUser() throws Exception {
        // User 7 gets two portraits; the later one, new.jpg, is the one that must be returned.
        mLoopback.create("u:7", "portraits", "{\"user_id\":\"7\",\"image\":{\"src\":\"http://cs/old.jpg\"}}");
        mLoopback.create("u:7", "portraits", "{\"user_id\":\"7\",\"image\":{\"src\":\"http://cs/new.jpg\"}}");
        // User 8's record has no user_id field, and its src already has a query string.
        mLoopback.create("u:8", "portraits", "{\"image\":{\"src\":\"http://cs/eight.jpg?v=2\"}}");

        assertEquals("http://cs/new.jpg?size=160",
                AlbumHttpService.getPortraitUrl(ImageSize.SMALL, AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_USER), null));
        // For ORIGIN, the src comes back unchanged, including its own "?v=2".
        assertEquals("http://cs/eight.jpg?v=2",
                AlbumHttpService.getPortraitUrl(ImageSize.ORIGIN, AlbumOwner.build("8", AlbumOwner.OWNER_TYPE_USER), null));
        // a user without a portrait has none
        assertNull(AlbumHttpService.getPortraitUrl(ImageSize.SMALL, AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_USER), null));

        // Ids 7, 9 and 8 are requested. User 9 has no portrait and is left out, so two items
        // remain and user 8 sits at index 1, in request order.
        JSONArray items = AlbumHttpService.getPortraitsDetail(new String[]{"7", "9", "8"}, null).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("8", items.getJSONObject(1).getString("uid"));
        assertEquals("http://cs/eight.jpg?v=2", items.getJSONObject(1).getString("src"));
    }

    @Test
    public void theTimeLineListsAllPhotosNewestFirstPageByPage() throws Exception {
        // The album ids are read from the records the loopback returns on create.
        String trip = mLoopback.create("u:7", "albums", "{\"title\":\"Trip\"}").get("id").asText();
        String home = mLoopback.create("u:7", "albums", "{\"title\":\"Home\",\"app_id\":\"diary\"}").get("id").asText();
        // Three photos are spread over two albums, with "c" created last, so the time line must
        // merge both albums.
        mLoopback.create("u:7", "albums/" + trip + "/photos", "{\"title\":\"a\"}");
        mLoopback.create("u:7", "albums/" + home + "/photos", "{\"title\":\"b\"}");
        String third = mLoopback.create("u:7", "albums/" + trip + "/photos", "{\"title\":\"c\"}").get("id").asText();

        AlbumOwner owner = AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_USER);
        // An empty first argument starts from the newest photo, so "c" comes first. The total
        // still counts all three photos.
        JSONObject first = AlbumHttpService.getTimeLinePhotos("", "1", "", owner, null);
        assertEquals(3, first.getInt("total"));
        assertEquals("c", first.getJSONArray("items").getJSONObject(0).getString("title"));
        // Passing the id of "c" continues after it. The count of "5" exceeds what is left, so only
        // the two older photos come back, "b" first.
        JSONObject next = AlbumHttpService.getTimeLinePhotos(third, "5", "", owner, null);
        assertEquals(2, next.getJSONArray("items").length());
        assertEquals("b", next.getJSONArray("items").getJSONObject(0).getString("title"));

        // The album is found by its app_id "diary" for user 7, while an unknown app id gives null.
        Album diary = AlbumHttpService.getAppAlbum("diary", "7", null);
        assertEquals(home, diary.getAlbumId());
        assertNull(AlbumHttpService.getAppAlbum("no-such-app", "7", null));
        // Trip holds "a" and "c"; ordered by time descending, "c", created last, comes first and
        // carries trip's album id.
        ResultGetPhotoExts tripPhotos = AlbumHttpService.getAlbumPhotoExts(trip, "", OrderTypePhotos.PhotosType.time,
                OrderTypePhotos.OrderType.desc, 0, 200, owner, null);
        assertEquals(2, tripPhotos.getItems().size());
        PhotoExt newest = tripPhotos.getItems().get(0);
        assertEquals("c", newest.getPhoto().getTitle());
        assertEquals(trip, newest.getPhoto().getAlbumId());
    }
}
