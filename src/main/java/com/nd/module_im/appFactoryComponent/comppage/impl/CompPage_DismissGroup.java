/*
 * Asks the user to confirm, then dismisses a work group. doOnAllowGoPage reads the groupId
 * parameter and shows a blocking progress dialog while the group is looked up in the contact
 * cache. When the lookup finds the group, a confirmation dialog appears; confirming runs the SDK
 * dismiss call on the network scheduler and reports failures as a toast on the main thread. The
 * single field mPendingDlg holds whichever progress dialog is current and is shared by the lookup
 * step and the dismiss step. On success the only visible effect is that the progress dialog
 * closes.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.support.annotation.Keep;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**工作群页面：解散群页面
 <br/>dismiss_group: 解散该群
 */
public class CompPage_DismissGroup extends CompPage_QuitUserPreCheck
{
    /**
     * Route name for this page; getPageName returns it.
     */
    private static final String PAGE_DISMISS_GROUP = "dismiss_group";
    /**
     * Key of the group id in the page parameters; the value is a decimal string.
     */
    private static final String GID = "groupId";

    public CompPage_DismissGroup() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_DISMISS_GROUP;
    }

    /**
     * Holds at most one progress dialog. Each dialogPending call replaces the reference, and
     * clearDialogPending empties it.
     */
    private MaterialDialog mPendingDlg;
    private void dialogPending(int msg, Context context){
        // cancelable(false) stops the user from closing the spinner with back or an outside tap,
        // so only clearDialogPending removes it.
        mPendingDlg = new MaterialDialog.Builder(context).progress(true, 0).cancelable(false).content(getString(msg)).show();
    }

    private void clearDialogPending(){
        // A dialog that is already closed is left alone and its reference kept; only a showing
        // dialog is dismissed and the field reset.
        if(mPendingDlg != null && mPendingDlg.isShowing()) {
            mPendingDlg.dismiss();
            mPendingDlg = null;
        }
    }

    private void dismissGroup(final Context context, final String gid){
        dialogPending(R.string.im_chat_dismissing_group, context);
        // The SDK call runs on the network scheduler, and the callbacks run on the main thread
        // because they touch dialogs and toasts.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Long.valueOf rejects a non-numeric id with NumberFormatException. The catch
                    // below turns that into onError, which leads to the failure toast.
                    boolean bRet = _IMManager.instance.getMyGroups().dismissGroup(Long.valueOf(gid));
                    if(bRet){
                        subscriber.onNext(true);
                    }else {
                        // A false return from the SDK is sent as a plain Throwable, so both
                        // failure kinds reach the same onError handler.
                        subscriber.onError(new Throwable());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                }
                // Completion follows every branch. After onError, the subscriber wrapped by
                // subscribe ignores it, so on failure only onError clears the dialog.
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        clearDialogPending();
                        // The throwable and the dismiss-failed string resource together produce
                        // the toast text.
                        String errorMessage = GroupExceptionUtil.getExceptionMessage(throwable, R.string.im_chat_dismiss_group_failed);
                        ToastUtils.display(context, errorMessage);
                    }

                    // A successful dismissal needs no handling here; onCompleted closes the
                    // progress dialog.
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    private void showDismissGroupDialog(final Context context, final String gid) {
        // Only the positive button goes on to dismissGroup; the negative one just records its
        // event and closes the dialog.
        new MaterialDialog.Builder(context)
                .title(getString(R.string.im_chat_hint))
                .content(getString(R.string.im_chat_sure_to_dismiss_group))
                .positiveText(getString(R.string.im_chat_ok))
                .negativeText(getString(R.string.im_chat_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The event is reported before the dismiss request starts.
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
                        dismissGroup(context, gid);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
                    }
                }).positiveColor(getAvaiableContext().getResources().getColor(R.color.chat_dialog_positive_color)).show();
    }

    @Override
    @Keep
    public void doOnAllowGoPage(final Context context, PageUri postcard) {
        // A missing map or missing groupId key logs and returns without any dialog. An id that is
        // present but empty or non-numeric still goes through and only fails later, in
        // dismissGroup.
        Map<String, String> paramsData = postcard.getParam();
        if(paramsData == null || !paramsData.containsKey(GID)) {
            Logger.e("CompPage_DismissGroup", "param is null");
        }else {
            final String gid = paramsData.get(GID);
            // This progress dialog stays up until the cache lookup completes or fails.
            dialogPending(R.string.im_chat_dealing, context);
            // The group must be found in the contact cache before confirmation is offered. Any
            // lookup error shows the not-found toast instead of the dialog.
            ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP).get(gid).subscribe(new Subscriber<CacheValue<Object>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {
                    clearDialogPending();
                }

                @Override
                public void onError(Throwable throwable) {
                    clearDialogPending();
                    ToastUtils.display(context, getString(R.string.im_chat_not_found_group_detail));
                }

                @Override
                public void onNext(CacheValue<Object> cacheValue) {
                    // Each emitted cache value opens a confirmation dialog; the value itself is
                    // not read.
                    showDismissGroupDialog(context, gid);
                }
            });
        }
    }
}
