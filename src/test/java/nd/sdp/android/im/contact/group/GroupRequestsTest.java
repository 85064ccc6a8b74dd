/*
 * Binds the group base URL and the recommend URL to a local RestServer. It then sends an
 * interest-group join, an uninterest and two role grants, and checks what the server stored at
 * each path.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.contact.group.dao.InterestGroupJoinDao;
import nd.sdp.android.im.contact.group.dao.InterestGroupUninterestDao;
import nd.sdp.android.im.contact.group.http_post_param.JoinInterestGroupCont;
import nd.sdp.android.im.contact.group.model.InterestGroupJoinRequest;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupGrankDao;
import servers.RestServer;

import static org.junit.Assert.assertEquals;

/** Interest groups (join, uninterest) and role grants go to the group services' addresses. */
@RunWith(RobolectricTestRunner.class)
public class GroupRequestsTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        // This URL ends with a slash and the recommend URL does not, yet both lead to the
        // single-slash paths checked below.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url("/group/v0.1/"));
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, mServer.url("/recommend/v0.1"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, null);
        mServer.stop();
    }

    @Test
    public void joinLeaveAndGrantReachTheirGroups() throws Exception {
        // The join body carries rid 7 and is stored under group 42's join action; the reply's
        // status is 0.
        InterestGroupJoinRequest joined = new InterestGroupJoinDao("42").post(new JoinInterestGroupCont(7), null, InterestGroupJoinRequest.class);
        assertEquals(0, joined.getStatus());
        // An empty map is posted; only the stored record's existence is checked.
        new InterestGroupUninterestDao(43L).post(java.util.Collections.emptyMap(), null, String.class);
        // Roles go as the one-element array [3], and the members as given.
        new GroupGrankDao().post(42L, Arrays.asList("1001", "1002"), 3);
        // no members: no role is sent
        new GroupGrankDao().post(44L, null, 3);

        List<ObjectNode> joins = mServer.store().list("/recommend/v0.1/groups/42/actions/join");
        assertEquals(7L, joins.get(0).get("rid").asLong());
        assertEquals(1, mServer.store().list("/recommend/v0.1/groups/43/actions/uninterest").size());
        ObjectNode grant = mServer.store().list("/group/v0.1/groups/42/roles/actions/grant").get(0);
        assertEquals("[3]", grant.get("roles").toString());
        assertEquals("[\"1001\",\"1002\"]", grant.get("members").toString());
        // Group 44 still gets a grant record; only its roles array is empty.
        assertEquals("[]", mServer.store().list("/group/v0.1/groups/44/roles/actions/grant").get(0).get("roles").toString());
    }
}
