/*
 * Runs the UC SDK's current-user, organisation directory, third-account and token calls against a
 * loopback UC service. Each test posts its own organisations, users and nodes straight to the
 * server before it signs in, and takes the ids from the server's replies. setUp configures the SDK
 * on a fresh server, and tearDown logs out before stopping it. Most reads pass a forceNet option
 * built with OtherParamsBuilder. Failures are checked through the error code or message on
 * NdUcSdkException. One test checks only the query of the last request the server received.
 */
package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.ThirdAccount;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.interfaces.IOrgManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.di.NdUcDagger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The signed-in user's own data (with its third-party accounts) and the organization directory, through signed requests. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * The server exists for one test; its store and last request are read directly in the checks.
     */
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.configureSdk();
    }

    @After
    public void tearDown() throws Exception {
        // Logout runs before the server stops, so no session is carried into the next test.
        NdUcDagger.instance.getIAuthenticationManager().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void currentUserAndDirectoryComeFromTheService() throws Exception {
        long orgId = UcTestApp.post(mServer, "/organizations", new JSONObject().put("org_name", "North School"))
                .getLong("id");
        // The user is posted with the org id and name that getCurrentUserInfo is later expected to
        // report.
        long uid = UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "eve").put("password", "pw")
                .put("nick_name", "Eve").put("org_id", orgId).put("org_name", "North School")).getLong("id");
        long nodeId = UcTestApp.post(mServer, "/organizations/" + orgId + "/orgnodes",
                new JSONObject().put("node_name", "Class 1")).getLong("id");
        NdUcDagger.instance.getIAuthenticationManager().login("eve", "pw", null, null);
        ICurrentUser user = NdUcDagger.instance.getIAuthenticationManager().getCurrentUser();

        CurrentUserInfo info = user.getCurrentUserInfo();
        assertEquals("Eve", info.getNickName());
        assertEquals(orgId, info.getOrgId());
        assertEquals("North School", info.getOrgName());
        // Only the prefix is checked: the server's UC base path, then /users/<uid>/avatar_url.
        assertTrue(user.getAvatarUrl(0).startsWith(mServer.url(UcSignIn.BASE_PATH) + "/users/" + uid + "/avatar_url"));

        // The new nick name is checked through a forceNet read of the same uid.
        user.updateNickName("Evelyn");
        IOrgManager org = NdUcDagger.instance.getIOrgManager();
        Map<String, Object> forceNet = OtherParamsBuilder.create().withForceNet(true).build();
        assertEquals("Evelyn", org.getUserInfo(uid, forceNet).getNickName());
        Org school = org.getOrgInfo(orgId, forceNet);
        assertEquals("North School", school.getOrgName());
        Node node = org.getNodeInfo(orgId, nodeId, forceNet);
        assertEquals("Class 1", node.getNodeName());

        try {
            // uid + 100 belongs to no posted user, so the service answers UC/USER_NOT_EXIST.
            org.getUserInfo(uid + 100, forceNet);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/USER_NOT_EXIST", e.getErrorCode());
        }
    }

    @Test
    public void aNodeMadeAsAChildIsFoundByItsId() throws Exception {
        long orgId = UcTestApp.post(mServer, "/organizations", new JSONObject().put("org_name", "North School")).getLong("id");
        UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "eve").put("password", "pw").put("org_id", orgId));
        String nodes = "/organizations/" + orgId + "/orgnodes/";
        long grade = UcTestApp.post(mServer, nodes + "0/childnodes", new JSONObject().put("node_name", "Grade 1")).getLong("id");
        // Class 1 is created under the id the service gave Grade 1.
        long group = UcTestApp.post(mServer, nodes + grade + "/childnodes", new JSONObject().put("node_name", "Class 1")).getLong("id");
        NdUcDagger.instance.getIAuthenticationManager().login("eve", "pw", null, null);

        Node node = NdUcDagger.instance.getIOrgManager().getNodeInfo(orgId, group, OtherParamsBuilder.create().withForceNet(true).build());
        assertEquals("Class 1", node.getNodeName());
        // The cast to NodeInternal exposes the parent id, which must be Grade 1's.
        assertEquals(grade, ((NodeInternal) node).getParentId());

        // a tag id past the int range
        long tagged = UcTestApp.post(mServer, nodes + grade + "/childnodes", new JSONObject().put("node_name", "Class 2")
                .put("tag_ids", new JSONArray().put(3000000000L))).getLong("id");
        // Reading this node must not fail on its 3000000000 tag, which is above Integer.MAX_VALUE
        // (2147483647).
        assertEquals("Class 2", NdUcDagger.instance.getIOrgManager().getNodeInfo(orgId, tagged, OtherParamsBuilder.create().withForceNet(true).build()).getNodeName());
    }

    @Test
    public void aTagFilterIsSentAsTheSearchFilterBesideTheTagSwitch() throws Exception {
        // Institution 7 is posted to the server before the search is made.
        UcTestApp.post(mServer, "/institutions", new JSONObject().put("inst_id", 7).put("app_id", "YOUR_APP_ID"));
        NdUcDagger.instance.getIOrgManager().searchUserWithinInst("Eve", 0, 10,
                OtherParamsBuilder.create().withTagFilter("student").withTag(true).build());
        // Only the outgoing query is checked: the value given to withTagFilter goes out as
        // tag_filter.
        assertEquals("student", mServer.lastRequest().query("tag_filter"));
    }

    @Test
    public void thirdAccountsAreBoundUnboundAndSignInAndAPersonAccountJoinsAnOrganization() throws Exception {
        IAuthenticationManager authentication = NdUcDagger.instance.getIAuthenticationManager();
        long uid = UcTestApp.createUser(mServer, "eve", "pw");
        authentication.login("eve", "pw", null, null);
        ICurrentUser orgUser = authentication.getCurrentUser();
        // The list follows binding order, so the weixin account is at index 1.
        orgUser.bindThirdAccount("qq-open-1", "qq-app", "qq", "qq-temp-token");
        orgUser.bindThirdAccount("wx-open-1", "wx-app", "weixin", "wx-temp-token");
        List<ThirdAccount> bound = orgUser.getBoundThirdAccounts();
        assertEquals(2, bound.size());
        assertEquals("wx-open-1", bound.get(1).getOpenId());
        assertEquals("weixin", bound.get(1).getSourcePlat());
        try {
            // Binding the same open id again is refused with UC/THIRD_ACCOUNT_BOUND.
            orgUser.bindThirdAccount("qq-open-1", "qq-app", "qq", "qq-temp-token");
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/THIRD_ACCOUNT_BOUND", e.getErrorCode());
        }
        // an org account cannot unbind: the SDK refuses before asking the service
        try {
            orgUser.unbindThirdAccount("qq-open-1", "qq-app", "qq");
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("Unsupport this method!!!", e.getMessage());
        }
        // Both bindings are still there after the refused unbind.
        assertEquals(2, orgUser.getBoundThirdAccounts().size());
        authentication.logout();

        // the bound account signs in; one nobody bound is refused
        authentication.thirdLogin("wx-open-1", "wx-app", "weixin", "wx-temp-token", null);
        // Signing in with the weixin binding gives eve's uid.
        assertEquals(uid, authentication.getCurrentUser().getCurrentUserId());
        authentication.logout();
        try {
            authentication.thirdLogin("wx-open-9", "wx-app", "weixin", "wx-temp-token", null);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/THIRD_ACCOUNT_NOT_EXIST", e.getErrorCode());
        }

        // a person account registered by mobile binds and unbinds
        NdUcDagger.instance.getISessionManager().sendSmsCode(ISessionManager.MOBILE_REGISTER, "13900000001", null, null);
        // The code is read from the store under mobile:0, the entry written by the MOBILE_REGISTER
        // send.
        String code = mServer.store().get(UcSignIn.BASE_PATH + "/sms_codes", "13900000001:0").path("sms_code").asText();
        authentication.registerByMobile("13900000001", code, "person-pw", null);
        // Registering by mobile gives a person account, read here through getPersonUser.
        ICurrentUser person = authentication.getPersonUser();
        person.bindThirdAccount("qq-open-2", "qq-app", "qq", "qq-temp-token");
        assertEquals("qq-open-2", person.getBoundThirdAccounts().get(0).getOpenId());
        person.unbindThirdAccount("qq-open-2", "qq-app", "qq");
        assertTrue(person.getBoundThirdAccounts().isEmpty());
        try {
            // A second unbind of the same account finds nothing bound and fails with
            // UC/THIRD_ACCOUNT_NOT_EXIST.
            person.unbindThirdAccount("qq-open-2", "qq-app", "qq");
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/THIRD_ACCOUNT_NOT_EXIST", e.getErrorCode());
        }

        // the person account joins an organization and is its user from then on
        long orgId = UcTestApp.post(mServer, "/organizations", new JSONObject().put("org_name", "East School"))
                .getLong("id");
        try {
            // orgId + 100 names no organisation, so the join fails before the real join below.
            authentication.joinOrg(orgId + 100, 1);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/ORG_NOT_EXIST", e.getErrorCode());
        }
        // Before joining, the person has no node paths.
        assertTrue(person.getNodePaths().isEmpty());
        authentication.joinOrg(orgId, 1);
        assertEquals(orgId, person.getNodePaths().get(0).getOrgId());
        // After the join the org user has the same uid as the person.
        assertEquals(person.getCurrentUserId(), authentication.getOrgUser().getCurrentUserId());
        assertEquals("East School", authentication.getCurrentUser().getCurrentUserInfo().getOrgName());

        // the person token is exchanged for a new org token of the same user; another user is refused
        String orgToken = authentication.getOrgUser().getMacToken().getAccessToken();
        try {
            // The fourth argument differs from the person's uid, so the exchange is denied.
            authentication.exchangeToken(1, person.getCurrentUserId(), null, person.getCurrentUserId() + 100, null);
            fail();
        } catch (NdUcSdkException e) {
            assertEquals("UC/AUTH_DENIED", e.getErrorCode());
        }
        authentication.exchangeToken(1, person.getCurrentUserId(), null, person.getCurrentUserId(), null);
        assertEquals(person.getCurrentUserId(), authentication.getOrgUser().getCurrentUserId());
        // The exchange keeps the same user but issues a new access token.
        assertNotEquals(orgToken, authentication.getOrgUser().getMacToken().getAccessToken());
    }
}
