/*
 * Deletes every message in the group's conversation after the user confirms. A click opens a
 * confirm dialog, and each of its buttons fires its own event under IM_group_set_2. The positive
 * button calls clearHistory, which shows a pending indicator and runs the deletion on the IO
 * scheduler. It then returns to the main thread to hide the indicator and toast the outcome.
 * destroy clears the subscriptions so a deletion finishing later does not update the UI.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 清空群聊天记录的item
 */
public class ClearHistoryItem extends GroupSettingLabelItem {
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public ClearHistoryItem(Activity activity) {
		super(activity);
	}

	@Override
	protected void initData() {
		mTvLabel.setText(R.string.im_chat_delete_all_message);
	}

	@Override
	public void onClick(View v) {
		EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录");
		new MaterialDialog.Builder(mContext)
				.title(R.string.im_chat_hint)
				.content(R.string.im_chat_confirm_clear)
				.negativeText(R.string.im_chat_cancel)
				.positiveText(R.string.im_chat_determine)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—确定");
						clearHistory();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—取消");
					}
				})
				.show();
	}

	private void clearHistory() {
		showPending(R.string.im_chat_dealing);
		subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				deleteAll(subscriber);
			}

			private void deleteAll(Subscriber<? super Boolean> subscriber) {
				IConversation iConversation = _IMManager.instance.getConversation(String.valueOf(mGroupId),
						EntityGroupType.GROUP);
				// result starts false, so a missing conversation and a false return from
				// deleteAllMessages both end in onError with a bare Throwable, which the error
				// callback turns into a toast.
				boolean result = false;
				if (iConversation != null) {
					result = iConversation.deleteAllMessages();
				}
				if (result) {
					subscriber.onNext(result);
				} else {
					subscriber.onError(new Throwable());
				}
				subscriber.onCompleted();
			}
		})
				.subscribeOn(ImComExecutor.getInstance().getIoScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						dismissPending();
					}

					@Override
					public void onError(Throwable e) {
						dismissPending();
						// GroupExceptionUtil builds the toast text from the exception, given the
						// delete-failed resource; a bare Throwable carries no message of its own.
						String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_delete_all_message_failed);
						toast(message);
					}

					@Override
					public void onNext(Boolean result) {
						handleResult(result);
					}
				}));
	}

	/**
	 * The Boolean is not read: onNext is only called when deletion returned true, so reaching here
	 * means success.
	 */
	private void handleResult(Boolean result) {
		toast(R.string.im_chat_deleted);
	}

	@Override
	public void destroy() {
		super.destroy();
		subscriptions.clear();
	}
}
