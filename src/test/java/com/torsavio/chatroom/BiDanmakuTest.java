/*
 * Checks how BiDanmakuCreator turns chat messages into danmaku. A text message, a REWARD, a
 * LIVE_VIP_BARRAGE and an unknown command each go through packDanmaku. The results are printed and
 * then checked for text, priority, live flag, image spans, padding and background. A second test
 * adds a fragment to an activity, removes it, and then hands it a message, which must not throw.
 */
package com.torsavio.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.torsavio.chatroom.core.bidanmaku.BiDanmakuCreator;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

import static org.junit.Assert.assertEquals;

/** The danmaku that the chat room floats over the video for a text, a reward and a VIP danmaku. */
@RunWith(RobolectricTestRunner.class)
public class BiDanmakuTest extends AnnSignedIn {

    @Test
    public void eachMessageBecomesItsDanmaku() {
        Context context = RuntimeEnvironment.getApplication();
        BiDanmakuCreator creator = new BiDanmakuCreator(context);
        // A semi-transparent colour passed to every packDanmaku call; only the VIP danmaku is
        // checked to carry it as its background.
        int fanBackground = Color.parseColor("#80ff8800");

        BaseDanmaku text = creator.packDanmaku(context, new BaseDanmaku(),
                new TextMessageImpl(new IMMessage(new TextMessageBody("hello"))), false, fanBackground);
        // The sender is Ann's id from sign-in, so the text shows her nick name; this is the only
        // call passing true, and its danmaku is the one checked with isLive true.
        BaseDanmaku reward = creator.packDanmaku(context, new BaseDanmaku(), new ChatMessagesTest.CustomMessage(
                "{\"cmd\":\"REWARD\",\"message\":{\"sender\":\"" + mAnn + "\",\"amount\":50}}"), true, fanBackground);
        BaseDanmaku vip = creator.packDanmaku(context, new BaseDanmaku(), new ChatMessagesTest.CustomMessage(
                "{\"cmd\":\"LIVE_VIP_BARRAGE\",\"message\":{\"user_id\":\"" + mAnn + "\",\"msg\":\"hi\",\"vip_level\":2}}"),
                false, fanBackground);
        // An unknown command still yields a danmaku, whose text is empty.
        BaseDanmaku unknown = creator.packDanmaku(context, new BaseDanmaku(),
                new ChatMessagesTest.CustomMessage("{\"cmd\":\"NO_SUCH\"}"), false, fanBackground);
        System.out.println("danmaku try: [" + text.text + "] p" + text.priority + " | [" + reward.text + "] p"
                + reward.priority + " live " + reward.isLive + " | [" + vip.text + "] p" + vip.priority + " pad "
                + vip.padding + " | [" + unknown.text + "]");

        assertEquals("hello", text.text.toString());
        assertEquals(0, text.priority);
        assertEquals("Ann gave 50 coins", reward.text.toString().trim());
        assertEquals(1, reward.priority);
        assertEquals(true, reward.isLive);
        // the fan badge: the avatar (default art, icons load off the main thread only), the VIP 2 tag, the text
        assertEquals(" [head] [vip] Ann: hi ", vip.text.toString());
        // Two image spans: the avatar and the VIP tag, which stand in the text as [head] and
        // [vip].
        assertEquals(2, ((Spanned) vip.text).getSpans(0, vip.text.length(), CenterAlignImageSpan.class).length);
        // Padding is read from the creator rather than from a danmaku, after the VIP danmaku was
        // built.
        assertEquals(10, creator.getPadding());
        assertEquals(fanBackground, vip.backgroundColor);
        assertEquals("", unknown.text.toString());
    }

    @Test
    public void aRemovedDanmakuLayerIgnoresALateMessage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmartLiveBiDanmakuFragment danmaku = SmartLiveBiDanmakuFragment.newInstance("", "");
        // commitNow applies the add and the remove at once, so the fragment is already detached
        // when the late message arrives; the test passes if addDanmaku returns without throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, danmaku).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(danmaku).commitNow();
        danmaku.addDanmaku(new TextMessageImpl(new IMMessage(new TextMessageBody("late"))), false, 0);
    }
}
