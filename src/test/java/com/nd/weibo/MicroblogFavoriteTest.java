/*
 * Tests MicroblogFavoriteHelper's add, batch read and delete against a stub native component that
 * stands in for the favourites component. setUp wraps the announce entry so the stub is listed as
 * component "test.collection", then starts AppFactory again and clears the stub's static store.
 * The test first checks that the helper returns null before anyone signs in or any event is
 * registered. It then signs in and routes the three events to the stub. It saves three microblogs
 * and checks each saved map's title, links, text and picture fields. Finally it reads the
 * favourites back by microblog id and deletes one.
 */
package com.nd.weibo;

import android.app.Activity;

import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Collecting microblogs: the microblog is handed to the favourites component's events with its
 * author, links, text and cover; the favourites are read back by microblog id and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogFavoriteTest {

    /**
     * The order counts: receiveEvent treats the first name as save and the second as batch get,
     * and any other name as delete.
     */
    private static final String[] EVENTS = {"collection_save_event_sync", "collection_batch_get_event",
            "collection_delete_event"};

    /** Stands where the favourites component listens: keeps the favourites by source id. */
    public static class CollectionListener extends ComponentBase {
        /**
         * The store is static so the test can inspect what the component received. It is keyed by
         * source id, and setUp clears it because it outlives each test.
         */
        static final Map<String, MapScriptable> sSaved = new LinkedHashMap<>();

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            MapScriptable<String, Object> answer = new MapScriptable<>();
            if (EVENTS[0].equals(handlerName)) {
                // The new fav_id is the store's size plus one, so saves into an empty store get 1,
                // 2 and 3 in turn.
                param.put("fav_id", (long) sSaved.size() + 1);
                // A second save with the same source id replaces the first entry.
                sSaved.put((String) param.get("source_id"), param);
                answer.put("result", true);
                answer.put("fav_id", param.get("fav_id"));
            } else if (EVENTS[1].equals(handlerName)) {
                JSONArray items = new JSONArray();
                // Each requested source id that is in the store gives one item with its fav_id, a
                // count of 1 and the id; ids that are not in the store are skipped.
                for (Object sourceId : (List<?>) param.get("source_ids")) {
                    MapScriptable saved = sSaved.get(sourceId);
                    if (saved != null) {
                        items.put(new JSONObject(Map.of("fav_id", saved.get("fav_id"), "count", 1, "source_id", sourceId)));
                    }
                }
                answer.put("items", items);
            } else {
                // Removes every entry whose fav_id equals the requested one; the result is true
                // only if something was removed.
                answer.put("result", sSaved.values().removeIf(saved -> saved.get("fav_id").equals(param.get("fav_id"))));
            }
            return answer;
        }
    }

    private RestServer mServer;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // The entries are copied so the announce creator can be replaced in the copy.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<>(ConfigUtils.getComponentEntries(null));
        final IJsonMapCreator announce = entries.get(ConfigUtils.ENTRY_ANNOUNCE);
        // The replacement builds the original announce map and adds one native entry. Namespace
        // "test" and name "collection" give the address "test.collection" that the events are
        // registered to below.
        entries.put(ConfigUtils.ENTRY_ANNOUNCE, () -> {
            Map<String, Object> map = announce.createMap();
            // The native list is copied and the stub entry is added to the copy, which is then put
            // back into the map.
            List<Object> natives = new ArrayList<>((List<Object>) map.get("native"));
            Map<String, Object> component = new HashMap<>();
            component.put("namespace", "test");
            component.put("name", "collection");
            Map<String, Object> entry = new HashMap<>();
            entry.put("component", component);
            entry.put("android", CollectionListener.class.getName());
            natives.add(entry);
            map.put("native", natives);
            return map;
        });
        // AppFactory starts again with its current config and the changed entries, so the stub
        // component is loaded.
        AppFactory.instance().init(AppFactory.instance().getApfConfig(), entries);
        CollectionListener.sSaved.clear();
    }

    @After
    public void tearDown() {
        // The test sets this static share URL, so it is reset here for later tests.
        WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL = "";
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void collectsReadsAndDeletesMicroblogs() throws Exception {
        assertTrue(AppFactory.instance().getComponent("com.nd.social.weibo") instanceof WeiboComponent);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogInfoExt m1 = microblog("m1", 0, "<m uid=\"7\">@Amy</m> see you");
        // With no one signed in and no events registered, adding and looking up both give null.
        assertNull(MicroblogFavoriteHelper.addFavorite(host, m1, new ViewConfig()));
        assertNull(MicroblogFavoriteHelper.getFavoriteInfo("m1"));

        signUp("amy", "Amy");
        long ben = signUp("ben", "Ben");
        Loopback.signIn("amy");
        for (String event : EVENTS) {
            AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), event, "test.collection", event, true);
        }
        m1.setUid(ben);
        // The first image has an empty dentry id; the saved dentryid "d2" shows that it is passed
        // over.
        m1.setImage(Arrays.asList(new MicroblogImage(""), new MicroblogImage("d2")));
        ViewConfig config = new ViewConfig();
        config.bizContextId = "class 3";
        FavoriteInfo first = MicroblogFavoriteHelper.addFavorite(host, m1, config);
        assertEquals(1L, first.getFavId());
        assertTrue(first.isFavorite());
        // The source id is "com.nd.social.weibo" followed directly by the microblog id.
        MapScriptable saved = CollectionListener.sSaved.get("com.nd.social.weibom1");
        // The title is the author's nick name, because the microblog's uid was set to Ben's id.
        assertEquals("Ben", saved.get("title"));
        // The detail link carries bizContextId URL-encoded: "class 3" becomes "class%203".
        assertEquals("cmp://com.nd.social.weibo/weiboDetailPage?id=m1&bizContextId=class%203", saved.get("link"));
        // The share URL is still empty here, so no web link is sent.
        assertFalse(saved.containsKey("link_web"));
        assertEquals("d2", saved.get("dentryid"));
        // Markup is stripped from the text: "<m uid=\"7\">@Amy</m> see you" becomes "@Amy see
        // you".
        assertEquals("@Amy see you", saved.get("text"));
        assertEquals("Microblog", saved.get("source"));

        // With a share URL set, link_web is that URL plus "?id=" and the microblog id.
        WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL = "https://weibo.test/share";
        MicroblogInfoExt m2 = microblog("m2", ben, "a video");
        m2.setVideoId("v2");
        // For a video microblog, the cover comes from video.image.imageid in the addition JSON.
        m2.setAddition("{\"video\": {\"image\": {\"imageid\": \"cover2\"}}}");
        MicroblogFavoriteHelper.addFavorite(host, m2, new ViewConfig());
        saved = CollectionListener.sSaved.get("com.nd.social.weibom2");
        assertEquals("cmp://com.nd.social.weibo/weiboDetailPage?id=m2", saved.get("link"));
        assertEquals("https://weibo.test/share?id=m2", saved.get("link_web"));
        assertEquals("cover2", saved.get("dentryid"));

        MicroblogInfoExt secret = microblog("m3", ben, "");
        secret.setVideoId("v3");
        // With a cipher set, no dentryid is sent even though the addition names an image. Instead,
        // local_path points to a non-empty local file.
        secret.setMicroBlogCipher("hidden");
        secret.setAddition("{\"video\": {\"image\": {\"imageid\": \"real3\"}}}");
        MicroblogFavoriteHelper.addFavorite(host, secret, new ViewConfig());
        saved = CollectionListener.sSaved.get("com.nd.social.weibom3");
        assertFalse(saved.containsKey("dentryid"));
        assertTrue(new File((String) saved.get("local_path")).length() > 0);

        // m9 was never saved, so only m1 and m2 come back. The keys are sorted before comparing
        // because a HashMap has no fixed order.
        HashMap<String, FavoriteInfo> found = MicroblogFavoriteHelper.getFavoriteInfoList(Arrays.asList("m1", "m2", "m9"));
        assertEquals(Arrays.asList("m1", "m2"), sorted(found.keySet()));
        assertEquals(2L, found.get("m2").getFavId());
        assertNull(MicroblogFavoriteHelper.getFavoriteInfo("m9"));

        // The second delete of fav 1 finds nothing and returns false; m3 keeps fav_id 3.
        assertTrue(MicroblogFavoriteHelper.deleteFavorite(host, 1L));
        assertFalse(MicroblogFavoriteHelper.deleteFavorite(host, 1L));
        assertNull(MicroblogFavoriteHelper.getFavoriteInfo("m1"));
        assertEquals(3L, MicroblogFavoriteHelper.getFavoriteInfo("m3").getFavId());
    }

    private static List<String> sorted(java.util.Collection<String> keys) {
        List<String> list = new ArrayList<>(keys);
        Collections.sort(list);
        return list;
    }

    /**
     * Builds a minimal microblog holding only an id, an author uid and the content.
     */
    private static MicroblogInfoExt microblog(String id, long uid, String content) {
        MicroblogInfoExt microblog = new MicroblogInfoExt();
        microblog.setId(id);
        microblog.setUid(uid);
        microblog.setContent(content);
        return microblog;
    }

    /**
     * Creates a user through an unsigned POST with the password "pw" and returns the id the server
     * assigned.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }
}
