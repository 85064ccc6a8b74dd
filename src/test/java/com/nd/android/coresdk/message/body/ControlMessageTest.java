/*
 * Feeds recall control messages straight into IMSDKMessageUtils.onMessageReceived, with no
 * transport, against a message saved in the database of uid 2002. The recall names its target by
 * time, so recall(time) hits the saved message while recall(time + 1) matches nothing. The test
 * polls the stored recall flag, then sends the first recall again and checks that
 * MessageDispatcher's recalled stream saw a single local id.
 */
package com.nd.android.coresdk.message.body;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Recall;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;

/** A recall control message received: the recalled message is marked, kept so and announced once. */
@RunWith(RobolectricTestRunner.class)
public class ControlMessageTest {

    /**
     * A copy-on-write list is used because the recalled stream may call the subscriber off the
     * test thread.
     */
    private final List<String> mRecalled = new CopyOnWriteArrayList<>();
    private Subscription mSubscription;

    @Before
    public void setUp() {
        // Selects the per-user database file, so this must run before any database call.
        IMSDKGlobalVariable.setUid(2002);
        mSubscription = MessageDispatcher.instance.getMsgRecalled().subscribe(new Action1<IMessage>() {
            @Override
            public void call(IMessage message) {
                mRecalled.add(((IMMessage) message).getLocalMsgID());
            }
        });
    }

    @After
    public void tearDown() {
        mSubscription.unsubscribe();
        IMDbUtils.close();
        IMSDKGlobalVariable.setUid(0);
    }

    private static IMMessage recall(long msgTime) {
        ControlBody_Recall body = new ControlBody_Recall();
        // The JSON names the target by msg_time and the recaller by uid; msgId 99 belongs to the
        // control itself, not to the target.
        body.setContent("{\"msg_time\":" + msgTime + ",\"recaller_uid\":\"3001\"}");
        IMMessage control = new IMMessage(body);
        control.setConversationId("c1");
        control.setMsgId(99);
        return control;
    }

    @Test
    public void recallMarksTheMessageAndIsAnnouncedOnce() throws Exception {
        ConversationBean bean = new ConversationBean();
        bean.setLocalConversationId("c1");
        bean.setConversationId("c1");
        ConversationDbOperator.saveOrUpdateConversation(bean);
        // 7L << 32 = 30064771072, which follows the msgId << 32 shape the other tests use for
        // times.
        long time = 7L << 32;
        IMMessage original = new IMMessage(new TextMessageBody("oops"));
        original.setConversationId("c1");
        original.setMsgId(7);
        original.setTime(time);
        MessageDbOperator.saveOrUpdate(original);

        IMSDKMessageUtils.onMessageReceived(recall(time));
        IMSDKMessageUtils.onMessageReceived(recall(time + 1));
        // Polls up to 100 times at 20 ms until recall flag 5 is stored.
        for (int i = 0; i < 100 && MessageDbOperator.getMessageByMsgId("c1", 7).getRecallFlag() != 5; i++) {
            Thread.sleep(20);
        }
        assertEquals(5, MessageDbOperator.getMessageByMsgId("c1", 7).getRecallFlag());
        assertEquals("3001", MessageDbOperator.getMessageByMsgId("c1", 7).getExtValue("recaller_uid"));
        // a second recall of the same message, and one of a message that is not there, change nothing
        IMSDKMessageUtils.onMessageReceived(recall(time));
        // "c1_7" is conversation c1 plus msgId 7, and it appears once only.
        assertEquals("[c1_7]", mRecalled.toString());
    }
}
