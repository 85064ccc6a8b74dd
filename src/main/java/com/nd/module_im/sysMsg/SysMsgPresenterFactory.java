/*
 * Singleton that maps a system-message command to a presenter. A class registered through
 * registerClasses wins, and is built by reflection with the (Context, SystemMessageImpl, View)
 * constructor. Otherwise a creator loaded by AnnotationServiceLoader supplies an
 * ISysMsgViewSupplierExt class, which is instantiated, initialised and wrapped in
 * ExtSysMsgPresenter. A null message, an empty command, an unknown command or a failed
 * instantiation yields null.
 */
package com.nd.module_im.sysMsg;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.extend.interfaces.view.ISysMsgViewSupplierCreator;
import com.nd.android.im.extend.interfaces.view.ISysMsgViewSupplierExt;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

/**
 * <p>系统消息显示器对象工厂
 * <p>(1)保存系统消息和对应的SysMsgPresenter的键值对，以根据指令(command)取得对应的已自动加载或注册的SysMsgPresenter类
 * <p>(2)根据此类能(反射)创建SysMsgPresenter的实例
 */
public class SysMsgPresenterFactory {
	/** 存储 指令-SysMsgPresenter类 的映射*/
	private Map<String, Class> classMap = new HashMap<>();

	/**
	 * Filled once in the constructor. When two creators share a command, the one loaded later
	 * replaces the earlier.
	 */
	private Map<String, ISysMsgViewSupplierCreator> creatorMap;

	private static SysMsgPresenterFactory instance = new SysMsgPresenterFactory();

	/**
	 * 获取单例
	 * @return this
	 */
	public static SysMsgPresenterFactory getInstance() {
		return instance;
	}



	/**
	 * 单例构造器
	 */
	private SysMsgPresenterFactory() {
		creatorMap = new HashMap<>();
		for (ISysMsgViewSupplierCreator creator : AnnotationServiceLoader.load(ISysMsgViewSupplierCreator.class)) {
			creatorMap.put(creator.getCmd(), creator);
		}
	}

	/**
	 * 批量注册指令-SysMsgPresenter类
	 * <p>按顺序注册，遇到已存在的指令则停止注册后续的指令
	 * @param classes 存储 指令-SysMsgPresenter类 的映射
	 */
	public void registerClasses(Map<String, Class> classes) {
		if(classes == null) {
			return;
		}
		for(Map.Entry<String, Class> entry : classes.entrySet()) {
			// Registration stops at the first key that already exists. For example, with b already
			// registered and the entries iterated as a, b, c: a is added, and c is never reached.
			// The order follows the given map's iteration order.
			if(!classMap.containsKey(entry.getKey())) {
				classMap.put(entry.getKey(), entry.getValue());
			} else {
				return;
			}
		}
	}

	/**
	 * 根据指令(command)获取对应的SysMsgPresenter实例
	 * @param message SystemMessageImpl
	 * @return SysMsgPresenter
	 */
	public SysMsgPresenter createPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View itemView) {
		SysMsgPresenter result = null;
		// A null message or an empty command yields null.
		if (message == null || TextUtils.isEmpty(message.getCommand())) {
			return result;
		}
		Class clazz = classMap.get(message.getCommand());
		//1. message命令未注册的情况
		if (clazz == null) {
			// Only reached when no class is registered for the command.
			ISysMsgViewSupplierCreator creator = creatorMap.get(message.getCommand());
			if(creator == null) {
				return result;
			}
			Class<? extends ISysMsgViewSupplierExt> aClass = creator.getSupplierClass();
			ISysMsgViewSupplierExt viewSupplier = null;
			try {
				// Needs an accessible no-argument constructor. A failure leaves viewSupplier null,
				// and null is returned.
				viewSupplier = aClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(viewSupplier == null) {
				return result;
			}
			// The supplier is given its context and message before it is wrapped.
			viewSupplier.initParam(context, message);
			result = new ExtSysMsgPresenter(viewSupplier);
			return result;
		}
		//通过反射创建一个构造器为 (Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) 的
		//SysMsgPresenter实例返回，如没有则报NoSuchMethodException
		try {
			// getConstructor finds only a public constructor with exactly these parameter types.
			Constructor constructor = clazz.getConstructor(Context.class, SystemMessageImpl.class, BaseSysMsgItemPresenter.View.class);
			result = (SysMsgPresenter) constructor.newInstance(context, message, itemView);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// null when any of the caught reflective exceptions occurred.
		return result;
	}
}
