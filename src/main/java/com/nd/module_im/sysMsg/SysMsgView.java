package com.nd.module_im.sysMsg;

import android.view.View;

/**
 * <p>系统消息显示器的显示及点击交互通用回调
 * <p>在不方便直接copy一个BaseSysMsgItemPresenter时被使用。需要重写对应消息显示时的自主定义型SysMsgPresenter的getView()方法
 */
public interface SysMsgView {
	/**
	 * <p>根据不同的系统消息设置不同的标题和正文内容
	 */
	void setDataAndView();

	/**
	 * <p>根据不同的系统消息设置不同的点击事件
	 * @param view view
	 */
	void onClick(View view);
}
