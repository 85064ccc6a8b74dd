/*
 * Tests which stored configuration item ConfigPresenter reads as the QA limit. A RestServer is
 * started for each test and its base URL is bound as the configuration centre's host. Items are
 * posted to its store under /v0.1/configs. askLimit builds a fresh presenter, calls getConfig and
 * idles the main looper until the callback fires. Answers pile up in mLimits, so each call reads
 * only the entry its own presenter added.
 */
package com.nd.hy.android.sdp.qa.view.qa.presenter;

import android.os.Looper;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.centralsdk.dao.ConfigCentralDao;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The QA limit that the QA component checks before its pages, from the configuration centre. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPresenterTest {

    private RestServer mServer;
    /**
     * Shared by every askLimit call in a test; its size before a call marks the index where that
     * call's answer will land.
     */
    private final List<Boolean> mLimits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, mServer.getBaseUrl());
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, null);
        mServer.stop();
    }

    private void store(String code, String limit) {
        ObjectNode item = JsonNodeFactory.instance.objectNode();
        item.put("format_code", code);
        item.put("biz_type", "");
        item.putObject("properties").put("user_qa_limit", limit);
        mServer.store().create("/v0.1/configs", item);
    }

    private boolean askLimit() throws InterruptedException {
        int asked = mLimits.size();
        ConfigPresenter presenter = new ConfigPresenter();
        presenter.setCallback(new ConfigPresenter.Callback() {
            @Override
            public void onUserQaLimit(boolean isUserQaLimit) {
                mLimits.add(isUserQaLimit);
            }
        });
        presenter.getConfig();
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s, idling the main looper each round so callbacks posted there can run; if
        // no answer comes, mLimits.get(asked) throws and the test fails.
        while (mLimits.size() == asked && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return mLimits.get(asked);
    }

    @Test
    public void theCentresLimitIsTheOneChecked() throws Exception {
        // another component's limit is not the QA one
        store("com.nd.sdp.component:ele-note", "true");
        assertEquals(false, askLimit());
        store("com.nd.sdp.component:ele-qa", "true");
        assertEquals(true, askLimit());
        // the centre cannot be reached: the limit last read stays
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, "http://127.0.0.1:1");
        assertEquals(true, askLimit());
    }
}
