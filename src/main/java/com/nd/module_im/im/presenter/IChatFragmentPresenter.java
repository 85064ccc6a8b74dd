/*
 * Defines the contract between the chat screen's presenter and its view. The presenter side covers
 * the conversation, the message list, multi-select, drafts, top menus and bottom functions. The
 * nested IView lets the presenter reach the fragment's activity, adapter, list widgets and
 * dialogs. Message changes arrive in batches as MessageOperation objects, each pairing an
 * ISDPMessage with a MsgOperType. The view is passed in with onViewAttached and released with
 * onViewDetached. Message and menu data are exposed as RxJava Observables.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.theme.ChatThemeType;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.viewInterface.chat.longClick.MultiMenuItem;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Class 聊天Fragment前端展现接口
 */
public interface IChatFragmentPresenter {

    /**
     * Six kinds of change a message can report to the chat screen, carried in
     * MessageOperation.operation.
     */
    public static enum MsgOperType {
        receive, status_change, delete, send, recalled, flag_change;

        MsgOperType() {
            // Boolean.FALSE unboxes to false, so this print never runs and creating each constant
            // has no side effect.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Public, mutable pair of a message and its change kind. The constructor stores both arguments
     * without checks, so either may be null, and callers can reassign the fields later.
     */
    public static class MessageOperation {
        public MessageOperation(ISDPMessage msg, MsgOperType oper) {
            this.message = msg;
            this.operation = oper;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ISDPMessage message;
        public MsgOperType operation;
    }

    /**
     * 初始化会话
     */

    void initConversation(String id);

    void initArguments(Bundle arguments);

    void checkConversation();

    void getChatName();

    CharSequence getChatNameString();

    void cancelLoadMultiCheckButton();

    public IConversation getConversation();

    /**
     * 获取单聊ContactCacheType
     */

    public ContactCacheType getContactCacheType();

    /**
     * 获取规范后的SDKMessageList
     */

    public List<ISDPMessage> getSdpMessages();

    /**
     * Emits the message list asynchronously, where getSdpMessages returns it directly.
     */
    Observable<List<ISDPMessage>> getSdpMessagesObs();

    boolean specialProcess(ISDPMessage msg);

    /*************************
     * 多选功能
     *************************/

    List<ISDPMessage> getMultiCheckList();

    void onMsgSelected();

    boolean isMessageChecked(ISDPMessage message);

    void checkMessage(ISDPMessage message);

    void loadMultiCheckButton();

    void unCheckMessage(ISDPMessage message);

    int getCheckedCount();

    void setCheckedMessage(List<ISDPMessage> checkedMessage);

    void deleteMultiCheckMessages();

    /**
     * 跳转到详情界面
     */

    void gotoDetail();

    /**
     * 获取界面传递进来的ID
     */

    String getContactId();

    boolean isSupportLift();

    int getEmotionType();


    /**
     * Only the conversation parameter and the returned Observable are marked non-null; the second
     * message argument carries no such annotation.
     */
    @NonNull
    Observable<List<ISDPMessage>> getMessagesObservable(@NonNull IConversation convertion, ISDPMessage ui);

    void afterGetMessages();

    ISDPMessage getFirstUnreadMsgWhenFirstFrameMsgsOutMax();

    void onFinished();

    /**
     * Takes changes as a list, so one call can mix operation types, for example a receive for one
     * message and a recalled for another.
     */
    void doReceiveMessage(List<MessageOperation> OperationList);

    void doSendMessage(ISDPMessage msg);

    void doRecallMessage(ISDPMessage msg);

    void doDeleteMessage(ISDPMessage message);

    void doOnGetMoreScrollStateChanged(int newState);

    void onViewAttached(IView view);

    void onViewDetached();

    void sendMessage(ISDPMessage message);

    void onDestroy();

    void afterInitConversation();

    void showForbiddenString();

    /**
     * Bottom-bar functions are delivered asynchronously as a list of IBottomFunction.
     */
    Observable<List<IBottomFunction>> getBottomFunctionObservable();

    //底栏
    void saveDraft(String contents);

    /**
     * Receives the conversation and its message list as arguments, unlike the no-argument
     * afterGetMessages.
     */
    void afterGetMessage(IConversation convertion, List<ISDPMessage> sdpMessages);

    public void clearEffectText();

    public void updateEffectText(ISDPMessage event);

    public Observable<ISDPMessage> getNeedEffectTextMessage();

    public Observable<List<IChatTopMenu>> getTopMenuObservable();

    public void doOnTopMenuItemClicked(IChatTopMenu item);

    void setUnreadMessageAmount(int unreadMessageAmount);

    int getUnreadMessageAmount();

    void setAllMessageRead();

    void unsubscribeMultiForwardFileCheck();

    void doOnMultiForwardClicked();

    void doOnMultiForward2EmailClicked();

    boolean isValidUploadPath(String fullPath);

    void goChatHistoryMsgActivity(ISDPMessage firstMessage);

    /**
     * Interface V
     */
    interface IView {

        FragmentActivity getHostActivity();

        MultiAudioPlayerHelper getMultiAudioPlayerHelper();

        /**
         * The DrawableRes annotation lets lint check that implementations return a drawable
         * resource ID, not an arbitrary int.
         */
        @DrawableRes
        int getGotoDetailIconRes();

        SDPMessageAdapter getAdapter();

        void setBtnUnEnable();

        void initAdapter(List<ISDPMessage> list, IConversation conv);

        void initMultiAudioPlayerHelper(List<ISDPMessage> tempList);

        void resetNoDisturb(boolean b);

        void jumpActivityForResult(Intent intent, int requestCode);

        void dismissProgressDialog();

        ChatFragment.TipOperator getTipOperator();

        ISDPMessage getLastVisibleMsg();

        LinearLayoutManager getLayoutManager();

        void doCheckTip();

        RecyclerView getRvMessages();

        /**
         * The capitalized name IsPause must be matched exactly, or an implementing method will not
         * satisfy this interface.
         */
        boolean IsPause();

        Bundle getFragmentArguments();

        ChatThemeType getChatThemeType();

        boolean cancelMultiCheckView();

        View.OnClickListener getOnTextClick();

        ResizeRelativeLayout getRootView();

        void showProgressDialog();

        ViewGroup getAnimationContainer();

        TextView getTvTitle();

        ChatPopNewMessage get_tv_new_message();

        void jumpActivity(Intent intent);

        boolean checkShowPopMessage(int lastCheckedLastFirstPos);

        RecyclerView.OnScrollListener getOnGetMoreScrollListener();

        void onLoadMutliCheckSucs(List<MultiMenuItem> value);

        /**
         * Produces the same type as the presenter's getTopMenuObservable, so the view's menus can
         * be passed straight through.
         */
        Observable<List<IChatTopMenu>> genTopMenus();

        void openMultiCheckView();

        void setMultiCheckOpenView();

        boolean closeMultiCheckView();
    }
}
