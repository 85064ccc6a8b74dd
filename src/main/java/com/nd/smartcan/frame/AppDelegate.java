/*
 * Sets up the framework when an Application starts and tears it down on exit. The constructor
 * first installs the concrete implementations through MafAssembleConfig. It then stores the
 * application context, optionally loads the built-in config files, and sets the HTTP user agent
 * and app name. Next it starts the data layer, ORM and business-context storage. ORM entity
 * registration goes through an instance, while the send-interceptor methods are static and forward
 * to the SecurityDelegate singleton. release undoes the data-layer, ORM, business-context,
 * notification and exit-manager state.
 */
package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.android.smartcan.networkimp.JacksonConverterImpFactory;
import com.nd.android.smartcan.networkimp.NetworkClientOkImpFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.DbBizContextStorage;
import com.nd.smartcan.commons.util.exit.ExitManager;
import com.nd.smartcan.commons.util.helper.UploadExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.notify.NotificationChannelManager;
import com.nd.smartcan.commons.utilsimp.helper.DefExceptionReporterImp;
import com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;
import com.nd.smartcan.commons.utilsimp.language.JsTempFileManagerImp;
import com.nd.smartcan.commons.utilsimp.language.Json2StdImpFactory;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.coreimp.restful.ClientResourceUtilsImp;
import com.nd.smartcan.coreimp.restful.RequestDelegateImplImp;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.DataLayerAdapter;
import com.nd.smartcan.frame.util.GlobalOptions;
import com.nd.smartcan.frameimp.dao.DataRetrieveUtilsImp;
import com.nd.smartcan.frameimp.view.PageDelegateImpFactory;

/**
 * 该类说明： 框架初始化与资源释放
 * 
 */
public final class AppDelegate {

