package com.torsavio.chatroom.impl.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.torsavio.smartbaseutils.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The chat room of a broadcast under its player: the messages of the room (as the chat-room display
 * words them) and a line to send one. What it shows depends on its {@link MODE}; the screen it is in
 * hears of each message through {@link ChatUIInterface}.
 */
public class SmartLiveChatFragment extends Fragment implements View.OnClickListener {

    /** Nothing (no right to read), the messages only, the input only (landscape), or both. */
    public enum MODE {
        EMPTY_MODE, READ_MODE, INPUT_MODE, FULL_MODE
    }

    /** What the chat reads of the play screen. */
    public interface SmartLiveMainCallback {
        LivePlayMsg getLivePlayMsg();

        int getChatRoomMemberNum();
    }

    private MODE mode;
    private String roomId;
    private IConversation conversation;
    private Subscription receivedSubscription;
    private final List<CharSequence> lines = new ArrayList<CharSequence>();
    private ArrayAdapter<CharSequence> adapter;
    private CustomMessageFactory messageFactory;
    /**
     * Kept so that a visibility set before onCreateView is applied once the view exists.
     */
    private int historyVisibility = View.GONE;
    protected ListView lvMessages;
    protected View llInput;
    protected EditText etInput;
    private TextView tvEmpty;
    private View tvHistory;
    private View tvRedpacket;

    /** The mode the chat starts in. */
    public MODE getLayoutMode() {
        return MODE.FULL_MODE;
    }

    /** How the chat looks; the plain look by default. */
    public ChatFragmentAttr getChatFragmentAttr() {
        return new ChatFragmentAttr.Builder().build();
    }

