/*
 * Abstract base for system-message presenters. It holds the context, the message, the message's
 * JSON and the item view. The constructor checks context, message and JSON through
 * ParamUtils.checkNotNull before storing them. getContentStringObservable prefers the recall
 * content. When that emits nothing, it falls back to the subclass's getContentObservable, runs
 * each pair through multi-language replacement, and drops the Boolean flag so only the text
 * remains.
 */
package com.nd.module_im.sysMsg;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.im.messageDisplay.BaseMessageContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.im.common.utils.ParamUtils;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * <p>系统消息显示器基类，完成通用操作，通用属性提取
 */
public abstract class BaseSysMsgPresenter implements SysMsgPresenter {
	protected SystemMessageImpl message = null;
	protected Context context = null;
	protected JSONObject json = null;
	protected SysMsgView viewCallback = null;
	protected BaseSysMsgItemPresenter.View itemView = null;

	public BaseSysMsgPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View itemView) {
		this.context = ParamUtils.checkNotNull(context, "context can not be null");
		this.message = ParamUtils.checkNotNull(message, "message can not be null");
		// The JSON is fetched once, at construction, for subclasses to read message fields from.
		this.json = ParamUtils.checkNotNull(this.message.getJSONObject(), "JSON object can not be null");
		this.itemView = itemView;
	}

	/**
	 * 需要用到View的SysMsgPresenter必须重写此方法给出自己的view回调
	 * @return SysMsgView
	 */
	@Override
	public SysMsgView getView() {
		// The default null means the presenter has no view callback.
		return null;
	}

	/**
	 * <p>获取正文内容的Observable
	 * <P>主要给BaseSysMsgItemPresenter调用
	 * <P>这里做一次转换，去除多语言转换时对应的位置信息
	 * <P>当然如果需要用到多语言转换时的位置信息，可直接重写getContentObservable()方法
	 * @return Observable
	 */
	@Override
	public Observable<CharSequence> getContentStringObservable() {
		// If the recall observable emits, its text is used and the subclass content is never
		// subscribed.
		return BaseMessageContentSupplier.getRecallMessageContentObservable(this.context, this.message)
				.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
					@Override
					public CharSequence call(Pair<Boolean, CharSequence> boolCharSequencePair) {
						return boolCharSequencePair.second;
					}
				})
				.switchIfEmpty(
						this.getContentObservable()
								.flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
									@Override
									public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
										// The replacement receives the message, and its result
										// pair replaces the original one; the original isError
										// flag is not carried through.
										return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second);
									}
								})
								.map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
									@Override
									public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
										return booleanCharSequencePair.second;
									}
								})
				);
	}

}
