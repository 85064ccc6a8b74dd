/*
 * Adds a home-screen shortcut for the current group when the row is clicked. onClick fetches the
 * group's display name and its avatar bitmap in parallel and zips them into one pair. It shrinks
 * the avatar if it is too wide, then creates the shortcut on the main thread. The pending request
 * is held in subscription, so a new click or destroy cancels it.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;
import com.nd.module_im.im.activity.ChatShortCutActivity;
import com.nd.module_im.im.util.ShortcutHelper;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 添加到桌面
 */
public class AddToDesktopItem extends GroupSettingTextItem{
	/**
	 * The in-flight name-and-avatar request; it is replaced on each click and cancelled by
	 * destroy.
	 */
	private Subscription subscription;

	public AddToDesktopItem(Activity activity) {
		super(activity);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void initData() {
		this.mTvLabel.setText(R.string.im_chat_add_to_desktop);
	}



	@Override
	public void destroy() {
		super.destroy();
		// Guards the case where destroy runs before the row was ever clicked, when no request
		// exists yet.
		if (subscription != null){
			subscription.unsubscribe();
		}
	}

	@Override
	public void onClick(View view) {
		// Cancels a request from an earlier click that is still running, so rapid taps do not
		// create two shortcuts.
		if (subscription != null){
			subscription.unsubscribe();
		}

		// The application context is captured so the async callbacks and the toast don't keep a
		// reference to the view's Activity.
		final Context context = view.getContext().getApplicationContext();
		final String groupIdText = mGroupId+"";

		Observable<CharSequence> nameObservable = ContactCacheManagerProxy.getInstance()
				.getDisplayNameExceptKey(ContactCacheType.GROUP, groupIdText);

		// zip emits only once both sources have produced a value; if either one errors, onError
		// shows the failure toast instead.
		Observable<Pair<CharSequence, Bitmap>> observable = Observable.zip(nameObservable,
				AvatarManger.instance.getAvatarBitmapObservable(EntityGroupType.GROUP, context, groupIdText)
						.map(new Func1<Bitmap, Bitmap>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public Bitmap call(Bitmap bitmap) {
								// Only the width is compared, and the scaled result is
								// DEFAULT_AVATAR_SIZE on both sides, so a non-square source loses
								// its aspect ratio. The original is recycled because only the
								// scaled copy is used from here on.
								if (bitmap.getWidth() > IMConst.DEFAULT_AVATAR_SIZE){
									Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, IMConst.DEFAULT_AVATAR_SIZE,
											IMConst.DEFAULT_AVATAR_SIZE, true);
									bitmap.recycle();
									bitmap = scaledBitmap;
								}
								return bitmap;
							}
						}),
				new Func2<CharSequence, Bitmap, Pair<CharSequence, Bitmap>>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public Pair<CharSequence, Bitmap> call(CharSequence charSequence, Bitmap bitmap) {
						return Pair.create(charSequence, bitmap);
					}
				});

		// Loading runs on the IO scheduler and delivery happens on the main thread, where the
		// shortcut is created.
		subscription = observable
				.subscribeOn(ImComExecutor.getInstance().getIoScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Pair<CharSequence, Bitmap>>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						ToastUtils.display(context, R.string.im_chat_failed);
					}

					@Override
					public void onNext(Pair<CharSequence, Bitmap> charSequenceBitmapPair) {
						addShortcut(charSequenceBitmapPair);
					}

					private void addShortcut(Pair<CharSequence, Bitmap> pair) {
						// The shortcut intent opens ChatShortCutActivity for this group id, so
						// tapping the icon goes straight to the group chat.
						Intent callIntent = ChatShortCutActivity.getShortCutIntent(context, groupIdText, 2);
						ShortcutHelper.createShortcut(context, callIntent,
								pair.first.toString(), false, pair.second);
					}
				});

	}
}
