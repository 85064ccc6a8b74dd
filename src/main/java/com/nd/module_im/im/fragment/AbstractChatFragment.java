/*
 * Base fragment for chat message lists: it inflates the history layout, installs the toolbar and
 * search menu, and drives audio playback and pinch-to-zoom font resizing. onActivityCreated runs
 * initView, initEvent and initOtherParams in that order, so overrides marked @CallSuper must call
 * super. Touches passed to dispatchTouchEvent go to ChatMotionEventManager while the list has
 * focus. Two fingers down enter zoom and multi-check mode, each large enough pinch step changes
 * the global font level, and lifting leaves both modes. The audio helper reports start, stop and
 * completion back through the listener methods, and each one refreshes the adapter. adapter and
 * mListView are never assigned here and stay null until a subclass sets them.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.AudioPlayItem;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.adapter.MessageListAdapter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.util.FontSizeFormatter;
import com.nd.module_im.im.util.TouchGestureHandler;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ITranslationNotifier;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class AbstractChatFragment extends BaseIMFragment implements MultiAudioPlayerHelper.PlayerListener,
        ChatItemView_Audio.AudioClickListener,ITranslationNotifier{
    /**
     * dispatchTouchEvent dereferences this without a null check. A null list is absorbed by its
     * catch, and the event is reported as unhandled.
     */
    protected RecyclerView mListView;
    protected LinearLayoutManager mlistManager;

    protected MultiAudioPlayerHelper mMultiAudioPlayerHelper; // 语音播放辅助类
    /**
     * Most callers null-check this, but the audio message provider reads it directly.
     */
    protected MessageListAdapter adapter;
    protected Toolbar mToolbar;

    protected MenuItem mSearchItem; // 搜索MenuItem
    protected String mConversationId;
    protected IConversation mConversation;
    protected static final String KEY_MSG = "msg";

    /**
     * 是否处于缩放状态
     */
    protected boolean isOnZoom = false;

    /**
     * Overwritten in initOtherParams from the intent extra "SHOW_SEARCH". It stays true when the
     * extra is absent.
     */
    private boolean mIsShowSearch = true;// 默认显示搜索

    /**
     * Created in initEvent and null before that, which is why dispatchTouchEvent checks it.
     */
    private ChatMotionEventManager chatMotionEventManager;

    public AbstractChatFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The hosting activity must implement this, because initView casts getActivity() to it.
     */
    public interface ChatUIInterface{
        void setToolbar(Toolbar toolbar);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.im_chat_activity_chat_history, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the font style at creation so onFinish can tell whether zooming changed it.
        oldFontStyleRes = FontPref.getFontStyle();
        initView();
        initEvent();
        initOtherParams(savedInstanceState);
    }

    @CallSuper
    protected void initView(){
        // The layout must contain a toolbar with this id, or the next line throws.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_view_history_msg);
        ((ChatUIInterface)getActivity()).setToolbar(mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.im_chat_hisroty_msg_menu, menu);
        mSearchItem = menu.findItem(R.id.chat_menu_search);
        // Visibility follows mIsShowSearch, whose default is true unless the intent extra turns it
        // off.
        mSearchItem.setVisible(mIsShowSearch);
        ThemeUtils.setMenuIconFromSkin(mSearchItem, R.drawable.general_top_icon_search_android);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.chat_menu_search){
            // 启动搜索界面
            ChatHistoryMsgSearchActivity.startForResult(getActivity(), mConversationId, 4099);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 初始化其他参数
     */
    @CallSuper
    protected void initOtherParams(Bundle savedInstanceState) {
        // The provider reads the adapter on each call rather than copying it, so playback always
        // sees the current message list.
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(getContext(), new MultiAudioPlayerHelper.MessageProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<ISDPMessage> getMsgs() {
                return adapter.getMessages();
            }
        });
        mMultiAudioPlayerHelper.setPlayerListener(this);

        // getExtras() is null when the intent carries no extras, so the default of showing search
        // is kept.
        Bundle params = getActivity().getIntent().getExtras();
        if(params != null) {
            mIsShowSearch = params.getBoolean("SHOW_SEARCH", true);
        }
    }

    /**
     * 初始化手势监听
     */
    protected void initEvent() {
        this.chatMotionEventManager = new ChatMotionEventManager();
    }

    /**
     * Returns true only while zooming with a focused list. Otherwise it returns false and the
     * event continues. Down and up events are passed to the hooks only when they fall inside the
     * list's on-screen rectangle. For example, with the list at (0,100)-(1080,1800), a down at raw
     * (500,50) calls no hook.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isUp;
        try {
            // 如果有焦点, 且监听对象不为空 传递事件对象
            if (mListView.isFocused() &&
                    null != this.chatMotionEventManager){
                this.chatMotionEventManager.onTouched(ev);

                // 如果接受了缩放, 则不向下传递事件
                if(isOnZoom){
                    return true;
                }
            }

            isUp = false;
            // Raw coordinates are screen-relative, matching the global visible rectangle they are
            // tested against.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            Rect frame = new Rect();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mListView.getGlobalVisibleRect(frame);
                if (frame.contains(x, y)){
                    onTouchDown(frame, x, y);
                }
            }else if(ev.getAction() == MotionEvent.ACTION_UP){
                mListView.getGlobalVisibleRect(frame);
                if (frame.contains(x, y)){
                    onTouchUp(frame, x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isUp = false;
        }
        return isUp;
    }

    /**
     * 事件按下
     * @param frame
     * @param x
     * @param y
     */
   protected void onTouchDown(Rect frame, int x, int y) {

    }

    /**
     * 若有对文字设置事件,重写此方法
     * @param frame
     * @param x
     * @param y
     */
    protected void onTouchUp(Rect frame, int x, int y) {

    }

    /**
     * 保存实例
     *
     * @param outState
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(mConversationId)) {
            outState.putString("CONVERSATION_ID",mConversationId);
        }
        super.onSaveInstanceState(outState);
    }


    private int oldFontStyleRes;
    /**
     * If the font style changed since onActivityCreated, relaunches the app's launch activity with
     * CLEAR_TOP so every screen is rebuilt with the new size.
     */
    public void onFinish() {
        // 当字体大小发生变化的时候重启应用
        if(oldFontStyleRes != FontPref.getFontStyle()) {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroyView();
    }

    /**
     * The pinch scale at which the last font step was applied. It is reset to 1.0 on each
     * two-finger down.
     */
    private float lastScale;
    /**
     * 以双指方式监听, 提供处理函数
     */
    private class ChatMotionEventManager extends TouchGestureHandler {

        public ChatMotionEventManager() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 处理双指缩放
         * @param scale
         */
        @Override
        protected boolean onZoom(float scale,float scaleCenterY) {

            return handleOnZoom(scale);

        }

        /**
         * 当双指放到屏幕上, 促发的操作
         */
        @Override
        protected boolean onDoubleTouchTown() {
            handleOnDoubleTouchTown();
            return false;
        }

        @Override
        protected boolean onUp(float downX, float downY) {
            handleOnUp();
            return super.onUp(downX, downY);
        }
    }

    /**
     * 删除多选复选框
     */
    private void handleOnUp() {
        isOnZoom = false;
        if(adapter != null) {
            adapter.setMultiCheckMode(false);
        }
    }

    /**
     * 处理缩放
     * @param scale
     */
    private boolean handleOnZoom(float scale) {
        boolean isConsume = false;
        float d = scale - lastScale;
        // 记录当前字体样式等级
        int fontStyleLevel = FontPref.getFontStyleLevel();
        int maxFontStyleLevel = FontPref.getMaxFontStyleLevel();
        int minFontStyleLevel = FontPref.getMinFontStyleLevel();

        int i = 0;
        if (d > 0.5) {
            i = 1;
        }else if (d < -0.5) {
            i = -1;
        }

        // When the stored level is -1, no step is taken and the method returns true.
        if (fontStyleLevel != -1) {
            fontStyleLevel = fontStyleLevel + i;
            // Clamps to the range from min to max level. At a bound, the clamped level equals the
            // current one, so nothing is applied.
            fontStyleLevel = fontStyleLevel > maxFontStyleLevel ? maxFontStyleLevel : fontStyleLevel;
            fontStyleLevel = fontStyleLevel < minFontStyleLevel ? minFontStyleLevel : fontStyleLevel;
            if(fontStyleLevel != FontPref.getFontStyleLevel()) {

                FontPref.setFontStyleLevel(fontStyleLevel);
                // Forcing the style overrides the theme's current font attributes, so rebound
                // items pick up the new size.
                getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);
                notifyDataSetChanged(); // 刷新消息
                ToastUtils.display(getActivity(), FontSizeFormatter.getFontLevelText(getResources(),fontStyleLevel));
                lastScale = scale;
                return isConsume;
            }
        }
        isConsume = true;
        return isConsume;
    }

    /**
     * 当双指放到屏幕上的反应, 显示复选框
     */
    private void handleOnDoubleTouchTown() {
        isOnZoom = true;
        lastScale = 1.0f;// 双指按下时, 重置scale为1.0
        if (mListView != null) {
            mListView.cancelLongPress();
            if (Build.VERSION.SDK_INT >= 19) {
                mListView.cancelPendingInputEvents();
            }
        }
        if(adapter != null) {
            adapter.setMultiCheckMode(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player, then drops this fragment as listener so late callbacks do
        // not reach a destroyed fragment.
        MultiAudioPlayerHelper.releasePlayer() ;
        if(mMultiAudioPlayerHelper != null) {
            mMultiAudioPlayerHelper.setPlayerListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the player, so audio stops when the screen is left.
        MultiAudioPlayerHelper.releasePlayer();
    }
    /**
     * 语音点击
     */
    @Override
    public void onAudioClick(AudioPlayItem audioItem) {
        // Whether this is a new item is decided before playback stops. Tapping the playing item
        // only stops it, while tapping another item stops the current one and plays the new one.
        boolean isNewFile = !audioItem.equals(mMultiAudioPlayerHelper.getPlayingItem());
        // 停止播放
        MultiAudioPlayerHelper.stopPlayback();
        if (isNewFile) {
            // 开始播放
            mMultiAudioPlayerHelper.playAudio(getActivity(), audioItem);
        }
    }

    @Override
    public void onStartPlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onCompletePlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ActivityUtil.hideSoftInput(getActivity());// 默认隐藏软键盘
    }


    /**
     * Returns null when there is no adapter or no message. Otherwise it returns, in adapter order,
     * the messages that have a picture-key record, which may be an empty list.
     */
    public List<PictureKeyMessage> getMessagesWithPicture(){
        List<ISDPMessage> msgs = adapter == null? null : adapter.getMessages();if(msgs == null || msgs.isEmpty()) return null;
        List<PictureKeyMessage> list = new ArrayList<>();

        for(ISDPMessage msg : msgs){
            PictureKeyMessage pkMsg = PictureKeyTableOperator.getPictureKeyByMessage(msg);
            if(pkMsg != null) {
                list.add(pkMsg);
            }
        }
        return list;
    }

    /**
     * 子类根据情况重用此方法，可以局部刷新
     */
    protected void notifyDataSetChanged(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No-op hook for subclasses to react to back presses.
     */
    public void onBackPress() {
    }

    public RecyclerView getRecyclerView(){
        return mListView;
    }
}
