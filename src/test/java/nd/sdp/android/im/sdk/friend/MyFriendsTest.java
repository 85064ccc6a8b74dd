/*
 * Checks MyFriends from _IMManager against a RestServer that holds two friends of the current
 * user: pages by tag, friends kept locally, a friend request sent and the add policy read. setUp
 * binds the friend URL and stores 2001 (tag 1, remark 张三) and 2002 (tag 2, Bob). The test
 * subscribes to FriendOpManager's stream before the first read, so the inited event of the load is
 * seen. After the first read it removes a friend from the server to show that reads are answered
 * from what was kept. tearDown deletes FriendRecord rows, so the next test starts with no kept
 * friends, then unbinds the URL and stops the server.
 */
package nd.sdp.android.im.sdk.friend;

import android.support.v4.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;
import rx.Subscription;
import rx.functions.Action1;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The user's friends behind _IMManager.getMyFriends(), kept from the friend service. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {

    private static final String BASE = "/friend/v0.1";
    private RestServer mServer;
    private final ObjectMapper mMapper = new ObjectMapper();

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, mServer.url(BASE));
        // The paths use whatever uri the SDK holds as current; the test reads it the same way
        // wherever it builds a path.
        String me = IMSDKGlobalVariable.getCurrentUri();
        mServer.store().put(BASE + "/users/" + me + "/friends", "2001", mMapper.createObjectNode()
                .put("uri", "2001").put("conv_id", "c2001").put("remark_name", "张三").put("tag_id", 1));
        mServer.store().put(BASE + "/users/" + me + "/friends", "2002", mMapper.createObjectNode()
                .put("uri", "2002").put("conv_id", "c2002").put("remark_name", "Bob").put("tag_id", 2));
    }

    @After
    public void tearDown() throws Exception {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_FRIEND_URL, null);
        mServer.stop();
    }

    @Test
    public void friendsComeFromTheServiceAndAreKeptAndRequestsAreSent() throws Exception {
        MyFriends friends = _IMManager.instance.getMyFriends();
        final List<FriendOp> ops = new ArrayList<>();
        Subscription subscription = FriendOpManager.getInstance().getFriendOpKeepAction()
                .subscribe(new Action1<Pair<FriendOp, Friend>>() {
                    @Override
                    public void call(Pair<FriendOp, Friend> pair) {
                        ops.add(pair.first);
                    }
                });
        try {
            // Tag -1 with size -1 is expected to return every friend: both stored ones.
            assertEquals(2, friends.getFriendListByPage(-1L, 0, -1).getList().size());
            List<Friend> tagged = friends.getFriendListByPage(1L, 0, -1).getList();
            assertEquals(1, tagged.size());
            // The test expects "zs" as the sort key for the remark 张三.
            assertEquals("zs", tagged.get(0).getSimpleSequencer());
            // Offset 1 and size 1 give the second friend of the full list, Bob.
            assertEquals("Bob", friends.getFriendListByPage(-1L, 1, 1).getList().get(0).getRemarkName());
            // The whole load emits a single op, inited.
            assertEquals(1, ops.size());
            assertEquals(FriendOp.inited, ops.get(0));
        } finally {
            subscription.unsubscribe();
        }
        // kept: read again without the service's list
        mServer.store().remove(BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends", "2001");
        assertEquals("c2001", friends.getFriendLocal("2001").getConvId());
        assertEquals("Bob", FriendCacheManager.getInstance().getFriend("2002").getRemarkName());
        // An unknown uri answers null, not an exception.
        assertNull(friends.getFriendLocal("2009"));

        FriendRequest request = new FriendRequest();
        request.uri = "2003";
        request.note = "hi";
        request.state = -1;
        assertTrue(friends.addFriend(request));
        // The request was posted to the user's friend_requests collection on the server.
        assertEquals("2003", mServer.store().list(BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri()
                + "/friend_requests").get(0).get("uri").asText());

        // the policy the service keeps; none kept is an error the caller shows
        try {
            friends.getAddFriendPolicy();
            fail("no policy kept");
        } catch (ResourceException expected) {
        }
        // The policy is stored under /policies, keyed by the user's uri; after that the read
        // returns 1.
        mServer.store().put(BASE + "/policies", IMSDKGlobalVariable.getCurrentUri(), mMapper.createObjectNode().put("policy", 1));
        assertEquals(1, friends.getAddFriendPolicy());
    }
}
