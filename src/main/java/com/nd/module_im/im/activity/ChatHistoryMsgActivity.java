/*
 * Shows the message history of one conversation by launching itself with an Intent and handing all
 * real work to a chat fragment. Each static start method builds the Intent through getIntent,
 * which may return null; when it does, nothing is launched. Selection mode passes a preselected
 * message list and starts the screen for result with REQUEST_SELECT_MSGS. Once created, the
 * activity forwards touch, menu, back, result and finish events to the fragment in mFragment. It
 * also serves list items picture frames and effect-text messages, the latter through a
 * BehaviorSubject.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.domainModel.ChatHistoryNavigator;
import com.nd.module_im.im.fragment.AbstractChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_History;
import com.nd.module_im.im.fragment.ChatFragment_HistoryOld;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.viewmodel.IMultiMsgActivitySupportMenu;
import com.nd.module_im.im.widget.chat_listitem.ITranslationNotifier;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.ToolbarHost;
import com.nd.module_im.viewInterface.chat.callback.ChatViewCallback;
import com.nd.module_im.viewInterface.chat.picture.FirstFrameData;
import com.nd.module_im.viewInterface.chat.picture.PictureFrameProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Most of the implemented interface methods either delegate to mFragment or return a constant
 * answer.
 */
@Keep
public class ChatHistoryMsgActivity extends BaseIMCompatActivity implements
        AbstractChatFragment.ChatUIInterface,
        IMultiMsgActivitySupportMenu,
        ITranslationNotifier, ToolbarHost,
        ChatViewCallback,
        PictureFrameProvider {

    private static final String TAG = "ChatHistoryMsgActivity";
    /**
     * The fragment is added under this tag, and onCreate looks it up by the same tag after
     * recreation.
     */
    private static final String TAG_CHAT_HISTORY = "chat_history";

    public static final String CONVERSATION_ID = "CONVERSATION_ID";
    public static final String IS_AGENT = "IS_AGENT";
    /**
     * The extra holds a fragment Class as a Serializable. onCreate instantiates it with
     * Class.newInstance, so the class needs an accessible no-argument constructor.
     */
    private static final String TARGET = "target";
    public static final String SHOW_SEARCH = "SHOW_SEARCH";
    public static final String SELECTOR = "selector";
    public static final String SELECTED_MESSAGES = "selected_messages";

    /**
     * Coordinates of the most recent ACTION_DOWN, truncated to int by dispatchTouchEvent and read
     * back through the getters below.
     */
    private int mLastDownMotionX;
    private int mLastDownMotionY;

    public static final int REQUEST_SELECT_MSGS = 10001;
    private AbstractChatFragment mFragment;
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a late subscriber
     * still sees the current effect-text message, or null after a clear.
     */
    private BehaviorSubject<ISDPMessage> mEffectTextMessageSubject = BehaviorSubject.create();

    public ChatHistoryMsgActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Keep
    public static void start(Activity activity, String contactId, String conversationId, ISDPMessage msg) {
        // The navigator gets the first chance to open history. Only when it returns false does the
        // default launch run, with a null target, so onCreate picks its fragment from IS_AGENT.
        if (!ChatHistoryNavigator.getInstance().enterHistoryActivity(activity, contactId, conversationId, msg)) {
            start(activity, contactId, conversationId, msg, null);
        }
    }

    @Keep
    public static void start(Activity activity, String contactId, String conversationId,
                             ISDPMessage msg, Class<? extends AbstractChatFragment> target) {
        // A null Intent means getIntent already showed a toast, so this method starts nothing.
        Intent intent = getIntent(activity, contactId, conversationId, msg);
        if (intent != null) {
            if (target != null) {
                intent.putExtra(TARGET, target);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转，并等待选择结果
     *
     * @param activity       启动Activity
     * @param contactId      会话对象
     * @param conversationId Id
     * @param msg            定位的消息
     * @param target         Fragment
     * @param selected       选择的消息
     */
    @Keep
    public static void startForResult(Activity activity, String contactId, String conversationId, ISDPMessage msg,
                                      Class<? extends AbstractChatFragment> target,
                                      List<ISDPMessage> selected) {
        // A non-null selected list turns on selector mode. The list is cast to Serializable, so a
        // List implementation that is not Serializable makes the cast throw ClassCastException.
        Intent intent = getIntent(activity, contactId, conversationId, msg);
        if (intent != null) {
            if (target != null) {
                intent.putExtra(TARGET, target);
            }
            if (selected != null) {
                intent.putExtra(SELECTOR, true);
                intent.putExtra(SELECTED_MESSAGES, (Serializable) selected);
            }
            activity.startActivityForResult(intent, REQUEST_SELECT_MSGS);
        }
    }

    /**
     * 跳转，不显示搜索
     *
     * @param activity       启动Activity
     * @param contactId      会话对象
     * @param conversationId id
     * @param msg            定位的消息
     * @param selected       选择的消息
     */
    @Keep
    public static void startWithoutSearch(Activity activity, String contactId, String conversationId,
                                          ISDPMessage msg, List<ISDPMessage> selected) {
        Intent intent = getIntent(activity, contactId, conversationId, msg);
        if (intent != null) {
            // Search is always turned off here and no target is passed, so the default fragment
            // choice applies.
            intent.putExtra(SHOW_SEARCH, false);
            if (selected != null) {
                intent.putExtra(SELECTOR, true);
                intent.putExtra(SELECTED_MESSAGES, (Serializable) selected);
            }
            // Only selector mode waits for a result; a plain history view is started normally.
            if (selected == null) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, REQUEST_SELECT_MSGS);
            }

        }
    }

    @Nullable
    private static Intent getIntent(Activity activity, String contactId, String conversationId, ISDPMessage msg) {
        Intent intent = null;
        // A missing conversation id is checked first. A missing activity falls back to the
        // application context for its toast because there is no activity to show it from.
        if (conversationId == null) {
            ToastUtils.display(activity, R.string.im_chat_conversation_init_id_fail);
        } else if (activity == null) {
            ToastUtils.display(AppFactory.instance().getApplicationContext(), "no context");
        } else {
            // The anchor stays 0 when msg is null. The "msgId" extra carries different units per
            // branch: an agent conversation with msg time 12345 stores 12345, while another
            // conversation with msg id 42 stores 42.
            long anchorMsgId = 0L;
            boolean isAgent;
            ///如果要跳转的是客服默认会话，则此处跳转至新客服历史消息页
            if (MessageUtils.isNewAgentConversation(contactId, conversationId)) {
                if (msg != null) {
                    anchorMsgId = msg.getTime();
                }
                Log.d(TAG, "start agent history with time:" + anchorMsgId);
                isAgent = true;
            } else {
                if (msg != null) {
                    anchorMsgId = msg.getMsgId();
                }
                Log.d(TAG, "start other history with msgId:" + anchorMsgId);
                isAgent = false;
            }
            intent = new Intent(activity, ChatHistoryMsgActivity.class);
            intent.putExtra(CONVERSATION_ID, conversationId);
            intent.putExtra(IS_AGENT, isAgent);
            intent.putExtra("msgId", anchorMsgId);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Extras can be null, in which case isAgent stays false and there is no target class.
        Bundle args = getIntent().getExtras();
        boolean isAgent = false;
        Class<? extends AbstractChatFragment> clazz = null;
        if (args != null) {
            isAgent = args.getBoolean(IS_AGENT);
            clazz = (Class<? extends AbstractChatFragment>) args.getSerializable(TARGET);
        }
        // After recreation the fragment manager has already restored the fragment. Looking it up
        // by tag keeps a second copy from being stacked on top.
        if (savedInstanceState != null) {
            mFragment = (AbstractChatFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHAT_HISTORY);
        }
        if (mFragment == null) {
            if (clazz != null) {
                try {
                    // If reflection fails, the stack trace is printed and mFragment stays null, so
                    // the fallback below still supplies a fragment.
                    mFragment = clazz.newInstance();
                } catch (InstantiationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (mFragment == null) {
                // Agent conversations get ChatFragment_History; every other conversation gets
                // ChatFragment_HistoryOld.
                if (isAgent) {
                    mFragment = new ChatFragment_History();
                } else {
                    mFragment = new ChatFragment_HistoryOld();
                }
            }
            // The whole extras bundle becomes the fragment's arguments, so the keys written by
            // getIntent and the start methods reach the fragment directly.
            mFragment.setArguments(args);
            // Replacing into android.R.id.content makes the fragment the entire screen, with no
            // layout of its own.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_CHAT_HISTORY).commit();
        }
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.im_chat_IMModuleTheme_Normal);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only the press position is recorded; move and up events leave the stored coordinates
        // untouched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownMotionX = (int) ev.getX();
            mLastDownMotionY = (int) ev.getY();
        }
        try {
            // The fragment sees the event first. If it consumes the event, the activity's normal
            // dispatch is skipped. Any exception is printed and reported as not handled.
            if ((mFragment != null && mFragment.dispatchTouchEvent(ev))
                    || super.dispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including those for REQUEST_SELECT_MSGS, are passed on because the fragment
        // owns the selection logic.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void finish() {
        // The fragment is told before super.finish(), so it can act while the activity is still
        // open.
        if (mFragment != null) {
            mFragment.onFinish();
        }
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // This relies on onCreate having set mFragment. Returning true always shows the menu the
        // fragment inflated.
        mFragment.onCreateOptionsMenu(menu, getMenuInflater());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The home button records an event and then goes through the finish() override, so the
        // fragment still receives onFinish.
        if (item.getItemId() == android.R.id.home) {
            EventAspect.triggerEvent("IM_talk_news", "\u8fd4\u56de");
            finish();
            result = true;
        } else {
            result = mFragment.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setToolbar(final Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @NonNull
    @Override
    public FirstFrameData getFirstFrameMsgPicture() {
        // All picture messages come from the fragment in a single call. The next-frame and
        // last-frame methods below return new empty lists, so this activity never supplies further
        // frames.
        return FirstFrameData.noLastNext(
                mFragment.getMessagesWithPicture()
        );
    }

    @NonNull
    @Override
    public List<PictureKeyMessage> getNextFrameMsgPicture(final long msgKey, final int frameSize) {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<PictureKeyMessage> getLastFrameMsgPicture(final long msgKey, final int frameSize) {
        return new ArrayList<>();
    }

    @Override
    public boolean isNeedPicListButton() {
        return true;
    }

    public int getLastDownMotionX() {
        return mLastDownMotionX;
    }


    public int getLastDownMotionY() {
        return mLastDownMotionY;
    }

    @Override
    public Observable<ISDPMessage> getNeedEffectTextMessage() {
        return mEffectTextMessageSubject.asObservable();
    }

    @Override
    public boolean isEffectTextEnable() {
        return true;
    }

    @Override
    public void updateEffectText(final ISDPMessage sdpMessage) {
        // Messages that fail validation are dropped, and the subject keeps its previous value.
        if (MessageUtils.isValidEffectTextMessage(sdpMessage)) {
            mEffectTextMessageSubject.onNext(sdpMessage);
        }
    }

    @Override
    public void clearEffectText() {
        // null serves as the clear signal, so subscribers must accept a null item.
        mEffectTextMessageSubject.onNext(null);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // This returns null before a fragment exists instead of throwing, unlike onItemUpdate.
        return mFragment == null ? null : mFragment.getRecyclerView();
    }

    @Override
    public void onItemUpdate(final long msgId) {
        mFragment.onItemUpdate(msgId);
    }

    @Override
    public boolean enableMultMsgActivityMenu() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The fragment sees the back press before the default handling, which finishes the
        // activity through the finish() override.
        mFragment.onBackPress();
        super.onBackPressed();
    }
}
