/*
 * Shows a conversation's message history in a RecyclerView and pages in more messages when
 * scrolling stops at either end. Touch down and up record the drag direction, and the scroll
 * listener then asks the presenter for older messages below mLocalMin or newer ones from
 * mLocalMax. The presenter answers through onMessageGet, which drops duplicates and superseded
 * replace messages, widens the mLocalMin..mLocalMax id window, and appends or prepends the batch.
 * notifyToResult then restores the scroll position and hides the loading header and footer. The
 * visible header or footer also acts as an in-flight flag that blocks a second request in the same
 * direction.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.adapter.MessageListAdapter;
import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_HistoryPresenterOld;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天记录
 *
 */
public class ChatFragment_HistoryOld extends AbstractChatFragment implements IChatFragment_HistoryPresenter.IView {
    /**
     * 消息ID
     */
    public static final String KEY_MSG_ID = "msgId";
    /**
     * Bundle keys under which the id window is saved and restored across recreation.
     */
    public static final String KEY_MAX_ID = "max";
    public static final String KEY_MIN_ID = "min";
    public static final int REQUEST_SELECT_MSGS = 10001;

    private static final String TAG = "ChatFragment_HistoryOld";
    /**
     * 每页大小
     */
    private static final int PAGE_SIZE = 15;
    /**
     * A value of -1 means no touch-down is pending; onTouchDown sets it and onTouchUp consumes it.
     */
    private int mLastDownY = -1;
    /**
     * Set after requesting a whole saved range, so that onMessageGet accepts a batch larger than
     * PAGE_SIZE.
     */
    private boolean mIsRestore = false;
    /**
     * Read from the "selector" argument; it switches the adapter to checkable mode and makes
     * onFinish return the selection.
     */
    private boolean mUseSelector = false;

    /**
     * 选择的消息
     */
    public static final String SELECTED_MESSAGES = "selected_messages";

    /**
     * 获取更早的View
     */
    private View mHeaderView;
    /**
     * 获取更晚的View
     */
    private View mFooterView;

    /**
     * 当前界面内聊天记录最大的id
     */
    private long mLocalMax;

    /**
     * 当前界面内聊天记录最小id
     */
    private long mLocalMin;

    /**
     * 当前第一个可见聊天记录，用来做翻页时候定位
     */
    protected ISDPMessage mFirstVisibleMessage;

    /**
     * True when the last gesture ended lower on screen than it started, which decides whether an
     * idle list loads at its top or its bottom.
     */
    private boolean mIsPullDown;

    private IChatFragment_HistoryPresenter mPresenter;

