/*
 * Dissolves the current group after a confirm dialog whose OK button is tinted with the warning
 * color. On confirm, dismissGroup2 shows a pending indicator and calls the SDK on the network
 * scheduler. It switches to the main thread for the result: success finishes the host activity,
 * while failure hides the indicator and toasts a message. destroy clears the held subscription.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.GroupSettingButtonItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 解散群的按钮
 */
public class DismissGroupItem extends GroupSettingButtonItem {
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public DismissGroupItem(Activity activity) {
		super(activity);
	}

	@Override
	protected void initData() {
		mTvButton.setText(R.string.im_chat_dismiss_group);
	}

	@Override
	public void onClick(View v) {
		EventAspect.triggerEvent("IM_group_set_2", "解散群");
		new MaterialDialog.Builder(mContext)
				.title(R.string.im_chat_hint)
				.content(R.string.im_chat_sure_to_dismiss_group)
				.positiveText(R.string.im_chat_ok)
				.negativeText(R.string.im_chat_cancel)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
						dismissGroup2();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
					}
				})
				.positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
				.show();
	}

	private void dismissGroup2() {
		showPending(R.string.im_chat_dismissing_group);
		subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				doDismiss(subscriber);
			}

			// A false return and any thrown exception both become onError, so the error callback
			// handles every failure; only a true result reaches onNext.
			private void doDismiss(Subscriber<? super Boolean> subscriber) {
				try {
					boolean result = _IMManager.instance.getMyGroups().dismissGroup(mGroupId);
					if (result) {
						subscriber.onNext(result);
					} else {
						subscriber.onError(new Throwable());
					}

				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		})
				.subscribeOn(ImComExecutor.getInstance().getNetScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						dismissPending();
					}

					@Override
					public void onError(Throwable e) {
						dismissPending();
						// The message is derived from the exception with the dismiss-failed
						// resource passed alongside; a false return arrives as a bare Throwable
						// without a message.
						String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
						toast(message);
					}

					@Override
					public void onNext(Boolean result) {
						handleResult(result);
					}
				}));
	}

	/**
	 * The Boolean is ignored, since only a true result ever reaches onNext.
	 */
	private void handleResult(Boolean result) {
		// 解散成功后结束当前页面
		mActivity.finish();
	}

	@Override
	public void destroy() {
		super.destroy();
		subscriptions.clear();
	}
}
