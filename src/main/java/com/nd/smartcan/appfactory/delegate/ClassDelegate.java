/*
 * Runs the app factory's application-level lifecycle. onCreate stores the Application and
 * registers a certificate, unless its public key is ContainerApplication; registration also starts
 * a background signature check. It then builds an AppDelegate and initialises AppFactory for the
 * current language. The terminate, low-memory and trim-memory hooks pass each event to the
 * IApplicationCallback list held by AppFactory. They hold a lock on that list and log and skip any
 * callback that throws. State is kept in static fields, so onCreate must run before
 * onConfigurationChanged, which reads the stored Application.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.H5ManagerImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.exit.ExitManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.notify.NotificationChannelManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.subapp.outInterface.ProxyInterfaceImp;

import java.util.List;

public class ClassDelegate {
	private static final String TAG = "ClassDelegate";
	/**
	 * Set only by onCreate and read by onConfigurationChanged, so it stays null until onCreate has
	 * run.
	 */
	private static Application mApp;
	private static AppDelegate mAppDelegate;
	/**
	 * Created when the class is initialised, so it is bound to the looper of that thread (Handler
	 * throws on a thread without a looper); beforeCreate posts its toast through it.
	 */
	private static Handler mHandler = new Handler();

	public ClassDelegate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reads the running process name and the package name, then applies checkProcName; onLowMemory
	 * repeats the same check inline.
	 */
	public static boolean isFactoryInitialProc(Application mapp){
		String name = ImProcUtils.getCurrentProcessName(mapp.getApplicationContext());
		String packageName = mapp.getPackageName();
		return checkProcName(name,packageName);
	}

	/**
	 * True only for the main process (name equals package name) or a process name ending in
	 * apf_start. For package com.a, both com.a and com.a:apf_start give true and com.a:push gives
	 * false. An empty name on either side logs a warning and gives false.
	 */
	public static boolean checkProcName(String name,String packageName){
		if (TextUtils.isEmpty(name)){
			Logger.w(TAG,"isFactoryInitialProc: current process name is null");
		}else if (TextUtils.isEmpty(packageName)){
			Logger.w(TAG,"isFactoryInitialProc: main process name is null");
		}else {
			Logger.i(TAG,"current process is: "+name);
			if (packageName.equals(name)) {
				Logger.i(TAG,"current process is main process");
				return true;
			}else if (name.endsWith("apf_start")){
				Logger.i(TAG,"current process will start up appfactory ");
				return true;
			}
		}
		return  false;
	}

	/**
	 * The AppDelegate is built before afterCreate, so it exists when AppFactory is initialised.
	 */
	public static void onCreate(Application application, IAppCertificate iCertificate) {
        mApp = application;
		AppCertUtils.initLogStrategy(application.getApplicationContext());
		if (!"ContainerApplication"
				.equals(iCertificate.getPublicKey())) {
			beforeCreate(application, iCertificate);
		}
		mAppDelegate=new AppDelegate(application, false);
		afterCreate(application);
	}

	/**
	 * 登记证书并在后台线程中校验应用签名，签名不一致时退出应用
	 */
	private static void beforeCreate(final Context mContext,
			IAppCertificate iCertificate) {
		// 设置容器应用公钥证书
		AppICerManager.instance().setICertificate("AppFactoryCertificate",
				iCertificate);
		// The span recorded below covers certificate registration and thread start only, because
		// the check itself runs on the checkCert thread.
		final long time = System.currentTimeMillis();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.w(TAG, "检测应用签名");
					// The check runs at the lowest thread priority so it gives way to other
					// startup threads.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
					if (!AppCertUtils.isAPKNotBeChange(mContext)) {
						Log.w(TAG, "应用签名不一致,退出应用");
						// The toast goes through mHandler because this plain worker thread has no
						// looper of its own.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext,
										R.string.appfactory_apk_changed,
										Toast.LENGTH_SHORT).show();
								// The exit waits 2000 ms on its own thread so the toast can
								// appear. killProcess ends the process, with System.exit as a
								// follow-up.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(2000);
											android.os.Process.killProcess(android.os.Process.myPid());
											System.exit(0);
										} catch (Exception e) {
										}
									}
								}, "checkCert2").start();
							}
						});
					}
				} catch (Exception e) {
					// Any exception in the check is logged and startup continues.
					LogHandler.e(TAG,"应用签名不一致,退出应用出现异常，不影响使用"+e.getMessage());
				}
			}
		}, "checkCert").start();
		DataCollection.stopMethodTracing(mContext, "appFactoryPerformance","app_life_timeend_check_store", (System.currentTimeMillis() - time) + "");
	}

	/**
	 * 初始化应用工厂
	 */
	private static void afterCreate(final Context mContext) {
		// All webkit, RN, share, skin and sub-app implementations go into this config, which is
		// passed to AppFactory.init below.
		AppFactoryConfig config = new AppFactoryConfig.Builder(mContext)
				.h5ResourceProtocol(
						new H5ManagerImp(mContext.getApplicationContext()))
				.WebViewJsInterface(new WebViewJsInterfaceImp())
				.ApfInitHttp(new ApfInitHttpImp())
				.HttpDownloadUtil(new HttpDownloadUtilImp())
				.WebViewUtils(new WebViewUtilsImp())
				.StatusBarUtils(new StatusBarUtilsImp())
				.RnForApf(new RnForApfImp())
				.RnForPrivateMethod(new RnForPrivateMethodImp())
				.ShareExecutors(new ShareExecutorsImp())
				.skinOp(ClassDelegateUtils.getSkinOp())
				.subAppResourceProtocol(
						new ProxyInterfaceImp(new ExternalAccessImp(), mContext))
				.build();
		//应用初始化前，先获取当前语言环境
		String currentLang = AppFactory.instance().getLangBeforeInit(mContext);
		Log.i(TAG, "应用工厂初始化前，先获取应用当前语言环境 ： " + currentLang);

		// An empty language stops startup with IllegalStateException before AppFactory.init runs.
		if (TextUtils.isEmpty(currentLang)){
			throw new IllegalStateException("无法获取应用当前语言");
		}

		Log.i(TAG, "执行新应用工厂初始化方法，从map中获取配置项");
		AppFactory.instance().init(config,ConfigUtils.getComponentEntries(currentLang));
		
		AppCertUtils.toastCurrentProcessEnv(mContext);
		// The UI-stall monitor is considered only when ImProcUtils.checkCurProcName rejects the
		// current process name. It then starts only if the settings enable it at startup.
		if (!ImProcUtils.checkCurProcName(ImProcUtils.getCurrentProcessName(mContext))){
			//根据设置文件中的字段判断是否需要在应用自动启动后启动检测UI卡顿脚本
			boolean isAutoRun = LogUIMonitor.getInstance().isOpenMonitorOnStartUp();
			if (isAutoRun){
				LogUIMonitor.start();
				Log.i(TAG,"afterCreate: open the uiMonitor");
			}
		}
	}
	

	/**
	 * Quick-start processes return at once. Callbacks run in list order, and a throwing callback
	 * does not stop the rest. A null list returns early and so also skips stopping the monitor and
	 * AppFactory.onDestroy.
	 */
	public static void onTerminate(Context context) {
		
		Log.i(TAG, "ClassDelegate onTerminate() is called...");
		if(ContainerApplicationDelegate.quickStart(context)){
			Log.w(TAG, "当前进程属于 mini， 不执行回调");
			return;
		}
		
		List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
		if(callbackList == null){
			Log.i(TAG, "callbackList == null.");
			return;
		}
		
		synchronized (callbackList) {
			if(callbackList.size() > 0) {
				for (Object element : callbackList) {
					Log.i(TAG, "begin onTerminate() is called by : " + element.getClass().getName());
					try {
						((IApplicationCallback)element).onTerminate();
					} catch (Exception e) {
						Log.w(TAG, "exception  onTerminate() is called by : " + element.getClass().getName()+" error msg: "+e.getMessage());
					}
					Log.i(TAG, "end onTerminate() is called by : " + element.getClass().getName());
				}
			}
		}
		if (LogUIMonitor.isMonitorStart()){
			LogUIMonitor.stop();
		}
		AppFactory.instance().onDestroy();
		
	}

	
	/**
	 * Unlike the other hooks, this one also requires checkProcName. Only the main process or an
	 * apf_start process passes low-memory events on, and an empty list returns without doing
	 * anything.
	 */
	public static void onLowMemory(Context context){
		Log.i(TAG, "ClassDelegate onLowMemory() is called...");
		if(ContainerApplicationDelegate.quickStart(context)){
			Logger.w(TAG, "当前进程属于 mini， 不执行回调");
			return;
		}
		String name   = ImProcUtils.getCurrentProcessName(context.getApplicationContext());
		String packageName = context.getApplicationContext().getPackageName();
		if (!checkProcName(name,packageName)){
			Logger.i(TAG,"onLowMemory: 当前进程不需要启动应用工厂,当前进程名:"+name);
			return;
		}
		List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
		if(callbackList == null){
			Log.i(TAG, "callbackList == null.");
			return;
		}
		
		synchronized (callbackList) {
			if(callbackList.size() <= 0)
				return;
			for (Object element : callbackList) {
				try {
					((IApplicationCallback)element).onLowMemory();
				} catch (Exception e) {
					Log.w(TAG, "exception  onLowMemory() is called by : " + element.getClass().getName()+" error msg: "+e.getMessage());
				}
			}
		}
	}

	/**
	 * Sends the trim level to every callback and then to the cmp protocol. There is no
	 * process-name check, so every process except quick-start ones does this.
	 */
	public static void onTrimMemory(int level, Context context){
		Log.d(TAG, "ClassDelegate onTrimMemory() is called...");
		if(ContainerApplicationDelegate.quickStart(context)){
			Log.w(TAG, "当前进程属于 mini， 不执行回调");
			return;
		}
		List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
		if(callbackList == null){
			Log.d(TAG, "callbackList == null.");
			return;
		}

		synchronized (callbackList) {
			if(callbackList.size() > 0) {
				for (Object element : callbackList) {
					try {
						((IApplicationCallback)element).onTrimMemory(level);
					} catch (Exception e) {
						Log.w(TAG, "exception onTrimMemory() is called by : " + element.getClass().getName()+" error msg: "+e.getMessage());
					}
				}
			}
		}

		ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
		if(protocolManager != null){
			IResourceProtocol mIResourceProtocol = protocolManager.getProtocol("cmp");
			// Whatever is registered as cmp is cast to ComponentManager; any other type there
			// would throw ClassCastException.
			if(mIResourceProtocol != null)
				((ComponentManager)mIResourceProtocol).onTrimMemory(level,context);
		}
	}
	
	/**
	 * Reads mApp, so it needs onCreate first. Notification channels and exit observers are
	 * notified before the locale change is passed on.
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		NotificationChannelManager.getInstance().notifyObservers(mApp);
		ExitManager.getInstance().notifyExit();
		//通知语言变更
		ProtocolUtils.configurationLocalChange(newConfig);
	}
}
