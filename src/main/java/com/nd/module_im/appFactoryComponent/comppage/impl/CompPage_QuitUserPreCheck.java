package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.permissionCheck.UserPermissionChecker;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A page that a user who has quit (whom the IM permission service no longer lets send messages)
 * may not use: opening it asks the service first and goes on (doOnAllowGoPage) only when the user
 * may; otherwise the service's reason is shown.
 */
public abstract class CompPage_QuitUserPreCheck extends CompPage_Base {

    /**
     * Called on the main thread, and only when the check allows the user.
     */
    public abstract void doOnAllowGoPage(Context context, PageUri postcard);

    @Override
    public void goPage(final Context context, final PageUri postcard) {
        // The check runs on an io thread. Its answer comes back on the main thread, where pages
        // are opened and toasts shown.
        UserPermissionChecker.getInstance().checkForMessagePermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean allowed) {
                        if (allowed) {
                            doOnAllowGoPage(context, postcard);
                        } else {
                            ToastUtils.display(context, UserPermissionChecker.getInstance().getNotifyMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed check is treated as a denial: the same notify message shows and
                        // the page does not open.
                        ToastUtils.display(context, UserPermissionChecker.getInstance().getNotifyMessage());
                    }
                });
    }
}
