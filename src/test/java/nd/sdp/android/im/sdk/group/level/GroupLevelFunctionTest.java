/*
 * Runs GroupLevelFunction against a local RestServer. setUp points the group base URL at the
 * server and stores three grade records. The test checks that the feature starts off, that the
 * first lookup fetches the levels and turns it on, and that kept levels answer after the server is
 * emptied. tearDown logs the singleton out, unbinds the URL and stops the server.
 */
package nd.sdp.android.im.sdk.group.level;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.GroupConfig;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group levels: fetched from the group service once, kept, and the feature turned on. */
@RunWith(RobolectricTestRunner.class)
public class GroupLevelFunctionTest {

    private RestServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url("/group/v0.1"));
        ObjectMapper mapper = new ObjectMapper();
        // The third record gets level 0 and an empty name, so the server holds Bronze at 1, Silver
        // at 2 and a nameless level 0.
        String[] names = {"Bronze", "Silver", ""};
        for (int i = 0; i < names.length; i++) {
            ObjectNode level = mapper.createObjectNode().put("level", i == 2 ? 0 : i + 1).put("name", names[i]);
            mServer.store().create("/group/v0.1/grades", level);
        }
    }

    @After
    public void tearDown() {
        // Resets the singleton before the server goes away, so kept levels and the enabled flag do
        // not reach another test.
        GroupLevelFunction.getInstance().logout();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        mServer.stop();
    }

    @Test
    public void levelsAreFetchedKeptAndTurnTheFeatureOn() {
        GroupLevelFunction levels = GroupLevelFunction.getInstance();
        // Before any lookup nothing is fetched and the feature reads as off.
        assertFalse(levels.isEnable().toBlocking().first());

        // This first lookup triggers the fetch, which also turns on the flag in GroupConfig.
        assertEquals("Silver", levels.getGroupLevelById(mContext, 2).getName());
        assertTrue(GroupConfig.getInstance().isGroupLevelEnable());
        assertTrue(levels.isEnable().toBlocking().first());

        // kept: read without the service; a level of 0 or one the service lacks has no definition
        mServer.store().clear();
        assertEquals("Bronze", levels.getGroupLevelById(mContext, 1).getName());
        // Level 0 gives null even though the server held a record with level 0.
        assertNull(levels.getGroupLevelById(mContext, 0));
        assertNull(levels.getGroupLevelById(mContext, 9));
    }
}
