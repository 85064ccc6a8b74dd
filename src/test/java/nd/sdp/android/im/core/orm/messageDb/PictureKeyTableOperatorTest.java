/*
 * Checks PictureKeyTableOperator, which keeps one key row per picture message of a conversation
 * and pages through them in time order. setUp gives the SDK an Android context and uid 42 before
 * any table access, and tearDown sets the uid back to 0. picture() builds an SDPMessageImpl that
 * opts in through isSavePictureKey and names its file, while a plain SDPMessageImpl is expected to
 * store nothing. message() sets time to msgId times 1000, so ascending time and ascending msgId
 * give the same order.
 */
package nd.sdp.android.im.core.orm.messageDb;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureKeyTableOperatorTest {

    @Before
    public void setUp() {
        IMSDKGlobalVariable.setContext(RuntimeEnvironment.getApplication());
        IMSDKGlobalVariable.setUid(42L);
    }

    @After
    public void tearDown() {
        IMSDKGlobalVariable.setUid(0L);
    }

    @Test
    public void pictureMessagesAreKeptPerConversationInTimeOrder() {
        // Five pictures in c1 with msgIds 1 to 5 and names p1.jpg to p5.jpg.
        for (int i = 1; i <= 5; i++) {
            PictureKeyTableOperator.savePictureKey(picture("c1", i, "p" + i + ".jpg"));
        }
        // An uppercase extension in another conversation; it must not show in c1's pages, and
        // isVideo later accepts "MP4".
        PictureKeyTableOperator.savePictureKey(picture("c2", 9, "movie.MP4"));
        // A plain message that does not opt in; the count of 3 after two deletes shows it was
        // never stored.
        PictureKeyTableOperator.savePictureKey(new SDPMessageImpl(message("c1", 7)));

        // Offset 1 and count 2 skip msgId 1 and return 2 and 3, oldest first.
        List<PictureKeyMessage> page = PictureKeyTableOperator.getPictureKeyList("c1", 1, 2);
        assertEquals(2, page.size());
        assertEquals(2, page.get(0).getMsgId());
        assertEquals("p3.jpg", page.get(1).getName());

        // Keys after 3 in c1 are 4 and 5, so a limit of 10 still yields two, starting at 4.
        List<PictureKeyMessage> after = PictureKeyTableOperator.getPictureKeyListAfter("c1", 3, 10);
        assertEquals(2, after.size());
        assertEquals(4, after.get(0).getMsgId());
        // Before 4 with a limit of 2 gives the nearest two, 2 and 3, still in ascending order.
        List<PictureKeyMessage> before = PictureKeyTableOperator.getPictureKeyListBefore("c1", 4, 2);
        assertEquals(2, before.size());
        assertEquals(2, before.get(0).getMsgId());
        assertEquals(3, before.get(1).getMsgId());

        // Deletes by picture id, which is the conversation id, an underscore and the msgId, as the
        // "c_1" check below shows.
        PictureKeyTableOperator.deletePictureKey("c1_2");
        PictureKeyTableOperator.deletePictureKey(picture("c1", 5, "p5.jpg"));
        // Five stored, two deleted (msgIds 2 and 5), three left.
        assertEquals(3, PictureKeyTableOperator.getPictureKeyList("c1", 0, 10).size());
        assertTrue(PictureKeyTableOperator.isVideo(
                PictureKeyTableOperator.getPictureKeyList("c2", 0, 1).get(0).getName()));
    }

    @Test
    public void keysOnlyForPictureMessagesAndNamesByExtension() {
        // A message that does not opt in gives no key at all.
        assertNull(PictureKeyTableOperator.getPictureKeyByMessage(new SDPMessageImpl(message("c", 1))));
        PictureKeyMessage key = PictureKeyTableOperator.getPictureKeyByMessage(picture("c", 1, "a.gif"));
        assertEquals("c_1", key.getPictureId());
        assertTrue(PictureKeyTableOperator.isGif(key.getName()));
        assertFalse(PictureKeyTableOperator.isGif("a.png"));
        assertFalse(PictureKeyTableOperator.isVideo("gif"));
        // null is answered false, without an exception.
        assertFalse(PictureKeyTableOperator.isVideo(null));
    }

    private static IMMessage message(String conversationId, long msgId) {
        IMMessage message = new IMMessage();
        message.setConversationId(conversationId);
        message.setMsgId(msgId);
        message.setTime(msgId * 1000);
        return message;
    }

    private static SDPMessageImpl picture(String conversationId, long msgId, final String name) {
        return new SDPMessageImpl(message(conversationId, msgId)) {
            @Override
            public boolean isSavePictureKey() {
                return true;
            }

            @Override
            public String getPictureKeyName() {
                return name;
            }
        };
    }
}
