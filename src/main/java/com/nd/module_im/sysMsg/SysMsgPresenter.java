package com.nd.module_im.sysMsg;

import android.support.v4.util.Pair;

import rx.Observable;

/**
 * <p>系统消息显示器接口类
 * <p>(1)FOR JAVA：一个系统消息不同端表现相同，故使用同一接口解决问题
 * <p>(2)FOR Android：一个系统消息命令(command)对应一个SysMsgPresenter类，对应一个固定类型的ViewHolder，已达到尽可能重用之前的ViewHolder的目的
 * <p>(3)FOR IOS:暂时未知具体做法
 */
public interface SysMsgPresenter {
	/**
	 * 显示消息正文内容对应的Observable
	 * <p>BaseSysMsgItemPresenter会根据此Observable将正文显示在界面上
	 * <p>方便进行转换及错误处理，该Observable有一个参数(isError, content)，前者标记是否发生错误用于决定是否显示[请升级客户端...]
	 * <p>后者标记时正文对应的CharSequence
	 * @return Observable
	 */
	Observable<Pair<Boolean, CharSequence>> getContentObservable();

	/**
	 * <p>获取当前系统消息对应的视图UI交互回调方法对象
	 * <p>如果不想复制BaseSysMsgItemPresenter的代码，但又有需要交互设置UI和实现交互时需要重写此方法
	 * @return SysMsgView
	 */
	SysMsgView getView();

	/**
	 * Same content as getContentObservable but as plain text, without the error flag.
	 */
	Observable<CharSequence> getContentStringObservable();
}
