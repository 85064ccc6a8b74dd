/*
 * Checks that VoteTabPresenter turns the categories stored on a local REST server into tabs and
 * stamps each tab with the business context passed to getTabs. It also checks that the presenter
 * keeps the tabs for later calls and reports an error when the request fails. The view writes each
 * tab into mShown as "show/type/context". setUp starts the server and registers its URL as the
 * vote component's host, and tearDown stops it.
 */
package com.nd.sdp.android.ndvote.module.votelist.presenter;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.ndvote.module.votelist.view.IVoteTabView;
import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;

/** The tabs of the vote list are the vote categories of the loopback vote service. */
@RunWith(RobolectricTestRunner.class)
public class VoteTabPresenterTest {

    private static final String BASE = "/vote/v0.1";
    private RestServer mServer;
    private final List<String> mShown = new ArrayList<>();

    private final IVoteTabView mView = new IVoteTabView() {
        @Override
        public void showTabs(List<VoteCategory> tabs) {
            for (VoteCategory tab : tabs) {
                // A category stored with show "All" and type "all", requested under "ctx-1", reads
                // "All/all/ctx-1". The context comes from getTabs, not from the stored record.
                mShown.add(tab.getShow() + "/" + tab.getType() + "/" + tab.getBizContextId());
            }
        }

        @Override
        public void getTabsError(String message) {
            mShown.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        ComponentProperties.startFactoryWith(VoteRequireUrl.COMPONENT_ID, VoteRequireUrl.HOST_KEY, mServer.url(BASE));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theCategoriesBecomeTabsInTheirBusinessContext() throws Exception {
        mServer.store().create(BASE + "/categories", JsonNodeFactory.instance.objectNode().put("type", "all").put("show", "All"));
        mServer.store().create(BASE + "/categories", JsonNodeFactory.instance.objectNode().put("type", "class").put("show", "My class"));
        VoteTabPresenter presenter = new VoteTabPresenter(mView);
        presenter.getTabs("ctx-1");
        // Runs the screen for 500 ms so that the asynchronous answer reaches showTabs before the
        // assertion.
        Screen.follow(null, 500);
        assertEquals("[All/all/ctx-1, My class/class/ctx-1]", mShown.toString());

        // the tabs are kept: asking again needs no service
        mServer.stop();
        mShown.clear();
        // The server is already stopped, so two entries can only come from the tabs the presenter
        // kept. There is no wait before the check, so those tabs must be delivered during this
        // call.
        presenter.getTabs("ctx-1");
        assertEquals(2, mShown.size());
    }

    @Test
    public void aFailedCategoriesRequestIsAnError() throws Exception {
        // The server is stopped before the first request, so no tabs can be kept and getTabsError
        // is the only possible answer. waitFor blocks until any callback has written.
        mServer.stop();
        new VoteTabPresenter(mView).getTabs("ctx-1");
        Screen.waitFor(() -> !mShown.isEmpty());
        assertEquals("[error]", mShown.toString());
    }
}
