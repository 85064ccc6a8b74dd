/*
 * Runs the add-friend flow: pick a user, check the friend service's add policy, confirm or ask for
 * a note, then send the request and report the outcome by toast and listener.
 * startAddFriendActivity opens a contact picker with AddFriendSearchAction as its action; that
 * action checks in the background whether the user is already a local friend and, through
 * FollowCheckSubscriber, either says so or calls startAddFriend. startAddFriend rejects the
 * current user, loads the policy off the main thread and opens addFriendWithoutNote for policy 1
 * or addFriendWithNote otherwise; both end in addFriend. Each network step shows a non-cancelable
 * progress dialog and delivers its result on the main thread.
 */
package com.nd.module_im.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.module_im.search_v2.pojo.SearchItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;

import java.lang.ref.WeakReference;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
public class AddFriendManager {
    public AddFriendManager() {
        // Never runs; only references the hotfix class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null activity is ignored. The action is passed as a class, not an instance, together with
     * the picker's title.
     */
    public static void startAddFriendActivity(Activity activity) {
        if(activity != null) {
            SelectContactManager.startSelectContactActivityWithAction(activity, activity.getString(R.string.im_chat_add_friend), AddFriendManager.AddFriendSearchAction.class);
        }

    }

    /**
     * Sends the friend request with the given note. Nothing happens, and the listener hears
     * nothing, unless the context resolves to a live activity. The request runs on the IM network
     * scheduler and the outcome comes back on the main thread, where the progress dialog is
     * closed, a toast is shown and the listener gets onSuccess or onFaild.
     */
    public static void addFriend(final Context context, final String userid, String note, final OnAddFriendListener listener) {
        if(context != null) {
            Activity mAct = StyleUtils.contextWrapperToActivity(context);
            if(mAct != null && !mAct.isFinishing()) {
                final MaterialDialog dialog = (new MaterialDialog.Builder(context)).progress(true, 0).cancelable(false).content(R.string.im_chat_add_friend_wait).show();
                final String uri = userid;
                final String message = note;
                // A one-element array so the background call can store the policy for the
                // main-thread subscriber; -1 stays when the add did not succeed.
                final int[] policyHolder = {-1};
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        try {
                            FriendRequest request = new FriendRequest();
                            request.uri = uri;
                            request.note = message;
                            // The request carries userid as uri, the note as given and state -1.
                            request.state = -1;
                            // The result may be false or null; onAddSuccess treats both as a
                            // failed add.
                            Boolean added = _IMManager.instance.getMyFriends().addFriend(request);
                            if(Boolean.TRUE.equals(added)) {
                                try {
                                    // The policy is read only after a successful add; the write
                                    // happens before onNext, and observeOn hands the value to the
                                    // main thread after it.
                                    policyHolder[0] = _IMManager.instance.getMyFriends().getAddFriendPolicy();
                                } catch (ResourceException e) {
                                    policyHolder[0] = -1;
                                }
                            }
                            subscriber.onNext(added);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }

                    }
                }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        this.onAddSuccess(success);
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is usually already closed in onAddSuccess; the second dismiss
                        // is wrapped so a failure to close cannot escape the callback.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // Falls back to the generic failure text when ExceptionUtils gives none,
                        // so a toast is shown before the listener is told.
                        String errMsg = ExceptionUtils.getDisplayMessage(context, e);
                        if(TextUtils.isEmpty(errMsg)) {
                            errMsg = context.getString(R.string.im_chat_add_friend_faild);
                        }

                        ToastUtils.display(context, errMsg);
                        if(listener != null) {
                            listener.onFaild((Exception)e);
                        }

                    }

                    public void onAddSuccess(Boolean success) {
                        try {
                            // Closes the progress dialog before any toast; failures while closing
                            // are only printed.
                            if(dialog != null) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: added false or null gives the failure toast and onFaild with an
                        // exception carrying that same text, and the policy is never looked at.
                        if(!Boolean.TRUE.equals(success)) {
                            ToastUtils.display(context, R.string.im_chat_add_friend_faild);
                            if(listener != null) {
                                listener.onFaild(new Exception(context.getString(R.string.im_chat_add_friend_faild)));
                            }
                            return;
                        }

                        // Policy 1 means the add is reported as done at once; any other value
                        // means the other user must confirm.
                        // The friend service's policy is read again on the network thread; one it
                        // cannot give counts as needing the other user's confirmation.
                        int policy = policyHolder[0];
                        // Example: added true with policy 1 shows the success toast; policy 0 or
                        // -1 shows the wait-for-confirmation toast; both cases then call
                        // onSuccess.
                        if(policy == 1) {
                            ToastUtils.display(context, R.string.im_chat_add_friend_sucs);
                        } else {
                            ToastUtils.display(context, R.string.im_chat_add_friend_sucs_wait_for_confirm);
                        }

                        if(listener != null) {
                            listener.onSuccess();
                        }

                    }
                });
            }
        }
    }

    /**
     * Asks for a note in an input dialog, then calls addFriend with it; the username parameter is
     * not used here. Cancel dismisses the dialog and calls onCancel; OK sends the request.
     */
    public static void addFriendWithNote(final Context context, final String userid, String username, final OnAddFriendListener listener) {
        if(context != null) {
            Activity mAct = StyleUtils.contextWrapperToActivity(context);
            if(mAct != null && !mAct.isFinishing()) {
                String editHint = context.getString(R.string.im_chat_add_friend_note_hint);
                (new MaterialDialog.Builder(context)).title(R.string.im_chat_add_friend_note).inputType(16385).contentColor(-16777216).input(editHint, "", new MaterialDialog.InputCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    // Typed text is not taken here; onPositive reads the input field when OK is
                    // pressed.
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                }).positiveText(R.string.im_chat_ok).negativeText(R.string.im_chat_button_cancel).callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_fren_add", "确定");
                        // Uses an empty note when the dialog has no input field.
                        String note = dialog.getInputEditText() != null?dialog.getInputEditText().getText().toString():"";
                        // addFriend starts before this dialog is dismissed; it checks the activity
                        // again and opens its own progress dialog.
                        AddFriendManager.addFriend(context, userid, note, listener);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_fren_add", "取消");
                        dialog.dismiss();
                        if(listener != null) {
                            listener.onCancel();
                        }

                    }
                }).show();
            }
        }
    }

    /**
     * Shows a confirmation built from the username and, on OK, calls addFriend with an empty note;
     * Cancel dismisses the dialog and calls onCancel.
     */
    public static void addFriendWithoutNote(final Context context, final String userid, String username, final OnAddFriendListener listener) {
        if(context != null) {
            Activity mAct = StyleUtils.contextWrapperToActivity(context);
            if(mAct != null && !mAct.isFinishing()) {
                String echo = String.format(context.getString(R.string.im_chat_sure_add_friend), new Object[]{username});
                (new MaterialDialog.Builder(context)).title(R.string.im_chat_add_friend).content(echo).positiveText(R.string.im_chat_ok).negativeText(R.string.im_chat_button_cancel).callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_fren_add", "确定");
                        AddFriendManager.addFriend(context, userid, "", listener);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_fren_add", "取消");
                        dialog.dismiss();
                        if(listener != null) {
                            listener.onCancel();
                        }

                    }
                }).show();
            }
        }
    }

    /**
     * Entry point for adding one user. The analytics event fires first, even when the call then
     * stops. It does nothing for a null context, an empty userId or a context with no live
     * activity, and shows a toast and stops when userId is the current user.
     */
    public static void startAddFriend(final Context context, final String userId, final String userName, final OnAddFriendListener listener) {
        EventAspect.triggerEvent("IM_fren_add", "列表添加好友");
        if(context != null && !TextUtils.isEmpty(userId)) {
            Activity mAct = StyleUtils.contextWrapperToActivity(context);
            if(mAct != null && !mAct.isFinishing()) {
                try {
                    // The current user's numeric uid is compared as a decimal string, e.g. uid
                    // 12345 matches only the userId "12345". If the current user cannot be read,
                    // the exception is printed and the flow goes on as if the user were someone
                    // else.
                    if(userId.equals(Long.toString(UCManager.getInstance().getCurrentUser().getUser().getUid()))) {
                        Toast.makeText(context, R.string.im_chat_friend_canot_add_self, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final MaterialDialog dialog = (new MaterialDialog.Builder(context)).progress(true, 0).cancelable(false).content(R.string.im_chat_add_friend_wait).show();
                // Loads the add policy on the network scheduler; the progress dialog stays up
                // until onCompleted or onError.
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        try {
                            subscriber.onNext(Integer.valueOf(_IMManager.instance.getMyFriends().getAddFriendPolicy()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }

                    }
                }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(Integer policy) {
                        // onNext opens the next dialog; onCompleted closes the progress dialog
                        // right after.
                        this.onPolicyLoaded(policy.intValue());
                    }

                    @Override
                    public void onCompleted() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // A failed policy lookup shows no toast; only the listener, if any, is
                        // told.
                        if(listener != null) {
                            listener.onFaild((Exception)e);
                        }

                    }

                    // Policy 1 leads to a plain confirmation; any other value, such as 0, asks for
                    // a note first.
                    private void onPolicyLoaded(int policy) {
                        if(policy == 1) {
                            AddFriendManager.addFriendWithoutNote(context, userId, userName, listener);
                        } else {
                            AddFriendManager.addFriendWithNote(context, userId, userName, listener);
                        }

                    }
                });
            }
        }
    }

    /**
     * Callbacks of the add flow; in the code shown each one is called on the main thread, from a
     * dialog button or after observeOn.
     */
    @Keep
    public interface OnAddFriendListener {
        void onCancel();

        void onSuccess();

        void onFaild(Exception e);
    }

    /**
     * Receives the already-a-friend check from AddFriendSearchAction. It holds the activity
     * weakly, so a pending check does not keep a closed activity alive, and it drops the result
     * when the activity is gone or finishing. Every path passes a null listener to startAddFriend.
     */
    private static class FollowCheckSubscriber extends Subscriber<Pair<Boolean, CharSequence>> {
        private WeakReference<Activity> activityRef;
        private String userId;

        public FollowCheckSubscriber(Activity activity, String userId) {
            this.activityRef = new WeakReference(activity);
            this.userId = userId;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Activity mAct = this.activityRef.get();
            if(mAct != null && !mAct.isFinishing()) {
                AddFriendManager.startAddFriend(mAct, this.userId, this.userId, null);
            }

        }

        @Override
        public void onNext(Pair<Boolean, CharSequence> booleanCharSequencePair) {
            this.onFollowChecked(booleanCharSequencePair);
        }

        public void onFollowChecked(Pair<Boolean, CharSequence> booleanCharSequencePair) {
            Activity mAct = this.activityRef.get();
            if(mAct != null && !mAct.isFinishing()) {
                // first is true when a local friend record exists: the user is told they already
                // follow this contact and nothing else happens; otherwise the add flow starts with
                // the cached name.
                if(booleanCharSequencePair.first.booleanValue()) {
                    ToastUtils.display(mAct, R.string.im_chat_followed);
                } else {
                    AddFriendManager.startAddFriend(mAct, this.userId, booleanCharSequencePair.second.toString(), null);
                }
            }

        }
    }

    /**
     * Contact picker action that turns a chosen contact into the add-friend flow.
     */
    public static class AddFriendSearchAction implements ContactClickListener {
        public AddFriendSearchAction() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onContactClick(final Activity activity, final SearchItem item) {
            // Both lookups run on the SDK network executor; an exception from either goes to
            // FollowCheckSubscriber.onError, which still starts the add flow.
            Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                    // Only the name part of the cache's result is used.
                    CharSequence name = ContactCacheManagerProxy.getInstance().getName(ContactCacheType.USER, item.getId()).second;
                    subscriber.onNext(Pair.create(_IMManager.instance.getMyFriends().getFriendLocal(item.getId()) != null, name));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.from(SDKThreadsPool.getNetExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new FollowCheckSubscriber(activity, item.getId()));
        }
    }
}