    /**
     * 滑动监听,负责在合适时候调用{@link #getMoreMessage(long, int, boolean)}加载新的数据
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            // Only the idle state triggers loading, so no requests are made while the list is
            // still flinging.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://当屏幕停止滚动时
                    Logger.d("history", "SCROLL_STATE_IDLE:" + mIsPullDown);
                    // With nothing shown there is no id window to extend, so this returns before
                    // the super call.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        return;
                    }
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mIsPullDown) {
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            // A window starting at id 1 is treated as the start of the
                            // conversation, so no earlier request is made.
                            if (mLocalMin == 1) {
                                ToastUtils.display(getContext(), R.string.im_chat_history_no_more);
                                return;
                            }
                            // The first visible message is captured before loading so that
                            // notifyToResult can keep it in place after the insert.
                            getFirstVisibleMessage(layoutManager);
                            // The query starts just below the window, e.g. for a window of 40..54
                            // it becomes getMoreMessage(39, 15, true).
                            getMoreMessage(mLocalMin - 1, PAGE_SIZE, true);
                        }
                    } else {
                        // Newer messages are only requested when the last adapter item is visible.
                        if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                            getFirstVisibleMessage(layoutManager);
                            getMoreMessage(mLocalMax, PAGE_SIZE, false);
                        }
                    }
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        private void getFirstVisibleMessage(final LinearLayoutManager layoutManager) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so this bounds
            // check leaves the anchor null in that case.
            if (firstPosition > -1 && firstPosition < adapter.getMessages().size()) {
                mFirstVisibleMessage = adapter.getMessages().get(firstPosition);

            } else {
                mFirstVisibleMessage = null;
            }
        }
    };

    public ChatFragment_HistoryOld() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mHeaderView = findViewById(R.id.llGetEarlier);
        mFooterView = findViewById(R.id.llGetNewer);
        mListView = (RecyclerView) findViewById(R.id.lv_message_history);
        // Any touch on the list hides the keyboard; returning false leaves the scroll handling to
        // the RecyclerView.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                ActivityUtil.hideSoftInput(getActivity());
                return false;
            }
        });
    }

    @Override
    protected void initOtherParams(final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        // Zero means no target message was given, and the latest page is loaded instead.
        long msId = 0;
        ArrayList<ISDPMessage> data = null;
        List<ISDPMessage> checkedMessage = new ArrayList<ISDPMessage>();

        if (arguments != null) {
            mConversationId = arguments.getString("CONVERSATION_ID");
            msId = arguments.getLong(KEY_MSG_ID);
            mUseSelector = arguments.getBoolean("selector", false);
            if (mUseSelector) {
                checkedMessage = (List<ISDPMessage>) arguments.getSerializable(SELECTED_MESSAGES);
            }
        }

        // Sets the empty-window sentinels so the first result's ids replace them through Math.min
        // and Math.max.
        initLocalMsgId();


        if (savedInstanceState != null) {
            // A conversation id from the arguments takes precedence over the saved one.
            if (savedInstanceState.containsKey("CONVERSATION_ID") && TextUtils.isEmpty(mConversationId)) {
                mConversationId = savedInstanceState.getString("CONVERSATION_ID");
            }
            if (savedInstanceState.containsKey("msg")) {
                data = (ArrayList<ISDPMessage>) savedInstanceState.getSerializable("msg");
            }

            if (savedInstanceState.containsKey(KEY_MAX_ID)) {
                mLocalMax = savedInstanceState.getLong(KEY_MAX_ID);
            }
            if (savedInstanceState.containsKey(KEY_MIN_ID)) {
                mLocalMin = savedInstanceState.getLong(KEY_MIN_ID);
            }
        }

        // Without a conversation the host activity is finished and the method returns before the
        // presenter and adapter are created.
        mConversation = _IMManager.instance.getConversation(mConversationId);
        if (mConversation == null) {
            getActivity().finish();
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }

        mPresenter = getPresenter();


        if (data == null) {
            data = new ArrayList<ISDPMessage>();
        }

        if (mUseSelector) {
            adapter = new MessageListAdapter(getActivity(), data, checkedMessage);
        } else {
            adapter = new MessageListAdapter(getActivity(), data);
        }

        adapter.setAudioClickListener(this);
        mlistManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mlistManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(mlistManager);
        mListView.addOnScrollListener(scrollListener);
        mListView.setAdapter(adapter);

        hideFooterAndHeader();

        // Fetching is skipped when saved messages were restored into the adapter.
        if (adapter.getMessages().size() == 0) {
            // A positive max means a window was saved (the sentinel is Long.MIN_VALUE). The whole
            // range is requested at once, e.g. for a saved 100..130 the call is
            // getMoreMessage(130, 31, true). The window is then reset so the reply rebuilds it,
            // and mIsRestore lets the oversized batch through.
            if (mLocalMax > 0) {
                Log.d(TAG, "initOtherParams: from " + mLocalMax + ",to " + mLocalMin);
                getMoreMessage(mLocalMax, (int) (mLocalMax - mLocalMin + 1), true);
                mIsRestore = true;
                initLocalMsgId();//重置id列表
            } else {
                if (msId == 0) {
                    // Long.MAX_VALUE as the starting id asks for the newest page.
                    getMoreMessage(Long.MAX_VALUE, PAGE_SIZE, true);
                } else {
                    getMoreMessage(msId, PAGE_SIZE, true);
                }
            }
        }
        // The super call comes last, once the adapter and list are set up.
        super.initOtherParams(savedInstanceState);
    }

    @NonNull
    protected IChatFragment_HistoryPresenter getPresenter() {
        return new ChatFragment_HistoryPresenterOld(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the window lets initOtherParams re-request the same range after recreation.
        outState.putLong(KEY_MAX_ID, mLocalMax);
        outState.putLong(KEY_MIN_ID, mLocalMin);
    }

    /**
     * 取消获取更多的聊天记录
     *
     * @param hasNewData 是否有新数据
     */
    protected void notifyToResult(boolean hasNewData) {
        if (hasNewData) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
            if (mFirstVisibleMessage != null) {
                //因为插入数据后顶部上的数据不变,所以要调整布局到一开始点到浏览消息的位置
                int first = adapter.getMessages().indexOf(mFirstVisibleMessage);
                View item = mListView.getChildAt(0);
                int offset = 0;
                if (item != null) {
                    offset = item.getTop();
                }
                layoutManager.scrollToPositionWithOffset(first, offset);
            } else {
                // With no anchor, for example on first load or after a search reset, the list
                // jumps to the newest message.
                layoutManager.scrollToPosition(adapter.getMessages().size() - 1);
            }
            notifyDataSetChanged();
        }