	/**
	 * 构造方法
	 * 
	 * @param application
	 */
	public AppDelegate(Application application) {
		// Defaults to loading the built-in config files.
		this(application, true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 带参数的构造
	 *
	 * @param isUserProFile
	 *            是否使用内置的配置文件，true：使用；false：使用以传入方式设置的参数
	 */
	public AppDelegate(Application application, boolean isUserProFile) {
		// The whole initialization is timed here, and the elapsed milliseconds are stored through
		// AppContextUtils.setMafInitMilTime.
		long beginTimeAll = System.currentTimeMillis();
		initialzie(application, isUserProFile);
		AppContextUtils.setMafInitMilTime(System.currentTimeMillis() - beginTimeAll);
	}

	/**
	 * 初始化方法
	 */
	private void initialzie(Application application, boolean isUserProFile) {
		// The implementation set is built first, before any step below uses ClientResourceUtils,
		// data retrieval or JSON helpers.
		long t0 = System.currentTimeMillis();
		Logger.i(AppDelegate.this.getClass(), "初始化AppDelegate ------------------begin-----------------------");
		// 组装配置文件
		new MafAssembleConfig.Builder()
				.mafFileUtil(new MafFileUtilImp())
				.clientResourceUtils(new ClientResourceUtilsImp())
				.dataRetrieveUtils(new DataRetrieveUtilsImp())
				.jacksonConverterFactory(new JacksonConverterImpFactory())
				.json2StdFactory(new Json2StdImpFactory())
				.jsTempFileManager(new JsTempFileManagerImp())
				.networkClientOkImplFactory(new NetworkClientOkImpFactory())
				.pageDelegateFactory(new PageDelegateImpFactory())
				.requestDelegate(new RequestDelegateImplImp())
				.jsonUtils(new com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp())
				.objectMapperHelper(new com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp())
				.build();

		// The application context is stored before the config files are loaded and before the data
		// layer and ORM start.
		AppContextUtils.init(application);

		// When false, GlobalHttpConfig and GlobalOptions are not loaded here, so their settings
		// must be set by the caller.
		if (isUserProFile) {
			GlobalHttpConfig.loadGlobalConfig();
			GlobalOptions.loadGlobalConfig();
			String enableDNSConverterVal = GlobalOptions.getConfig("enable_dns_converter");
			// Only a value equal to "true", ignoring case, turns on the network converter. A
			// missing or other value leaves the ClientResourceOption setting as it was.
			if (enableDNSConverterVal != null) {
				if (enableDNSConverterVal.equalsIgnoreCase("true"))
					ClientResourceOption.enableNetworkConverter(true);
			}
		}

		// The user agent and app name become defaults for every later ClientResource request.
		CharSequence userAgent = ClientResourceUtils.getMafUserAgent(application);
		ClientResource.setDefaultUserAgent(userAgent);

		CharSequence appName = ClientResourceUtils.getAppName(application);
		ClientResource.setAppName(appName);

		// The data layer starts before the ORM gets its context and before the business-context
		// storage opens its database store.
		DataLayerAdapter.init(application);

		// 初始化ORM
		OrmHandler.setAppContext(application);

		// 初始化业务上下文
		BizContextManager.getInstance().setStorage(
				new DbBizContextStorage(application));

		// This timing ends before the exception reporter is set, so the logged figure covers
		// slightly less than the total stored by the constructor.
		long t1 = System.currentTimeMillis();

		Logger.i(AppDelegate.this.getClass(), "结束初始化，初始化AppDelegate 用{" + (t1 - t0) + "}毫秒");
		
		// 初始化exception upload 配置
		UploadExceptionUtils.setIExceptionReporter(new DefExceptionReporterImp());
	}

	/**
	 * 注册实体
	 *
	 * @param wantRegisterOrmClass
	 *            注册的类
	 */
	public void registerOrmClass(Class<?> wantRegisterOrmClass) {
		// Registration goes to the static OrmHandler, so the entity is known to the whole process,
		// not just to this instance.
		OrmHandler.registerOrmClass(wantRegisterOrmClass);
	}

	/**
	 * 使用指定的key注册发送拦截器
	 * 
	 * @param key
	 *            指定注册key
	 * @param sendInterceptor
	 *            发送拦截器
	 */
	public static void registerSendInterceptor(String key,
			SendInterceptor sendInterceptor) {
		// Static, so interceptors can be registered without an AppDelegate instance. They are
		// keyed, so the same key is used to remove them later.
		SecurityDelegate.getInstance().registerSendInterceptor(key,
				sendInterceptor);
	}

	/**
	 * 使用指定的key取消已经注册的发送拦截器
	 * 
	 * @param key
	 *            指定key
	 */
	public static void unregisterSendInterceptor(String key) {
		// Removes the interceptor registered under this key through the same SecurityDelegate
		// singleton.
		SecurityDelegate.getInstance().unregisterSendInterceptor(key);
	}

	/**
	 * 使用指定的key注册发送拦截器生效有效状态
	 * 
	 * @param key
	 *            指定key
	 * @param isValid
	 *            有效状态
	 */
	public static void registerSendInterceptorStatus(String key,
			boolean isValid) {
		// The valid state is stored under its own key through the SecurityDelegate singleton.
		SecurityDelegate.getInstance().registerSendInterceptorStatus(key,
				isValid);
	}

	/**
	 * 使用指定的key取消注册发送拦截器生效有效状态
	 * 
	 * @param key
	 *            指定key
	 */
	public static void unregisterSendInterceptorStatus(String key) {
		// Clears the valid state kept under this key.
		SecurityDelegate.getInstance().unregisterSendInterceptorStatus(key);
	}

	/**
	 * 释放资源，供开发框架使用
	 */
	public void release() {
		// All steps share one try, so an exception in one step skips every later step.
		try {
			DataLayerAdapter.release();
			// 释放ORM资源
			OrmHandler.releaseResource();
			// releaseResource runs before releaseResourceAll, and both run before the business
			// context is cleared.
			OrmHandler.releaseResourceAll();
			//释放业务上下文资源
			BizContextManager.getInstance().clear();
			//通知相关资源释放
			NotificationChannelManager.getInstance().deleteAll();
			// Exit管理器清空
			ExitManager.getInstance().clear();
		} catch (Exception e) {
			// The exception is logged as a warning and not rethrown, so release never fails its
			// caller.
			LogHandler.w("AppDelegate", "退出的时候异常，不影响使用 "+e.getMessage());
		}
	}

}
