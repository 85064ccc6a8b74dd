/*
 * Shows a replay's stored chat as plain text lines. The caller hands in the history source through
 * setReplayChatHistroy before the view is built. onViewCreated asks that source for the first
 * page, turns each message into text and adds it to the list's adapter on the main thread. The
 * subscription is kept so onDestroyView can cancel a request still running.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.torsavio.chatroom.core.im.presenter.IReplayChatHistroy;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The chat of a replay: the messages kept with the replay, read a page at a time from its
 * {@link IReplayChatHistroy}; nothing can be sent.
 */
public class LiveRePlayChatHistroyFragment extends BaseFragment {

    /**
     * Only one page, from offset 0, is ever requested.
     */
    private static final int PAGE_SIZE = 20;

    private IReplayChatHistroy replayChatHistroy;
    private Subscription subscription;

    /**
     * Must be called before onViewCreated; a source set later is never read.
     */
    public void setReplayChatHistroy(IReplayChatHistroy replayChatHistroy) {
        this.replayChatHistroy = replayChatHistroy;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_replay_chat;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter wraps this list directly, so rows appear by adding to the list and then
        // notifying the adapter.
        final List<CharSequence> lines = new ArrayList<CharSequence>();
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.live_item_chat_message, lines);
        ((ListView) view.findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        // Without a source the list stays empty and nothing is requested.
        if (replayChatHistroy == null) {
            return;
        }
        final CustomMessageFactory factory = new CustomMessageFactory(getActivity());
        // Results move to the main thread before they touch the adapter, since Android views may
        // only be changed there.
        subscription = replayChatHistroy.getHistoryMessages(0, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> messages) {
                        for (ISDPMessage message : messages) {
                            // Each message becomes one text row through the message factory.
                            lines.add(factory.translate(getActivity(), message, 0, false));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    // Handling the error here keeps RxJava from raising
                    // OnErrorNotImplementedException; the rows already shown stay as they are.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Null when no source was set, since then no request was started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