        // Hiding both indicators also releases the same-direction lock checked in getMoreMessage.
        hideFooterAndHeader();
    }

    @Override
    protected void onTouchDown(Rect adjustRect, int x, int y) {
        mLastDownY = y;
    }

    @Override
    protected void onTouchUp(Rect adjustRect, int x, int y) {
        if (mLastDownY > -1) {
            // A larger y on release means the finger moved down, which is the gesture that reveals
            // earlier items.
            mIsPullDown = y > mLastDownY;
            mLastDownY = -1;
        }
    }

    /**
     * 读取更多消息
     *
     * @param msgId   消息id
     * @param limit   条数
     * @param isOrder 是否正序
     */
    protected void getMoreMessage(long msgId, final int limit, final boolean isOrder) {
        Log.d(TAG, "getMoreMessage: [" + msgId + "," + limit + "," + isOrder + "]");
        // This returns before showing an indicator, so a failed network check leaves no lock
        // behind.
        if (!NetWorkUtils.isNetworkAvaiable(getActivity())) {
            ToastUtils.display(getActivity(), R.string.im_chat_network_invalid);
            return;
        }

        //防止同向冲突
        if (isOrder && mHeaderView.getVisibility() == View.VISIBLE ||
                !isOrder && mFooterView.getVisibility() == View.VISIBLE) {
            Logger.d("ChatFragment_History", "getMore conflict");
            return;
        }

        // The indicator stays visible, and so blocks repeats, until notifyToResult hides it.
        showGetMoreView(isOrder);
        mPresenter.getMoreMessages(msgId, limit, isOrder);
    }

    @Override
    public void onMessageGet(IConversation.QueryHistoryResult result) {
        if (result == null || result.messages == null) {
            notifyToResult(false);
            return;
        }

        // checkEmptyResult hides the indicators and may issue a follow-up request, in which case
        // this batch is finished here.
        if (checkEmptyResult(result)) {
            return;
        }

        // Outside a restore, batches larger than a page are discarded without updating the list.
        if (result.messages.size() > PAGE_SIZE && !mIsRestore) {
            mIsRestore = false;
            return;
        }

        ArrayList<ISDPMessage> messages = new ArrayList<ISDPMessage>();
        boolean hasNewlyMessage = false;
        boolean hasOldMessage = false;
        // Messages already shown, or superseded by a replace, are not added, but every message's
        // id still counts towards the direction flags.
        for (ISDPMessage msg : result.messages) {
            if (!adapter.getMessages().contains(msg)) {
                //替换消息的处理
                if (!isUselessReplaceMessage(msg)) {
                    messages.add(msg);
                }
            }
            long msgId = msg.getMsgId();
            // Each flag latches once true; a single id beyond either end of the window is enough.
            if (!hasNewlyMessage) {
                hasNewlyMessage = msgId > mLocalMax;
            }
            if (!hasOldMessage) {
                hasOldMessage = msgId < mLocalMin;
            }
        }
        // Widens the window, e.g. a window of 40..54 and a result of 25..39 become 25..54.
        mLocalMax = Math.max(result.maxMsgId, mLocalMax);
        mLocalMin = Math.min(result.minMsgId, mLocalMin);
        Collections.sort(messages);

        // Newer wins: a batch that crosses both ends is appended. Its time labels chain on from
        // the last shown message's time.
        if (hasNewlyMessage) {
            long preTime = 0;
            if (!adapter.getMessages().isEmpty()) {
                preTime = adapter.getMessages().get(adapter.getMessages().size() - 1).getTime();
            }
            setTimeString(preTime, messages);
            adapter.addMessages(messages);
            notifyToResult(true);
        } else if (hasOldMessage) {
            // Older batches are prepended, and the chain starts from 0 so the first inserted
            // message gets a time label.
            setTimeString(0, messages);
            adapter.insertMessages(0, messages);
            notifyToResult(true);
        } else {
            // With neither flag set nothing is added, and the toast is shown only if the list
            // already has content.
            if (adapter.getMessages().size() > 0) {
                ToastUtils.display(getActivity(), R.string.im_chat_history_no_more);
            }
            notifyToResult(false);
        }
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    //空结果的处理
    private boolean checkEmptyResult(final IConversation.QueryHistoryResult result) {
        // Hiding the indicators first keeps the follow-up getMoreMessage calls below from being
        // rejected as a conflict.
        notifyToResult(false);
        if (result.messages == null || result.messages.size() == 0) {
            //如果这里请求不到两端的数据,就把界面向另一端推进.直到获得数据
            if (mLocalMax < result.maxMsgId) {
                mLocalMax = result.maxMsgId;
                getMoreMessage(result.maxMsgId, PAGE_SIZE, false);
                return true;
            }
            if (mLocalMin > result.minMsgId) {
                mLocalMin = result.minMsgId;
                getMoreMessage(result.minMsgId, PAGE_SIZE, true);
                return true;
            }
        }
        // False lets onMessageGet go on; an empty list then ends in its final branch.
        return false;
    }

    /**
     * Of two messages sharing a replace id, the one with the higher msgId is kept. An older
     * incoming message is rejected; otherwise the shown one is removed from the adapter and the
     * incoming one kept.
     */
    private boolean isUselessReplaceMessage(ISDPMessage msg) {
        String replaceId = msg.getReplaceId();
        if (!TextUtils.isEmpty(replaceId)) {
            // The search runs over a copy, so removing the match from the adapter does not alter
            // the list being searched.
            ISDPMessage existReplaceMsg = getExistReplaceMessage(replaceId, new ArrayList<ISDPMessage>(adapter.getMessages()));
            if (existReplaceMsg != null) {
                if (existReplaceMsg.getMsgId() > msg.getMsgId()) {
                    return true;
                } else {
                    adapter.removeMessage(existReplaceMsg);
                }
            }
        }
        return false;
    }

    /**
     * Returns the first message with a matching replace id, or null when the list or the id is
     * empty.
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> sdpMessages) {
        if (sdpMessages != null && !sdpMessages.isEmpty() && !TextUtils.isEmpty(replaceId)) {
            Iterator<ISDPMessage> iterator = sdpMessages.iterator();
            while (iterator.hasNext()) {
                ISDPMessage msg = iterator.next();
                if (replaceId.equals(msg.getReplaceId())) {
                    return msg;
                }
            }
        }
        return null;
    }

    private void showGetMoreView(boolean earlier) {
        Logger.d("showGetMoreView", "showGetMoreView");

        if (earlier) {
            if (null != mHeaderView) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mFooterView) {
                mFooterView.setVisibility(View.VISIBLE);
            }
            // When loading newer messages, the list is first scrolled to its last item if it is
            // not already there.
            if (adapter != null && mlistManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1) {
                mListView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private void hideFooterAndHeader() {
        Logger.d("showGetMoreView", "hideFooterAndHeader");

        if (null != mHeaderView) {
            mHeaderView.setVisibility(View.GONE);
        }
        if (null != mFooterView) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4099 is the request code used to start the search screen in onOptionsItemSelected.
        if (requestCode == 4099) {
            List<ISDPMessage> tmpMsgs = null;
            if (data != null) {
                tmpMsgs = (List<ISDPMessage>) data.getSerializableExtra(ChatFragment_HistoryOld.SELECTED_MESSAGES);
            }
            // The returned checks are applied even when the search was cancelled.
            if (tmpMsgs != null) {
                adapter.setCheckedMessages(tmpMsgs);
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                long msgId = 0;
                if (bundle != null) {
                    msgId = bundle.getLong(KEY_MSG_ID);
                    // A message object in the extras overrides the plain id.
                    ISDPMessage message = (ISDPMessage) bundle.getSerializable("msg");
                    if (message != null) {
                        msgId = message.getMsgId();
                    }
                    // Jumping to a found message clears the list and window. With the anchor null,
                    // notifyToResult scrolls to the end of the newly loaded page.
                    if (msgId > 0) {
                        mFirstVisibleMessage = null;
                        initLocalMsgId();
                        adapter.clearMessages();
                        notifyDataSetChanged();
                        getMoreMessage(msgId, PAGE_SIZE, true);
                    }
                }

            }
        }

    }

    @Override
    public void onFinish() {
        // In selector mode the checked messages go back to the caller as the result.
        if (mUseSelector) {
            Intent intent = new Intent();
            intent.putExtra(SELECTED_MESSAGES, (Serializable) adapter.getCheckedMessages());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        super.onFinish();
    }

    @Override
    public void onDestroy() {
        // The presenter is null when initOtherParams returned early for a missing conversation.
        if (mPresenter != null) {
            mPresenter.quit();
        }
        super.onDestroy();
    }

    /**
     * pre is threaded through the loop: each message's time extra is set relative to the previous
     * labelled time. Skipped messages do not advance it.
     */
    private void setTimeString(long pre, ArrayList<ISDPMessage> messages) {
        for (ISDPMessage msg : messages) {
            //不需要显示时间的消息跳过
            if (!MessageUtils.isNoNeedShowTime(msg)) {
                pre = MessageUtils.setTimeExtraValue(msg, pre);
            }
        }
    }

    /**
     * MAX/MIN sentinels mark an empty window; the mLocalMax > 0 test in initOtherParams relies on
     * them.
     */
    private void initLocalMsgId() {
        this.mLocalMin = Long.MAX_VALUE;
        this.mLocalMax = Long.MIN_VALUE;
    }

    /**
     * 根据消息id刷新列表项
     */
    @Override
    public void onItemUpdate(long msgId) {
        adapter.updateTranslation(msgId);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handle = true;
        // The search screen receives the current checked messages and reports back through
        // onActivityResult with 4099.
        if (item.getItemId() == R.id.chat_menu_search) {
            ChatHistoryMsgSearchActivity.startForResult(getActivity(), mConversationId, 4099, adapter.getCheckedMessages());
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

}