    /** The anchor of the broadcast, when the chat knows it. */
    public String IGetAnchorId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_chat, container, false);
        messageFactory = new CustomMessageFactory(getActivity());
        lvMessages = (ListView) view.findViewById(R.id.lv_chat_messages);
        llInput = view.findViewById(R.id.ll_chat_input);
        etInput = (EditText) view.findViewById(R.id.et_chat_input);
        tvEmpty = (TextView) view.findViewById(R.id.tv_chat_empty);
        tvHistory = view.findViewById(R.id.tv_chat_history);
        adapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.live_item_chat_message, lines);
        lvMessages.setAdapter(adapter);
        tvRedpacket = view.findViewById(R.id.tv_chat_redpacket);
        view.findViewById(R.id.btn_chat_send).setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvRedpacket.setOnClickListener(this);
        ChatFragmentAttr attr = getChatFragmentAttr();
        if (attr.getEmptyLayoutBgRes() != 0) {
            tvEmpty.setBackgroundResource(attr.getEmptyLayoutBgRes());
        }
        // A mode given to setShowMode before the view existed wins over getLayoutMode().
        if (mode == null) {
            mode = getLayoutMode();
        }
        applyMode();
        tvHistory.setVisibility(historyVisibility);
        return view;
    }

    public void setShowMode(MODE mode) {
        this.mode = mode;
        // Before the view exists only the field is set; onCreateView applies it later.
        if (getView() != null) {
            applyMode();
        }
    }

    private void applyMode() {
        lvMessages.setVisibility(mode == MODE.READ_MODE || mode == MODE.FULL_MODE ? View.VISIBLE : View.GONE);
        llInput.setVisibility(mode == MODE.INPUT_MODE || mode == MODE.FULL_MODE ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(mode == MODE.EMPTY_MODE ? View.VISIBLE : View.GONE);
    }

    /** Whether the earlier messages of the room may be loaded. */
    public void setChatHistroyVisibility(int visibility) {
        historyVisibility = visibility;
        if (tvHistory != null) {
            tvHistory.setVisibility(visibility);
        }
    }

    /** Enters the chat room: its messages come in from now on. */
    public void setChatRoomId(String roomId) {
        this.roomId = roomId;
        // A null conversation means the room cannot be entered. The screen hears onChatError and
        // nothing is subscribed.
        conversation = _IMManager.instance.createConversation(null, roomId, EntityGroupType.GROUP, null);
        if (conversation == null) {
            if (getActivity() instanceof ChatUIInterface) {
                ((ChatUIInterface) getActivity()).onChatError();
            }
            return;
        }
        final String conversationId = conversation.getConversationId();
        // A second call, e.g. for another room, drops the old stream so the messages of two rooms
        // never mix.
        if (receivedSubscription != null) {
            receivedSubscription.unsubscribe();
        }
        receivedSubscription = _IMManager.instance.getMsgReceived()
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        // Null messages and messages of other conversations are filtered out.
                        return message != null && conversationId.equals(message.getConversationId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        // Runs on the main thread because the list and its adapter are touched
                        // here.
                        show(message);
                        if (getActivity() instanceof ChatUIInterface) {
                            ((ChatUIInterface) getActivity()).onMessageReceived(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends this subscription. No more messages arrive until
                        // setChatRoomId is called again.
                        if (getActivity() instanceof ChatUIInterface) {
                            ((ChatUIInterface) getActivity()).onChatError();
                        }
                    }
                });
        // Reported as soon as the subscription is made; no answer from the room is awaited.
        if (getActivity() instanceof ChatUIInterface) {
            ((ChatUIInterface) getActivity()).onLoginSuccess();
        }
    }

    public String getRoomId() {
        return roomId;
    }

    /** Adds a message to the list as the chat-room display words it. */
    protected void show(ISDPMessage message) {
        if (messageFactory == null) {
            return;
        }
        // Messages that the factory words as empty are left out of the list.
        CharSequence line = messageFactory.translate(getActivity(), message, 0, false);
        if (!TextUtils.isEmpty(line)) {
            lines.add(line);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chat_send) {
            send(etInput.getText());
        } else if (v.getId() == R.id.tv_chat_history) {
            loadEarlierMessages();
        } else if (v.getId() == R.id.tv_chat_redpacket && conversation != null) {
            // The member count is 0 when the activity does not supply it.
            int members = getActivity() instanceof SmartLiveMainCallback
                    ? ((SmartLiveMainCallback) getActivity()).getChatRoomMemberNum() : 0;
            SmartLiveSDPManager.sendRedpacket(getActivity(), conversation.getConversationId(), roomId, String.valueOf(members));
        }
    }

    /** Sends a line to the chat room; an empty line or a room not entered yet is refused with a word. */
    protected void send(CharSequence text) {
        Activity activity = getActivity();
        // A line of only whitespace counts as empty.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            RemindUtils.instance.showMessage(activity, R.string.live_chat_input_empty);
            return;
        }
        if (conversation == null) {
            RemindUtils.instance.showMessage(activity, R.string.live_chat_not_entered);
            return;
        }
        ISDPMessage message = MessageTransfer.translate(new IMMessage(new TextMessageBody(text.toString())));
        // On refusal the input is kept, so the user can retry. The message is shown only after it
        // is accepted.
        if (!conversation.sendMessage(message)) {
            RemindUtils.instance.showMessage(activity, R.string.live_chat_send_fail);
            return;
        }
        etInput.setText("");
        show(message);
        if (activity instanceof ChatUIInterface) {
            ((ChatUIInterface) activity).onMessageSend(message);
        }
    }

    private void loadEarlierMessages() {
        if (conversation == null) {
            return;
        }
        // Asks for up to 20 earlier messages, and a null answer loads nothing.
        List<ISDPMessage> earlier = conversation.getEarlierMessages(null, 20);
        if (earlier == null) {
            return;
        }
        // Walks from last to first, inserting each at index 0, so the batch keeps its order above
        // the current lines. For example, [a,b,c] becomes a, b, c, then the old lines.
        for (int i = earlier.size() - 1; i >= 0; i--) {
            CharSequence line = messageFactory.translate(getActivity(), earlier.get(i), 0, false);
            if (!TextUtils.isEmpty(line)) {
                lines.add(0, line);
            }
        }
        adapter.notifyDataSetChanged();
        // Hidden after one load; only setChatHistroyVisibility shows it again.
        tvHistory.setVisibility(View.GONE);
    }

    /** Whether the broadcast takes rewards; the chat of this tree has no reward entry to show. */
    public void enableExtra(boolean enable) {
    }

    /** Whether the chat offers sending a red packet into the room (the red envelope component's page). */
    public void enableRedpacket(boolean enable) {
        // Before the view exists, this call has no effect and is not remembered.
        if (tvRedpacket != null) {
            tvRedpacket.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /** The chat keeps no touch of the screen for itself. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /** Back leaves the input when it is focused, else the screen handles it. */
    public boolean onBackPressed() {
        // Returns true when the back press was used to clear the input's focus.
        if (etInput != null && etInput.hasFocus()) {
            etInput.clearFocus();
            return true;
        }
        return false;
    }

    /** Leaves the chat room. */
    public void onFinish() {
        // Nulled after unsubscribing, so a second call does nothing.
        if (receivedSubscription != null) {
            receivedSubscription.unsubscribe();
            receivedSubscription = null;
        }
    }
}
