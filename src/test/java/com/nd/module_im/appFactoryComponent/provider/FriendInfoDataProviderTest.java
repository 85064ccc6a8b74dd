/*
 * Puts two friends on a RestServer bound as the friend service address, has the IM SDK load the
 * friend list, then reads friends by uid through the GetFriendInfo data provider. The list must be
 * loaded before the provider is asked. tearDown clears the loaded friend records and unbinds the
 * address, so later tests start without them.
 */
package com.nd.module_im.appFactoryComponent.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The IM component's friend provider (com.nd.social.im.GetFriendInfo): a friend's uid and remark
 * name, from the friends the IM SDK keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoDataProviderTest {
    private static final String BASE = "/friend/v0.1";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, mServer.url(BASE));
        // The friends collection sits under the signed-in user's uri, and each friend is stored
        // with its uri as the key.
        String friends = BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends";
        mServer.store().put(friends, "2001", mapper.createObjectNode().put("uri", "2001").put("remark_name", "Tom"));
        mServer.store().put(friends, "2002", mapper.createObjectNode().put("uri", "2002").put("remark_name", "Ann"));
    }

    @After
    public void tearDown() throws Exception {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, null);
        mServer.stop();
    }

    @Test
    public void friendInfoOfFriendsAndNoneOfOthers() throws Exception {
        // Loads the friends from the server into the SDK, so 2001 and 2002 are known before the
        // provider is asked.
        _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1);
        IKvDataProvider provider = AppFactory.instance().getIApfData().getDataCenter()
                .getKvProvider("com.nd.social.im.GetFriendInfo");

        // The provider answers with uid and remarkname, and remarkname is taken from the stored
        // remark_name.
        assertEquals("{\"uid\":\"2001\",\"remarkname\":\"Tom\"}", provider.getString("2001"));
        assertEquals("{\"uid\":\"2002\",\"remarkname\":\"Ann\"}", provider.getString("2002"));
        // no friend, no uid
        assertNull(provider.getString("2009"));
        assertNull(provider.getString(""));
    }
}
