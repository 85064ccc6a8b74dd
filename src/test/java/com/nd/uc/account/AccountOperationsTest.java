package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.bean.AccountPublicInfo;
import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.internal.di.NdUcDagger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account operations before login: public infos of login names, whether an org user code is bound to a mobile. */
@RunWith(RobolectricTestRunner.class)
public class AccountOperationsTest {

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
    public void publicInfosAndMobileBinding() throws Exception {
        long gus = UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "gus").put("password", "pw")
                .put("nick_name", "Gus").put("org_user_code", "T001").put("mobile", "13800000002")).getLong("id");
        UcTestApp.createUser(mServer, "hal", "pw");
        IAccountManager accounts = NdUcDagger.instance.getIAccountManager();

        List<AccountPublicInfo> infos = accounts.getAccountPublicInfosByLoginCredentials(Arrays.asList("gus", "nobody"));
        assertEquals(1, infos.size());
        assertEquals(gus, infos.get(0).getAccountId());
        assertEquals("Gus", infos.get(0).getNickName());
        assertNull(accounts.getAccountPublicInfosByLoginCredentials(Collections.singletonList("nobody")));

        assertTrue(accounts.checkOrgUserCodeMatchMobile("T001", "school", 0, "13800000002", null));
        assertFalse(accounts.checkOrgUserCodeMatchMobile("T001", "school", 0, "13800000009", null));
    }
}
