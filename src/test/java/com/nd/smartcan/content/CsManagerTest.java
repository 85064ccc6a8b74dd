package com.nd.smartcan.content;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import servers.ContentService;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The content service through CsManager: download addresses, sessions, upload then download. */
@RunWith(RobolectricTestRunner.class)
public class CsManagerTest {

    private RestServer mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument(CsManager.DOWNLOAD_BASEURL_KEY, null);
        GlobalHttpConfig.bindArgument(CsManager.UPLOAD_BASEURL_KEY, null);
        ClientResource cr = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "bob").put("password", "pw").toString());
        mUid = new JSONObject(cr.post()).getLong("id");
        UCManager.getInstance().login("bob", "pw");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void downloadAddressesComeFromTheBoundHost() {
        String base = mServer.url(ContentService.BASE_PATH) + "/";
        assertEquals(base + "download?dentryId=abc", CsManager.getDownCsUrlByRangeDen("abc"));
        assertEquals(base + "download?dentryId=abc&size=80&ext=png",
                CsManager.getDownCsUrlByRangeDen("abc", CsManager.CS_FILE_SIZE.SIZE_80, CsManager.CS_FILE_TYPE.PNG));
        assertEquals("", CsManager.getDownCsUrlByRangeDen(" "));
        assertEquals(base + "static/cscommon/avatar/7/7.jpg?size=120", CsManager.getRealAvatar(7, null, 120));
        // a download host of its own wins over the service host
        GlobalHttpConfig.bindArgument(CsManager.DOWNLOAD_BASEURL_KEY, "http://download.test/v0.1");
        try {
            assertEquals("http://download.test/v0.1/download?dentryId=abc", CsManager.getDownCsUrlByRangeDen("abc"));
        } finally {
            GlobalHttpConfig.bindArgument(CsManager.DOWNLOAD_BASEURL_KEY, null);
        }
    }

    @Test
    public void uploadThenDownloadGivesTheSameBytes() throws Exception {
        byte[] data = new byte[70000];
        new Random(7).nextBytes(data);
        UUID session = CsManager.getSession("notes", "/docs");
        Dentry dentry = CsManager.upload("notes", "/docs/a.bin", data, session);
        assertEquals("a.bin", dentry.getName());
        assertArrayEquals(data, download(CsManager.getDownCsUrlByRangeDen(dentry.getDentryId().toString())));

        // a session only writes under its own path
        try {
            CsManager.upload("notes", "/other/b.bin", data, session);
            fail("a path outside the session must be refused");
        } catch (ResourceException e) {
            assertEquals(403, e.getStatus().getCode());
        }

        // the current user's avatar is uploaded the same way and read back from its address
        byte[] avatar = "avatar bytes \u00ff\u0000".getBytes("ISO-8859-1");
        User me = UCManager.getInstance().getCurrentUser().getUser();
        me.setAvatar(null, avatar);
        assertArrayEquals(avatar, download(UCManager.getInstance().getAvatarWithUid(mUid, null, 80)));
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
