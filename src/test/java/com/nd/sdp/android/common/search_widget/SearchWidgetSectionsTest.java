/*
 * Tests the sections the search page shows before any keyword, one set per portal code. setUp
 * starts a REST server. It points the widget's portal host and the weibo topic host at it and
 * installs the learning-resource search under /ele-search. It stores a weibo portal whose only
 * source is weibo_topic and an ele_search portal, three resources and two topics, each kept both
 * as a topic and as a hot topic. tearDown unbinds the search URL, re-inits AppFactory and stops
 * the server. The single test opens each portal in turn and reads its sections.
 */
package com.nd.sdp.android.common.search_widget;

import android.app.Activity;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The modules' sections of the search page before a search, each on its portal (from the
 * search-portal service): the microblog's hot topics and the learning resources' channels.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetSectionsTest {

    /**
     * The portal code is appended to this URI by open().
     */
    private static final String PAGE = "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search?portal_code=";
    private static final String PORTALS = "/portal/v0.1/portals";
    private static final String ELE = "/ele-search";
    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        // Each array is a component id, a setting key and its value.
        ComponentSettings.startWith(
                new String[]{SearchWidgetComponent.COMPONENT_ID, SearchPortalManager.HOST_KEY, mServer.url("/portal/v0.1")},
                new String[]{"com.nd.social.weibo", "topic_host", mServer.url("/weibo")});
        ElearningServer.installSearch(mServer, ELE);
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, mServer.url(ELE));
        ObjectNode weibo = JSON.objectNode().put("portal_code", "weibo").put("history_status", 0);
        // weibo_topic as the portal's source is what lets a clicked hot topic be searched on this
        // portal.
        weibo.putArray("source_items").add("weibo_topic");
        mServer.store().put(PORTALS, "weibo", weibo);
        mServer.store().put(PORTALS, "ele_search", JSON.objectNode().put("portal_code", "ele_search").put("history_status", 0));
        // Two exams and one course, so the channel section reads "exam (2)" and "course (1)".
        for (String type : new String[]{"exam", "exam", "course"}) {
            mServer.store().create(ELE + "/v1/resources", JSON.objectNode().put("resource_type", type));
        }
        // Topics go in both collections: /topics answers the topic search, /hot_topics feeds the
        // section shown before a search.
        topic("/weibo/topics", "1", "maths week", 3);
        topic("/weibo/topics", "2", "sports day", 1);
        topic("/weibo/hot_topics", "1", "maths week", 3);
        topic("/weibo/hot_topics", "2", "sports day", 1);
    }

    /**
     * The id is the store key; name and post_count are the fields the page shows.
     */
    private void topic(String collection, String id, String name, int posts) {
        mServer.store().put(collection, id, JSON.objectNode().put("name", name).put("post_count", posts));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, null);
        // Re-inits AppFactory with its current config so the component settings made in setUp
        // don't reach later tests.
        AppFactory.instance().init(AppFactory.instance().getApfConfig(), ConfigUtils.getComponentEntries(null));
        mServer.stop();
    }

    private static Activity open(String portal) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + portal);
        // Waits up to 1500 ms for the page the URI starts.
        return Screen.follow(null, 1500);
    }

    @Test
    public void eachPortalShowsItsModulesSections() throws Exception {
        Activity page = open("weibo");
        Screen.waitFor(() -> Screen.text(page).contains("Hot topics"));
        String screen = Screen.text(page);
        assertTrue(screen, screen.contains("Hot topics") && screen.contains("maths week") && screen.contains("sports day"));
        assertFalse(screen, screen.contains("Learning resources"));
        // a hot topic searches its topic on the portal's source
        SearchPages.find(page.getWindow().getDecorView(), "sports day").performClick();
        Screen.waitFor(() -> Screen.text(page).contains("#sports day#"));
        // "1 post" comes from sports day's post_count of 1.
        assertTrue(Screen.text(page), Screen.text(page).contains("Topics") && Screen.text(page).contains("1 post"));
        // "maths week" missing shows the search was for the clicked topic alone.
        assertFalse(Screen.text(page), Screen.text(page).contains("#maths week#"));
        page.finish();

        // The ele_search portal must show only the channels, with no hot-topic section.
        Activity channels = open("ele_search");
        Screen.waitFor(() -> Screen.text(channels).contains("Learning resources"));
        screen = Screen.text(channels);
        assertTrue(screen, screen.contains("Learning resources") && screen.contains("exam (2)") && screen.contains("course (1)"));
        assertFalse(screen, screen.contains("Hot topics"));

        // no hot topic: no section
        mServer.store().remove("/weibo/hot_topics", "1");
        mServer.store().remove("/weibo/hot_topics", "2");
        assertFalse(Screen.text(open("weibo")).contains("Hot topics"));
    }
}
