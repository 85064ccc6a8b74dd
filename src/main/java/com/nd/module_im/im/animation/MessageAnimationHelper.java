/*
 * Keeps a once-only auto-play flag for message animations in each message's extra values, with
 * three states: unset, AutoPlay and NoPlay. setAutoPlay(true) only marks a message that has no
 * value yet, so a message already set to NoPlay is never re-armed. consumeAutoPlay reads AutoPlay
 * and flips it to NoPlay, so the animation is reported at most once. The class also loads the
 * themed bubble drawable for sent messages.
 */
package com.nd.module_im.im.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public final class MessageAnimationHelper {

    private static final String KEY_MSG_ANIMATION_AUTO_PLAY = "KEY_MSG_ANIMATION_AUTO_PLAY";
    private static final String AutoPlay = "AutoPlay";
    private static final String NoPlay = "NoPlay";

    public MessageAnimationHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * With flag true, a value is written only when none exists. With flag false, only AutoPlay is
     * downgraded to NoPlay, so an unset message stays unset.
     */
    public static void setAutoPlay(ISDPMessage msg, boolean flag){
        if(msg == null) return;
        String v = msg.getExtraValue(KEY_MSG_ANIMATION_AUTO_PLAY);
        if(flag){
            if(TextUtils.isEmpty(v)){
                msg.addExtValue(KEY_MSG_ANIMATION_AUTO_PLAY,AutoPlay,false);
            }
        }else{
            if(AutoPlay.equals(v)){
                msg.addExtValue(KEY_MSG_ANIMATION_AUTO_PLAY,NoPlay,false);
            }
        }
    }

    /**
     * Returns true once per AutoPlay mark: the call rewrites the mark to NoPlay, so a second call
     * on the same message returns false.
     */
    public static boolean consumeAutoPlay(ISDPMessage msg){
        if(msg != null && AutoPlay.equals(msg.getExtraValue(KEY_MSG_ANIMATION_AUTO_PLAY))){
            setAutoPlay(msg,false);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Resolves the theme attribute to a resource id first, then loads it through the partial-skin
     * utilities so skins can replace it.
     */
    public static Drawable getSendBubbleDrawable(Context context){
        final int bg = ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_send_bg_selector);
        return ChatPartialSkinUtils.getDrawable(context,bg);
    }
}
