/*
 * Configures the chat panel used in entertainment mode. It always uses the full layout, supplies
 * colours, images and the visitor nickname prefix through ChatFragmentAttr, and reports as anchor
 * id whatever was last given to setAnthorId.
 */
package com.nd.sdp.live.impl.play.fragment;

import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.impl.im.fragment.YLSmartLiveChatFragment;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;

/**
 * @des 娱乐模式：聊天界面
 */
public class EntertainmentLiveChatFragment extends YLSmartLiveChatFragment {
    /**
     * Anchor id as given to setAnthorId; it is null until set and IGetAnchorId returns it
     * unchanged.
     */
    String anthorId;

    public String getAnthorId() {
        return anthorId;
    }

    public void setAnthorId(String anthorId) {
        this.anthorId = anthorId;
    }

    @Override
    public MODE getLayoutMode() {
        return MODE.FULL_MODE;
    }

    @Override
    public ChatFragmentAttr getChatFragmentAttr() {
        // A new attribute set is built on each call, with a transparent status background and the
        // configured visitor nickname prefix.
        return new ChatFragmentAttr.Builder()
                .serverStatusBgColorRes(android.R.color.transparent)     //状态背景
                .serverStatusTextColorRes(R.color.color4)                //状态字颜色
                .emptyLayoutBgRes(R.drawable.ndl_live_play_background)   //空白界面
                .emptyLayoutIconRes(R.drawable.ndl_details_icon_welcome) //空白界面图标
                .emptyLayoutTipColorRes(R.color.hawking_live_chat_empty_tip_text)
                .listNameTextColorRes(R.color.color7)                    //聊天昵称
                .listMsgTextColorRes(R.color.color7)                     //主内容
                .listMsgSecondTextColorRes(R.color.color13)              //次级文字
                .nickNamePrefix(SmartLiveComConfig.getsSmartLiveVisitorNicknamePrefix())  //设置昵称为数字后前缀
                .build();
    }

    @Override
    public String IGetAnchorId() {
        return getAnthorId();
    }
}
