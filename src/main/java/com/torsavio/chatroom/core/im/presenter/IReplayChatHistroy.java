package com.torsavio.chatroom.core.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * Where a replay's chat view reads its messages from: a page of limit messages from an offset.
 */
public interface IReplayChatHistroy {

    /**
     * The offset counts the messages already read. For example, (20, 20) reads messages 20 to 39.
     */
    Observable<List<ISDPMessage>> getHistoryMessages(int offset, int limit);
}
