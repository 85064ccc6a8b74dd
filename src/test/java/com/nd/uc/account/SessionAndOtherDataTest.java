/*
 * Exercises the UC SDK's session, other-data and tag managers against a loopback server, which is
 * started in setUp and stopped in tearDown. The first test ties an SMS code request to the current
 * session through the identify-code URI and the stored SMS record, then renews the session. The
 * second test checks the base URL and the server time. It writes agreements straight to the server
 * and reads them back both fresh and cached. It then reads an institution's tags before and after
 * the institution and its tags are posted.
 */
package com.nd.uc.account;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.uc.account.bean.Agreement;
import com.nd.uc.account.bean.ISession;
import com.nd.uc.account.bean.InstTag;
import com.nd.uc.account.interfaces.IOtherManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.di.NdUcDagger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Sessions and codes, the server time and agreements, and the institution's tags. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndOtherDataTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.configureSdk();
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    @Test
    public void sessionCarriesTheSmsCodeRequest() throws Exception {
        ISessionManager sessions = NdUcDagger.instance.getISessionManager();
        ISession session = sessions.getSession();
        // The identify-code URI is the server's base path plus the current session id, so it
        // changes whenever the session does.
        assertEquals(mServer.url(UcSignIn.BASE_PATH) + "/sessions/" + session.getSessionId() + "/identify_code",
                sessions.getIdentifyCodeUri());

        sessions.sendSmsCode(ISessionManager.MOBILE_REGISTER, "13800000001", null, null);
        // Exactly one SMS record is stored, and it carries both the mobile number and the id of
        // the session that asked for it.
        List<ObjectNode> sent = mServer.store().list(UcSignIn.BASE_PATH + "/sms_codes");
        assertEquals(1, sent.size());
        assertEquals("13800000001", sent.get(0).path("mobile").asText());
        assertEquals(session.getSessionId(), sent.get(0).path("session_id").asText());

        ISession renewed = sessions.refreshSession();
        // Refreshing hands out a session with a new id rather than returning the old one.
        assertNotEquals(session.getSessionId(), renewed.getSessionId());
    }

    @Test
    public void serverTimeAgreementsAndTags() throws Exception {
        IOtherManager other = NdUcDagger.instance.getIOtherManager();
        assertEquals(mServer.url(UcSignIn.BASE_PATH), other.getBaseUrl());
        // The loopback server runs on the same machine, so its time must be within 60000 ms of the
        // local clock.
        assertTrue(Math.abs(NdUcDagger.instance.getNdUcCmp().getOtherManager().getServerTime().getSysTime() - System.currentTimeMillis()) < 60000);

        // The language comes from the client library's accept language rather than a fixed value.
        JSONObject agreement = new JSONObject().put("language", ClientResourceUtils.getAppMafAcceptLanguage())
                .put("update_time", 10).put("items", new JSONArray().put(new JSONObject().put("ag_name", "Terms")));
        ClientResource cr = new ClientResource(mServer.url(UcTestApp.AGREEMENT_PATH + "/v2.0/agreement/YOUR_APP_ID"));
        // The set-up request goes out without an authorization header, since no user is logged in
        // here.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("items", new JSONArray().put(agreement)).toString());
        cr.put();
        // The first argument is the agreement type, as the comment further down shows. With false,
        // this call goes to the service and gives the list for type 0.
        List<Agreement> agreements = other.getAgreements(0, false);
        assertEquals("Terms", agreements.get(0).getItems().get(0).getAgName());
        // gone from the service: the cached list still answers
        mServer.store().remove(UcTestApp.AGREEMENT_PATH + "/v2.0/agreement", "YOUR_APP_ID");
        assertEquals("Terms", other.getAgreements(0, true).get(0).getItems().get(0).getAgName());
        // another type is not answered from that cache
        agreement.put("items", new JSONArray().put(new JSONObject().put("ag_name", "Privacy")));
        // The same app's record is replaced with a Privacy item; type 1 was never read before, so
        // it must come from the service.
        cr = new ClientResource(mServer.url(UcTestApp.AGREEMENT_PATH + "/v2.0/agreement/YOUR_APP_ID"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("items", new JSONArray().put(agreement)).toString());
        cr.put();
        assertEquals("Privacy", other.getAgreements(1, true).get(0).getItems().get(0).getAgName());

        // no institution for this app yet
        try {
            NdUcDagger.instance.getITagManager().getTags(0, 10);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/INSTITUTION_NOT_EXIST", e.getErrorCode());
        }
        // Institution 7 is bound to the app id used here, and two tags follow. Until this point
        // the tag request fails as shown above.
        UcTestApp.post(mServer, "/institutions", new JSONObject().put("inst_id", 7).put("app_id", "YOUR_APP_ID"));
        UcTestApp.post(mServer, "/institutions/7/tags", new JSONObject().put("tag_id", 1).put("tag_name", "Grade 1"));
        UcTestApp.post(mServer, "/institutions/7/tags", new JSONObject().put("tag_id", 2).put("tag_name", "Grade 2"));
        // With tags 1 and 2 stored, the arguments (1, 10) return only "Grade 2", so the first
        // argument skips one tag and the second allows up to ten.
        List<InstTag> tags = NdUcDagger.instance.getITagManager().getTags(1, 10);
        assertEquals(1, tags.size());
        assertEquals("Grade 2", tags.get(0).getTagName());
    }
}
