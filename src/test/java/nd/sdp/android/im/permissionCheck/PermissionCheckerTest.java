/*
 * Checks the send-permission interceptor found through AnnotationServiceLoader against a
 * RestServer that holds the permission record. permit() rewrites the im_message_send record with
 * an allowed flag and a message between checks. intercept answers null to let a message pass and a
 * FORBIDDEN InterceptResult carrying the service's message to stop it;
 * IMMessageQuitUserPermChecker.isAllowSend gives the same answer as an observable. The server is
 * stopped last, to show what happens when the service cannot be reached.
 */
package nd.sdp.android.im.permissionCheck;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.IMessageInterceptor;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The send-permission check, found as the message interceptor through the service loader. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    /**
     * The test expects the checker to read this path, for user 0.
     */
    private static final String PERMISSION = "/perm/v0.1/users/0/permissions";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, mServer.url("/perm/v0.1"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, null);
        mServer.stop();
    }

    private void permit(boolean allowed, String message) {
        mServer.store().put(PERMISSION, "im_message_send",
                new ObjectMapper().createObjectNode().put("allowed", allowed).put("message", message));
    }

    @Test
    public void messagesWaitForThePermissionButControlMessagesPass() throws Exception {
        // Takes the first interceptor the loader finds; the test relies on it being the permission
        // checker.
        IMessageInterceptor checker = AnnotationServiceLoader.load(IMessageInterceptor.class).iterator().next();
        IMMessage text = new IMMessage(new TextMessageBody("hello"));

        permit(true, "");
        // A null result means the interceptor lets the message go on.
        assertNull(checker.intercept(null, text));
        // toBlocking().first() waits for the observable's first value, so the request is done
        // before the assertion.
        assertTrue(IMMessageQuitUserPermChecker.getInstance().isAllowSend(MessageTransfer.translate(text)).toBlocking().first());

        permit(false, "Your account has left the organisation");
        // The record now says not allowed, so the interceptor stops the text message and passes
        // the service's message on.
        InterceptResult refused = checker.intercept(null, text);
        assertEquals(InterceptStatus.FORBIDDEN, refused.getStatus());
        assertEquals("Your account has left the organisation", refused.getErrorMsg());
        assertFalse(IMMessageQuitUserPermChecker.getInstance().isAllowSend(MessageTransfer.translate(text)).toBlocking().first());
        // typing is a control message: no permission needed (wrapped by the creator the IM core registered)
        assertNull(checker.intercept(null, new IMMessage(new ControlBody_Typing())));

        // the permission service unreachable: the check lets the message through
        mServer.stop();
        // The stored record still says not allowed, so this null comes from the failed request,
        // not from the record.
        assertNull(checker.intercept(null, text));
    }
}
