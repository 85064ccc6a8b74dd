/*
 * Deprecated history chat fragment that reuses ChatFragment_HistoryOld and only supplies a
 * ChatFragment_HistoryPresenter bound to itself. Each getPresenter call builds a new instance.
 */
package com.nd.module_im.im.fragment;

import android.support.annotation.NonNull;

import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_HistoryPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天消息展示界面
 */
@Deprecated
public class ChatFragment_History extends ChatFragment_HistoryOld {
    public ChatFragment_History() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    protected IChatFragment_HistoryPresenter getPresenter() {
        return new ChatFragment_HistoryPresenter(this);
    }

}
