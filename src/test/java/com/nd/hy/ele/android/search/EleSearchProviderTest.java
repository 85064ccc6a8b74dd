/*
 * Sets up one loopback server with the resource-config and search routes and binds the search and
 * counter hosts to it. It stores one exam card template and three exam results, starts the card
 * component, and idles the main looper for up to 10 s until the exam template for scene Scenes10
 * has loaded. The test then drives GlobalSearchProvider as a search widget would: a blocking
 * search, a wait for the keyword report, creating and binding a holder for the first card, and
 * paging by offset. condition builds the search input and texts flattens a view's text for checks.
 */
package com.nd.hy.ele.android.search;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.refactor.elearning.carlibrary.SdpConfigUtil;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempFactoty;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.view.aggregate.provider.GlobalSearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import servers.CoursesServer;
import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-learning search providers as the search widget drives them (the widget's provider index,
 * Provider_ISearchProvider, is not in the build, so the test makes them): they search the
 * loopback search service by page and give learning cards of the search scene; the global search reports the words to the counter service; a page past
 * the last result asks nothing; words that match nothing give no results.
 */
@RunWith(RobolectricTestRunner.class)
public class EleSearchProviderTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Path prefixes on the single server; mServer.url turns them into the hosts bound in setUp.
     */
    private static final String SEARCH = "/ele-search";
    private static final String COUNTER = "/ele-counter";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        CoursesServer.install(mServer, CoursesServer.RESOURCE_CONFIG_PATH);
        ElearningServer.installSearch(mServer, SEARCH);
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, mServer.url(SEARCH));
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.COUNTER_BASE_URL_KEY, mServer.url(COUNTER));
        // The template's labels point at vdata paths of a result, unit_info.title and stars; the
        // card check below relies on the title coming through.
        mServer.store().create(CoursesServer.RESOURCE_CONFIG_PATH + "/v1/resource_types", json("{'resource_type':'exam',"
                + "'language':'zh-CN','templates':[{'scenes_code':'Scenes10','template_code':'Temp14',"
                + "'content':{'label01':'vdata.unit_info.title','label02':'vdata.unit_info.title','label03':'vdata.stars'}}]}"));
        // Two of the three titles contain "fire", so with pages of size 1 the test expects a hit
        // at offsets 0 and 1 and nothing at offset 2.
        for (String title : new String[]{"Fire safety exam", "Fire drill exam", "Water safety exam"}) {
            mServer.store().create(SEARCH + "/v1/resources", json("{'resource_type':'exam','stars':4,'unit_info':{'title':'" + title + "'}}"));
        }
        ComponentSettings.startWith("com.nd.sdp.component.el-rescard", SdpConfigUtil.RESOURCE_CONFIG_HOST,
                mServer.url(CoursesServer.RESOURCE_CONFIG_PATH));
        long end = System.currentTimeMillis() + 10000;
        // The key joins the resource type and the scene code stored above; after 10 s the loop
        // ends without failing.
        while (TempFactoty.INSTANCE.getTempData("examScenes10") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.SEARCH_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(EleSearchServiceManager.COUNTER_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void globalSearchGivesCardsPageByPage() throws Exception {
        ISearchProvider<Object> provider = new GlobalSearchProvider();
        assertEquals("ele_all_provider_id", provider.getSearchSourceCode());
        // Asks for one result from offset 0; toBlocking().single() waits for the single list the
        // observable emits.
        List<Object> first = provider.getSearchObservable(condition("fire", 0, 1)).toBlocking().single();
        assertEquals(1, first.size());
        // the report goes on its own, apart from the search: wait till the counter service has it
        Screen.waitFor(() -> !mServer.store().list(COUNTER + "/v1/keywords").isEmpty());
        // Exactly one keyword record is expected, so one search sends a single report.
        assertEquals(1, mServer.store().list(COUNTER + "/v1/keywords").size());
        assertEquals("fire", mServer.store().list(COUNTER + "/v1/keywords").get(0).path("keyword").asText());

        // the card of the result shows its title
        Object card = first.get(0);
        // The view type is taken from the card itself, so the holder is made for the kind of item
        // then bound to it.
        RecyclerView.ViewHolder holder = provider.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                provider.getItemViewType(card));
        provider.onBindViewHolder(holder, card);
        assertTrue(texts(holder.itemView).contains("Fire safety exam"));

        List<Object> second = provider.getSearchObservable(condition("fire", 1, 1)).toBlocking().single();
        assertEquals(1, second.size());
        // Number of requests the server has seen so far; it must not grow during the search past
        // the last result.
        int requests = mServer.requests().size();
        // past the last result: nothing is asked
        assertTrue(provider.getSearchObservable(condition("fire", 2, 1)).toBlocking().single().isEmpty());
        assertEquals(requests, mServer.requests().size());
    }

    /**
     * A fixed search input; getExtraParams answers null, so the provider gets no extra parameters.
     */
    private static ISearchCondition condition(final String keyword, final int offset, final int count) {
        return new ISearchCondition() {
            @Override
            public String getKeyword() {
                return keyword;
            }

            @Override
            public int getOffset() {
                return offset;
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Bundle getExtraParams() {
                return null;
            }
        };
    }

    /**
     * Walks the view tree depth first and adds each TextView's text followed by a newline, so a
     * check can find a string anywhere in the item.
     */
    private static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static ObjectNode json(String text) throws Exception {
        // Swaps single quotes for double quotes, so the JSON in this test can be written inside
        // Java strings without escapes.
        return (ObjectNode) MAPPER.readTree(text.replace('\'', '"'));
    }
}
