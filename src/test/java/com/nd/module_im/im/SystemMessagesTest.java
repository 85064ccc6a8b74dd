/*
 * Checks that system notices in the conversation list take their text from the presenter class
 * registered for their command. Two presenter classes are registered in turn for the same command.
 * Then one notice with an unregistered command and one with the registered command are delivered.
 * The main tab must list the registered notice with the first presenter's text and the other with
 * empty text. The factory must also build a presenter for the stored message that gives the same
 * text.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.nd.component.MainActivity;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;
import com.nd.module_im.sysMsg.SysMsgPresenterFactory;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Observable;

import static org.junit.Assert.assertEquals;

/** System messages (ntf/json) in the conversation list: the presenter registered for their command gives their text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SystemMessagesTest {

    /** A group's "member joined" notice: "{name} joined". */
    public static class JoinedPresenter extends BaseSysMsgPresenter {
        public JoinedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View itemView) {
            super(context, message, itemView);
        }

        @Override
        public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
            // json is inherited from BaseSysMsgPresenter and holds the notice body; for
            // {"command":"TEST_MB_JOINED","name":"Tom"} this emits (true, "Tom joined").
            return Observable.just(Pair.create(true, (CharSequence) (json.optString("name") + " joined")));
        }
    }

    /** Registered second for the same command: not used. */
    public static class OtherPresenter extends JoinedPresenter {
        public OtherPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View itemView) {
            super(context, message, itemView);
        }

        @Override
        public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
            // Emits "other", so any row showing it would mean the second registration took effect.
            return Observable.just(Pair.create(true, (CharSequence) "other"));
        }
    }

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void aNoticeShowsAsItsCommandsPresenterTellsIt() throws Exception {
        Map<String, Class> presenters = new LinkedHashMap<>();
        presenters.put("TEST_MB_JOINED", JoinedPresenter.class);
        // The factory receives the map here; the same map is then changed and registered again.
        SysMsgPresenterFactory.getInstance().registerClasses(presenters);
        // put replaces the value for the existing key, so the second registration maps the command
        // to OtherPresenter.
        presenters.put("TEST_MB_JOINED", OtherPresenter.class);
        SysMsgPresenterFactory.getInstance().registerClasses(presenters);

        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.deliver("c-sys-unknown", EntityGroupType.P2P.getValue(), "4901",
                "Content-Type: ntf/json\n\n{\"command\":\"TEST_NO_SUCH\",\"name\":\"Ann\"}");
        // The unknown notice is sent first and over a second earlier, so the joined notice is the
        // newest row.
        Thread.sleep(1100);
        transport.deliver("c-sys-joined", EntityGroupType.P2P.getValue(), "4900",
                "Content-Type: ntf/json\n\n{\"command\":\"TEST_MB_JOINED\",\"name\":\"Tom\"}");
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-sys-joined") != null
                && _IMManager.instance.getConversation("c-sys-joined").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-sys-unknown") != null
                && _IMManager.instance.getConversation("c-sys-unknown").getLatestMessage() != null);

        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        Activity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = ChatListAndChatTest.find(tab.getWindow().getDecorView(), RecyclerView.class);
        Screen.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // "Tom joined" rather than "other" shows that the first class registered for a command is
        // the one used.
        Screen.waitFor(() -> "4900 (1): Tom joined".equals(ChatListAndChatTest.row(list, 0)));
        // a command no presenter is registered for shows no text
        assertEquals("4901 (1): ", ChatListAndChatTest.row(list, 1));

        // the text a chat row of the notice gets from its presenter
        SystemMessageImpl joined = (SystemMessageImpl) _IMManager.instance.getConversation("c-sys-joined").getLatestMessage();
        // Built with a null item view; first() blocks until the observable's first item, the
        // notice text.
        assertEquals("Tom joined", SysMsgPresenterFactory.getInstance().createPresenter(tab, joined, null)
                .getContentStringObservable().toBlocking().first().toString());
    }
}
