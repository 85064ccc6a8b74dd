/*
 * Runs the search widget's search page against a Loopback server set up with the course and search
 * services, a resource-type template for exam and video, three resources and a search portal.
 * setUp binds the search and counter base URLs and restarts the factory with two components' hosts
 * pointing at the server. It then waits until both templates are loaded. tearDown unbinds the
 * URLs, restarts the factory with its normal entries and stops the server. One test searches
 * through the portal and switches to the video tab; the other searches a single provider limited
 * to video.
 */
package com.nd.sdp.android.common.search_widget;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.refactor.elearning.carlibrary.SdpConfigUtil;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempFactoty;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.CoursesServer;
import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learning resources' search on its portal: the results' cards, with the provider's own tabs
 * (one for each kind of resource found) above them; a tab searches that kind again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetEleTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String SEARCH = "/ele-search";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        CoursesServer.install(mServer, CoursesServer.RESOURCE_CONFIG_PATH);
        ElearningServer.installSearch(mServer, SEARCH);
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, mServer.url(SEARCH));
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.COUNTER_BASE_URL_KEY, mServer.url("/ele-counter"));
        // Both types share the Scenes10 scene and the Temp14 template; each label maps to a field
        // path of a resource, either the title under unit_info or stars.
        for (String type : new String[]{"exam", "video"}) {
            mServer.store().create(CoursesServer.RESOURCE_CONFIG_PATH + "/v1/resource_types", json("{'resource_type':'" + type
                    + "','language':'zh-CN','templates':[{'scenes_code':'Scenes10','template_code':'Temp14',"
                    + "'content':{'label01':'vdata.unit_info.title','label02':'vdata.unit_info.title','label03':'vdata.stars'}}]}"));
        }
        // Two exams and one video, each with "safety" in its title, so one keyword matches all
        // three.
        resource("exam", "Fire safety exam");
        resource("exam", "Water safety exam");
        resource("video", "Safety video");
        // The portal names one source item, the provider that the first test's page searches.
        mServer.store().put("/portal/v0.1/portals", "ele_search", json("{'portal_code':'ele_search','history_status':0,"
                + "'source_items':['ele_all_provider_id']}"));
        // Each array holds a component id, a property key and a value; tearDown undoes this
        // restart of the factory.
        ComponentSettings.startWith(
                new String[]{"com.nd.sdp.component.el-rescard", SdpConfigUtil.RESOURCE_CONFIG_HOST, mServer.url(CoursesServer.RESOURCE_CONFIG_PATH)},
                new String[]{SearchWidgetComponent.COMPONENT_ID, SearchPortalManager.HOST_KEY, mServer.url("/portal/v0.1")});
        // The templates load asynchronously. The loop waits up to 10 000 ms for both, idling the
        // main looper every 20 ms, and goes on without failing if they never arrive.
        long end = System.currentTimeMillis() + 10000;
        while ((TempFactoty.INSTANCE.getTempData("examScenes10") == null || TempFactoty.INSTANCE.getTempData("videoScenes10") == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void resource(String type, String title) throws Exception {
        mServer.store().create(SEARCH + "/v1/resources", json("{'resource_type':'" + type + "','stars':4,'unit_info':{'title':'" + title + "'}}"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.COUNTER_BASE_URL_KEY, null);
        // Re-initialising with the normal entries drops the hosts that startWith set.
        AppFactory.instance().init(AppFactory.instance().getApfConfig(), ConfigUtils.getComponentEntries(null));
        Loopback.stop(mServer);
    }

    @Test
    public void aTabSearchesItsKindOfResourceAgain() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search?portal_code=ele_search");
        Activity page = Screen.follow(null, 1000);
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText("safety");
        page.findViewById(R.id.search_widget_btn_search).performClick();
        // Results arrive asynchronously, so the wait needs both kinds in the page text and a tab
        // layout with three tabs for the two kinds found.
        Screen.waitFor(() -> Screen.text(page).contains("Fire safety exam") && Screen.text(page).contains("Safety video")
                && find(page.getWindow().getDecorView()) != null
                && find(page.getWindow().getDecorView()).getTabLayout().getTabCount() == 3);
        TabLayout tabs = find(page.getWindow().getDecorView()).getTabLayout();
        assertTrue(String.valueOf(tabs.getTabAt(2).getText()), "video".contentEquals(tabs.getTabAt(2).getText()));

        // Selecting the video tab runs the search again for that kind only: the exams leave the
        // page and the video stays.
        tabs.getTabAt(2).select();
        Screen.waitFor(() -> !Screen.text(page).contains("Fire safety exam"));
        assertTrue(Screen.text(page), Screen.text(page).contains("Safety video"));
        assertFalse(Screen.text(page), Screen.text(page).contains("Water safety exam"));
    }

    @Test
    public void aSingleChannelSearchFindsItsTypeOnly() throws Exception {
        // No portal here: the providers and group_type parameters limit the search to video, so no
        // text containing "exam" may appear.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search?providers=ele_single_provider_id&group_type=video");
        Activity page = Screen.follow(null, 1000);
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText("safety");
        page.findViewById(R.id.search_widget_btn_search).performClick();
        Screen.waitFor(() -> Screen.text(page).contains("Safety video"));
        assertFalse(Screen.text(page), Screen.text(page).contains("exam"));
    }

    /**
     * Depth-first search for the first ExtTabLayout at or under view, or null if there is none.
     */
    private static ExtTabLayout find(View view) {
        if (view instanceof ExtTabLayout) {
            return (ExtTabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExtTabLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns every single quote into a double quote so JSON can be written inside Java strings
     * without escapes; no value may contain an apostrophe, as it would become a quote too.
     */
    private static ObjectNode json(String text) throws Exception {
        return (ObjectNode) MAPPER.readTree(text.replace('\'', '"'));
    }
}
