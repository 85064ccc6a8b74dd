/*
 * Connects the e-learning configuration module to the app framework. onInit sets up the shared
 * context, loads the environment's app key from properties and subscribes to two events. afterInit
 * then registers the key-value data provider. receiveEvent hands those events to updateEleAppkey
 * and recoverEleAppkey, which change the NewElearningConfigs key state and answer with a result
 * event. goPage opens a page by its name, and logout unwinds every tenant switch made through
 * TenantManage.
 */
package com.nd.hy.android.configs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.configs.activity.TransparentActivity;
import com.nd.hy.android.configs.provider.EleAppKeyProvider;
import com.nd.hy.android.configs.switchmiddenpage.SwitchTransfersPageActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Lifecycle, page and event callbacks are invoked by the framework. Events only reach receiveEvent
 * after onInit has registered them.
 */
public class ConfigsComponent extends ComponentBase{

	/**
     * app key
     */
    public static final String APP_KEY = "app_key";

    /**
     * 试用环境 appKey
     */
    public static final String PRE_APP_KEY = "pre_app_key";

    /**
     * 中间页
     */
    private static final String TRANSPARENT = "transparent";
    /**
     * Page name that opens SwitchTransfersPageActivity with the projectId and url params.
     */
    private static final String SWITCH_TRANSFERS = "switchTransfers";

    public ConfigsComponent(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
    * 组件初始化时触发。
    */
    public void onInit(){
    	// The context is set and marked ready first, because readProperty and the event
    	// registrations below use AppContextUtil.getContext().
    	AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
    	readProperty();
    	// Each event is registered under its own name as the handler name. receiveEvent matches
    	// these same strings, so both places must change together.
    	AppFactory.instance().registerEvent(AppContextUtil.getContext(), "eventUpdateEleAppKey", this.getId(), "eventUpdateEleAppKey", false);
    	AppFactory.instance().registerEvent(AppContextUtil.getContext(), "eventRecoverEleAppKey", this.getId(), "eventRecoverEleAppKey", false);
    }

    /**
     * 组件初始化完成后触发。
     */
    public void afterInit(){
    	// Registering the provider is left until after init completes, when the framework's data
    	// center is reached through AppFactory.
    	super.afterInit();
    	//注册本地数据提供者
    	regiesterEleAppkeyProvider();
    }

    //退出登录消除多租户信息
    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        Log.e("ConfigsComponent", "uc_on_logout");
        // Pops every saved tenant level, so the app key and bizType from before the first switch
        // are active again after logout.
        TenantManage.instance().restoreOriginTenant();
    }

    public void onDestroy(){
    
    }

    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            Logger.i("ele-configs",pageUri.getPageName());
            // Page names are matched exactly. Any other name, or a null pageUri, opens nothing.
            if (TRANSPARENT.equals(pageUri.getPageName())) {
                TransparentActivity.startActivity(context);
            }else if (SWITCH_TRANSFERS.equals(pageUri.getPageName())) {
                // Params are taken as String without checks; a missing key gives null and a
                // non-String value throws ClassCastException.
                String projectId=pageUri.getParam().get("projectId");
                String url=pageUri.getParam().get("url");
                SwitchTransfersPageActivity.startActivity(context, projectId,url);
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Always wraps TransparentActivity, whatever page name the uri carries.
        return new PageWrapper(TransparentActivity.class.getName(), pageUri);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventId, MapScriptable param) {
        // Events other than the two registered ones skip local handling and go straight to the
        // base class.
        if ("eventUpdateEleAppKey".equals(eventId)) {
            updateEleAppkey(context,param);
        }else if ("eventRecoverEleAppKey".equals(eventId)) {
            recoverEleAppkey(context,param);
        }
        // The base result is returned, not the map that the handlers give back.
        return super.receiveEvent(context, eventId, param);
    }
    /**
     * 从配置文件读取参数
     */
    private void readProperty() {
        // PRE_FORMAL selects pre_app_key. Every other environment selects app_key.
        ProtocolConstant.ENV_TYPE envType = this.getEnvironment();
        NewElearningConfigs.init();
        String appKey;
        if(envType == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
            appKey = getProperty(PRE_APP_KEY, null);
        } else {
            appKey = getProperty(APP_KEY, null);
        }
        // The key is first read with a null default and passed to decrypt.
        NewElearningConfigs.decrypt(appKey);
        // The same property is read again with an empty default, so ElearningConfigs never
        // receives null from here.
        switch (envType) {
            case PRE_FORMAL: {
                appKey = getProperty(PRE_APP_KEY, "");
            }
            break;
            default: {
                appKey = getProperty(APP_KEY, "");
            }
        }
        // Example: in PRE_FORMAL, whatever pre_app_key holds is stored here.
        ElearningConfigs.setAppKey(appKey);
    }

