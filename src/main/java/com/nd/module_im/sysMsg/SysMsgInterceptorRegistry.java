/*
 * Eager singleton that, when the class is initialised, loads every ISysMsgInterceptor service
 * through AnnotationServiceLoader and indexes it by its command. register can add or replace
 * entries later, and getInterceptor returns null for a command with no entry.
 */
package com.nd.module_im.sysMsg;

import android.text.TextUtils;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.HashMap;

/**
 * <p>系统消息拦截器注册及获取类(单例类)
 */
public class SysMsgInterceptorRegistry {
	/**
	 *  单例--饿汉
	 */
	private static SysMsgInterceptorRegistry instance = new SysMsgInterceptorRegistry();
	private HashMap<String, ISysMsgInterceptor> interceptors = new HashMap<>();

	/**
	 * 用于实现服务自动加载
	 */
	private SysMsgInterceptorRegistry() {
		this.loadInterceptors();

	}

	/**
	 * 自动加载服务暴露的系统消息拦截器实现类
	 */
	private void loadInterceptors() {
		for (ISysMsgInterceptor interceptor : AnnotationServiceLoader.load(ISysMsgInterceptor.class)) {
			String cmd = interceptor.getCmd();
			// Interceptors with a null or empty command are skipped.
			if(!TextUtils.isEmpty(cmd)) {
				this.register(cmd, interceptor);
			}
		}
	}

	/**
	 *获取本类唯一实例
	 * @return SysMsgInterceptorRegistry
	 */
	public static SysMsgInterceptorRegistry getInstance() {
		return instance;
	}

	/**
	 * <p>注册某个系统消息拦截器
	 * <p>后续根据系统消息指令(command)获取拦截器实例
	 * @param cmd 系统消息指令
	 * @param interceptor ISysMsgInterceptor
	 */
	public void register(String cmd, ISysMsgInterceptor interceptor) {
		if(this.interceptors == null) {
			this.interceptors = new HashMap<>();
		}
		// A later registration for the same command replaces the earlier one, including one loaded
		// automatically.
		this.interceptors.put(cmd, interceptor);
	}

	/**
	 * 获取指定系统消息的拦截器
	 * @param cmd 系统消息指令
	 * @return ISysMsgInterceptor
	 */
	public ISysMsgInterceptor getInterceptor(String cmd) {
		return this.interceptors.get(cmd);
	}
}