    /**
     * 收到事件后更新appkey
     */
    public MapScriptable updateEleAppkey(Context context, MapScriptable mapScriptable){
        try{
            String secretAppkey = (String) mapScriptable.get("secretAppkey");
            String eventFromTag = (String) mapScriptable.get("eventFromTag");
            String bizType = (String) mapScriptable.get("bizType");
            String extra = (String) mapScriptable.get("extra");
            // The update is skipped when the incoming key already equals the current origin key.
            // The reply event is still sent either way.
            if(!NewElearningConfigs.getsOriginAppkey().equals(secretAppkey)){
                Logger.i("ele-configs","updateEleAppkey()...");
                NewElearningConfigs.saveLastOriginAppkey(NewElearningConfigs.getsOriginAppkey());

                // The previous origin key is saved before switching, so recoverEleAppkey can
                // restore it later.
                NewElearningConfigs.setShouldGetAppkeyFromNative(false);
                NewElearningConfigs.setProjectKey(secretAppkey);
                NewElearningConfigs.setBizType(bizType);
                NewElearningConfigs.saveLastProjectCode();
            }
            // The reply reports hasForceKey() as "true" or "false", and eventFromTag and extra are
            // echoed back. The caller can use them to match the reply to its request.
            boolean result = NewElearningConfigs.hasForceKey();
            Logger.i("ele-configs","updateEleAppkey()...更新结果=" + result);
            MapScriptable<String,String> backScriptable = new MapScriptable<>();
            backScriptable.put("result",result  + "");
            backScriptable.put("eventFromTag",eventFromTag);
            backScriptable.put("extra",extra);
            // If anything above throws, for example a non-String value in the map, the exception
            // is only logged and no result event is sent.
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "eventUpdateEleAppKeyResult", backScriptable);
        }catch (Exception e){
            Logger.e("ele-configs", e.toString());
        }
        // The incoming map is returned unchanged.
        return mapScriptable;
    }

    /**
     * 收到事件后恢复appkey
     */
    public MapScriptable recoverEleAppkey(Context context, MapScriptable mapScriptable){
        try{
            String eventFromTag = (String) mapScriptable.get("eventFromTag");
            String extra = (String) mapScriptable.get("extra");

            String lastAppkey = NewElearningConfigs.getsLastOriginAppkey();
            // Nothing is restored when no key was saved or the saved key is already current. The
            // result event is still sent.
            if (!TextUtils.isEmpty(lastAppkey) && !lastAppkey.equals(NewElearningConfigs.getsOriginAppkey())) {
                NewElearningConfigs.setShouldGetAppkeyFromNative(true);
                NewElearningConfigs.setProjectKey(lastAppkey);
                // bizType is cleared to "" instead of being restored to an earlier value.
                NewElearningConfigs.setBizType("");
                NewElearningConfigs.recoverLastProjectCode();
            }
            boolean result = NewElearningConfigs.hasForceKey();
            Logger.i("ele-configs","recoverEleAppkey()...恢复结果=" + result);
            MapScriptable<String,String> backScriptable = new MapScriptable<>();
            backScriptable.put("result",String.valueOf(result));
            backScriptable.put("eventFromTag",eventFromTag);
            backScriptable.put("extra",extra);
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "eventRecoverEleAppKeyResult", backScriptable);
        }catch (Exception e){
            Logger.e("ele-configs",e.toString());
        }
        return mapScriptable;
    }

    /**
     * 注册本地数据提供者
     */
    private void regiesterEleAppkeyProvider(){
        // The provider is added to the framework's shared data center, where key-value data
        // lookups can reach it.
        IDataCenter iDataCenter = AppFactory.instance().getIApfData().getDataCenter();
        EleAppKeyProvider eleAppKeyProvider = new EleAppKeyProvider();
        iDataCenter.addKvDataProvider(eleAppKeyProvider);
    }
}
