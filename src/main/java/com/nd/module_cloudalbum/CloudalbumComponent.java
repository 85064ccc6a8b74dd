/*
 * Exposes the cloud album module to the app framework as a component. It resolves page names to
 * activities, launches pages for result, and answers cross-component events by calling
 * AlbumHttpService and returning MapScriptable results. afterInit reads the component's config
 * properties into CloudalbumAppUtil and CacheConfig, sets up the image loader and emotion data,
 * registers the event handlers unless lazy init is configured, and initializes the sync database
 * and service. loginEvent prepares sync settings, roles and pilot album tables, keeping its
 * subscription in a shared CompositeSubscription that onDestroy cancels. The map-returning
 * handlers other than getUserPortrait signal failure with result false plus an error text.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.role.RoleCache;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncService;
import com.nd.module_cloudalbum.sdk.sync.db.CloudalbumSyncDBHelper;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumSelectPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.UploadPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.debug.DebugMainActivity;
import com.nd.module_cloudalbum.ui.activity.group.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CloudAlbumComponentHelper;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 云相册 组件PageUri接口, 以及相关事件的接口
 */
public class CloudalbumComponent extends ComponentBase{
    /**
     * Methods here take the id from getId() at runtime rather than from this constant.
     */
    public static final String COMPONENT_ID = "com.nd.social.cloudalbum";

    private static final String TAG = "CloudalbumComponent";

    /**
     * Keys of boolean component config properties read in afterInit; each is passed on to a
     * CloudalbumAppUtil or CacheConfig setter.
     */
    private static final String PROPERTY_PORTRAIT_DEPLOY = "portrait_enable";
    private static final String PROPERTY_SELFIES_CHECK_ENABLE = "selfies_check_enable";
    private static final String PROPERTY_WEBP_ENABLE = "webp_enable";
    private static final String PROPERTY_CACHEDAO_ENABLE = "cachedao_enable";

    /**
     * The sensitive enable flag is always applied in afterInit, while the highlight color string
     * is applied only when non-empty.
     */
    private static final String PROPERTY_SENSITIVE_ENABLE = "sensitive_enable";
    private static final String PROPERTY_SENSITIVE_HIGHLIGHT_COLOR = "sensitive_highlight_color";

    /**
     * Each DISPOSE_ string equals the name of a public method of this class taking (Context,
     * MapScriptable), and registerComponentEvents passes it together with its EVENT_ string to
     * AppFactory.registerEvent.
     */
    private static final String DISPOSE_GET_USER_PORTRAIT = "getUserPortrait";//获取用户头像(原图UID和小图)
    /**
     * Public event names other components trigger; each is registered to the handler named by the
     * DISPOSE_ constant just above it.
     */
    public static final String EVENT_GET_USER_PORTRAIT = "cloudalbum_get_user_portrait_event";

    private static final String DISPOSE_GET_PORTRAITS_DETAIL = "getPortraitsDetail";//获取头像(原图URL)
    public static final String EVENT_PORTRAITS_DETAIL = "cloudalbum_event_portraits_detail";

    private static final String DISPOSE_GET_PORTRAIT_UIDS = "getPortraitUids";//获取头像(小图URL)
    public static final String EVENT_PORTRAIT_UIDS = "cloudalbum_event_portrait_uids";

    private static final String DISPOSE_GET_TIME_LINE_PHOTOS = "getTimeLinePhotos";//获取我的照片
    public static final String EVENT_GET_TIMELINE_PHOTO = "cloudalbum_timeline_photo_list_event";

    private static final String DISPOSE_GET_APPS_ALBUM_DETAIL = "getAppsAlbumDetail";//获取应用专辑详情
    public static final String EVENT_APPS_ALBUM_DETAIL = "cloudalbum_event_apps_album_detail";

    private static final String DISPOSE_GET_APPS_ALBUM_PHOTO_LIST = "getAppsAlbumPhotoList";//获取应用专辑照片列表
    public static final String EVENT_APPS_ALBUM_PHOTOLIST = "cloudalbum_event_apps_album_photolist";

    /**
     * Handler for the badge event below; unlike the other handlers its method returns nothing and
     * answers by triggering a separate badge event.
     */
    private static final String DISPOSE_COMPONENT_ON_REFRESH_BADGE_EVENT = "componentOnRefreshBadgeEvent";//支持pbl主动刷新

    /**
     * pbl 气泡事件
     */
    private static final String PBL_EVENT_COMPONENT_ON_REFRESH_BADGE = "component_on_refresh_badge";

    /**
     * 云相册主页 PageUri
     */
    public static final String PAGE_CLOUDALBUM_MAIN = "cloudalbum_main_page";
    /**
     * getPage resolves this page name only when the dispatched owner type is OWNER_TYPE_ORG.
     */
    public static final String PAGE_CLOUDALBUM_MAIN_ORG = "cloudalbum_main_page_org";
    /**
     * album page
     */
    public static final String PAGE_CLOUDALBUM_ALBUM = "cloudalbum_album_page";
    public static final String PAGE_CLOUDALBUM_ALBUM_ORG = "cloudalbum_album_page_org";
    /**
     * 照片页 PageName
     */
    public static final String PAGE_CLOUDALBUM_PHOTO = "cloudalbum_photo_page";
    public static final String PAGE_CLOUDALBUM_PHOTO_ORG = "cloudalbum_photo_page_org";
    /**
     * 头像页 cloudalbum_upload_portrait_page
     */
    public static final String PAGE_CLOUDALBUM_UPLOAD_PORTRAIT = "cloudalbum_upload_portrait_page";

    /**
     * Matched case-insensitively in getPage, unlike the literal "test" page name, which is matched
     * exactly.
     */
    public static final String PAGE_CLOUDALBUM_TEST = "cloudalbum_test_page";// test page

    /**
     * Page parameter read by getPage for the album page; any value type is turned into text with
     * String.valueOf.
     */
    public static final String KEY_ALBUM_ID = "album_id";

    /**
     * 上传页面
     */
    public static final String PAGE_UPLOAD_PHOTO = "cloudalbum_upload_photo";

    public static final String KEY_UID = "uid";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_CATALOG_ID = "catalog_id";
    public static final String KEY_PHOTO_ID = "photo_id";
    public static final String KEY_U = "u";//用户ID
    public static final String KEY_TASK_CODE = "task_code";//上传taskCode
    public static final String KEY_TASK_NAME = "task_name";//上传TaskName
    public static final String KEY_TASK_NAME_PREFIX = "task_name_";//上传TaskName
    /**
     * Expected as a String[] value; the portrait handlers return their failure map for any other
     * type.
     */
    public static final String KEY_UIDS = "uids";//用户IDs 字符串数组
    /**
     * Read by getTimeLinePhotos only when the value is a String.
     */
    private static final String KEY_OFFSET_ID = "offset_id";//时间线上的请求起始点位置
    /**
     * Read only as an Integer; getTimeLinePhotos forwards values from 1 to 200 and drops any
     * other.
     */
    private static final String KEY_LIMIT = "limit";//限制
    /**
     * Keys under which the handlers place the returned data and its count.
     */
    public static final String KEY_ITEMS = "items";//请求结果数据
    public static final String KEY_TOTAL = "total";//请求结果数据的个数

    /**
     * Timeline option: only the Integer 1 turns on the extended photo data request.
     */
    private static final String KEY_EXT = "ext";
    /**
     * Either of these flags set to true skips event registration in registerComponentEvents.
     */
    private static final String PROPERTY_LAZY_INIT = "lazy_init";// boolean  组件是否延迟加载
    private static final String PROPERTY_LAZY_INIT_ANDROID = "lazy_init_android";// boolean  组件是否延迟加载(Android)


    /**
     * Holds loginEvent's subscriptions so onDestroy can cancel them together; null until first use
     * and again after onDestroy.
     */
    private CompositeSubscription mSubscriptions;


    /**
     * Recreates the composite when absent or already unsubscribed, because an unsubscribed
     * CompositeSubscription unsubscribes anything later added to it at once.
     */
    private CompositeSubscription getSubscriptions(){
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()){
            mSubscriptions = new CompositeSubscription();
        }
        return mSubscriptions;
    }
    /***
     * 初始化ImageLoader
     *
     * @param pContext
     */
    private void initImageLoader(final Context pContext) {
        // The loader is a process-wide singleton, so a configuration already set elsewhere is kept
        // and this one is not applied.
        if (!ImageLoader.getInstance().isInited()) {
            // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the memory cache holds
            // up to 4 * 1024 * 1024 = 4194304 bytes with least-recently-used eviction, disk cache
            // file names are MD5 hashes, and LIFO makes the newest queued request load first. The
            // application context keeps the singleton from holding an activity.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(pContext.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 此方法用于当前组件与其他组件进行交互的。
     * 实际上就是用 AppFactory.instance().registerEvent()进行事件注册位置
     *
     * 组件间交互.
     *
     * @param pContext
     */
    private void registerComponentEvents(Context pContext, String pComponentId) {
        // 标志位，
        boolean isLazyInit = false;

        // Lazy init is on if either the common or the Android-specific property is true; a missing
        // config manager or bean leaves it off, so the events are registered.
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        if(configManager != null){
            IConfigBean configBean = configManager.getComponentConfigBean(pComponentId);
            if(configBean != null){
                boolean isLazyInitCommon = configBean.getPropertyBool(PROPERTY_LAZY_INIT, false);
                boolean isLazyInitAndroid = configBean.getPropertyBool(PROPERTY_LAZY_INIT_ANDROID, false);
                if (isLazyInitCommon || isLazyInitAndroid) {
                    isLazyInit = true;
                }
            }
        }
        Log.i("CompLoad", "云相册 组件 :: 是否开启延迟加载-->" + isLazyInit);
        // With lazy init on, none of these seven events are registered here.
        if (!isLazyInit){
            // Each call binds an event name to this component id and a handler method name; only
            // the portrait event passes true as the last argument.
            AppFactory.instance().registerEvent(pContext, EVENT_GET_USER_PORTRAIT, pComponentId, DISPOSE_GET_USER_PORTRAIT, true);
            AppFactory.instance().registerEvent(pContext, EVENT_PORTRAITS_DETAIL, pComponentId, DISPOSE_GET_PORTRAITS_DETAIL, false);//获取头像列表(大图)
            AppFactory.instance().registerEvent(pContext, EVENT_PORTRAIT_UIDS, pComponentId, DISPOSE_GET_PORTRAIT_UIDS, false);//获取头像列表(小图)
            AppFactory.instance().registerEvent(pContext, EVENT_GET_TIMELINE_PHOTO, pComponentId, DISPOSE_GET_TIME_LINE_PHOTOS, false);//获取用户照片(我的照片)
            AppFactory.instance().registerEvent(pContext, EVENT_APPS_ALBUM_DETAIL, pComponentId, DISPOSE_GET_APPS_ALBUM_DETAIL, false);//获取应用专辑详情
            AppFactory.instance().registerEvent(pContext, EVENT_APPS_ALBUM_PHOTOLIST, pComponentId, DISPOSE_GET_APPS_ALBUM_PHOTO_LIST, false);//获取应用专辑图片列表
            AppFactory.instance().registerEvent(pContext, PBL_EVENT_COMPONENT_ON_REFRESH_BADGE, pComponentId, DISPOSE_COMPONENT_ON_REFRESH_BADGE_EVENT, false);
        }
    }

    @Override
    public void afterInit() {
        long started_at = System.currentTimeMillis();
        Log.i("CompLoad", "云相册 组件 afterInit :: START-->" + started_at);
        super.afterInit();

        Context context = getContext();
        String componentId = getId();
        initImageLoader(context);

        // 表情库初始化
        EmotionManager.getInstance().initData(context);

        // Defaults used when there is no config manager or bean. selfiesCheck starts true here,
        // but once a bean exists a missing property reads as false: no bean gives true, a bean
        // without the key gives false.
        boolean portrait = false;
        boolean selfiesCheck = true;
        boolean webp = false;
        boolean cachedao_enable = false;
        boolean sensitive_enable = false;
        String highlightColor = "";

        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager != null){
            IConfigBean configBean = configManager.getComponentConfigBean(componentId);
            if(configBean != null){
                portrait = configBean.getPropertyBool(PROPERTY_PORTRAIT_DEPLOY, false);
                selfiesCheck = configBean.getPropertyBool(PROPERTY_SELFIES_CHECK_ENABLE, false);
                webp = configBean.getPropertyBool(PROPERTY_WEBP_ENABLE, false);
                cachedao_enable = configBean.getPropertyBool(PROPERTY_CACHEDAO_ENABLE, false);
                sensitive_enable = configBean.getPropertyBool(PROPERTY_SENSITIVE_ENABLE, false);
                // highlightColor stays empty when the property is absent, and its setter below is
                // then skipped, leaving whatever color CloudalbumAppUtil already holds.
                highlightColor = configBean.getProperty(PROPERTY_SENSITIVE_HIGHLIGHT_COLOR, "");
            }
        }

        // Flags are pushed through static CloudalbumAppUtil setters for the rest of the module to
        // read.
        CloudalbumAppUtil.setPortraitEnable(portrait);

        CloudalbumAppUtil.setSelfiesCheckEnable(selfiesCheck);

        CloudalbumAppUtil.setWebpEnable(webp);

        CloudalbumAppUtil.setSensitiveEnable(sensitive_enable);
        if (!TextUtils.isEmpty(highlightColor)){
            CloudalbumAppUtil.setSensitiveHighlightColor(highlightColor);
        }

        // Both cache settings go to the CacheConfig singleton; the time below is 60 * 60 * 24 * 2
        // = 172800, the 48 hours in seconds.
        CacheConfig.getInstance().setCacheDaoEnable(cachedao_enable);
        //设置全局的缓存默认时间(48小时)
        CacheConfig.getInstance().setCacheTime(60 * 60 * 24 * 2);
        // 组件间交互事件注册
        registerComponentEvents(context, componentId);

        // 初始化同步任务数据
        CloudalbumSyncDBHelper.getsInstance().init(context);
        // 初始化同步服务
        CloudalbumSyncService.getsInstance().init(context);

        // Elapsed milliseconds since started_at, logged for load timing.
        long consumed_at = System.currentTimeMillis() - started_at;
        Log.i("CompLoad", "云相册 组件 afterInit :: END :: 耗时-->" + consumed_at);
    }

    /**
     * 刷新pbl气泡
     *
     * @param pContext
     * @param pInputParams
     */
    public void componentOnRefreshBadgeEvent(Context pContext, MapScriptable pInputParams){
        Log.i(TAG, "componentOnRefreshBadgeEvent");
        // bizContextId is read from the event params and captured by the callback, so the badge
        // event carries the same context as the request.
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pInputParams);
        // The operator decides whether the badge should show and reports through the callback; its
        // boolean goes straight to triggerComponentOnSentBadge, which inserts the badge on true
        // and deletes it on false.
        PilotAlbumOperator.getInstance().showOrHidePblBadge(new PilotAlbumOperator.BadgeCallback() {
            @Override
            public void onResult(boolean pResult) {
                triggerComponentOnSentBadge(pResult, bizContextId);
            }
        }, bizContextId);
    }

    /**
     * Returns the app album for app_id and uid as a map of its fields; both values must be
     * Strings. A missing or non-String key, a null album or any exception from the service yields
     * the failure map instead.
     */
    public MapScriptable getAppsAlbumDetail(Context pContext, MapScriptable pMapScriptable){
        Log.i(TAG, "getAppsAlbumDetail");
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        if (pMapScriptable != null
                && pMapScriptable.containsKey(CloudalbumComponent.KEY_APP_ID)
                && pMapScriptable.get(CloudalbumComponent.KEY_APP_ID) instanceof String
                && pMapScriptable.containsKey(CloudalbumComponent.KEY_UID)
                && pMapScriptable.get(CloudalbumComponent.KEY_UID) instanceof String){
            final String appId = (String) pMapScriptable.get(CloudalbumComponent.KEY_APP_ID);
            final String uid = (String) pMapScriptable.get(CloudalbumComponent.KEY_UID);

            try {
                Album album = AlbumHttpService.getAppAlbum(appId, uid, bizContextId);
                if (album != null){
                    // turnObjToMap converts the Album bean to a plain map, which is wrapped as the
                    // result.
                    Map map = ClientResourceUtils.turnObjToMap(album);
                    MapScriptable result = new MapScriptable(map);
                    return result;
                }
            } catch (Exception e) {
                Log.w(TAG, "getAppsAlbumDetail error", e);
            }
        }
        // Reached on bad input, a null album or a caught exception.
        MapScriptable result = new MapScriptable();
        result.put("result", false);
        result.put("error", "Get apps album detail failure");
        return result;
    }

    /**
     * 调用 events EVENT_APPS_ALBUM_PHOTOLIST 的时候，必须传入 key  app_id 以及 uid
     * @param pContext
     * @param pMapScriptable
     * @return
     */
    public MapScriptable getAppsAlbumPhotoList(Context pContext, MapScriptable pMapScriptable){
        // Resolves the app album the same way as getAppsAlbumDetail, then gathers its photos,
        // newest first, into one list returned under items with its size under total. Only
        // ResourceException is caught here, so other runtime exceptions from the service propagate
        // to the caller.
        Log.i(TAG, "getAppsAlbumPhotoList");
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        MapScriptable result = new MapScriptable();
        if (pMapScriptable != null
                && pMapScriptable.containsKey(CloudalbumComponent.KEY_APP_ID)
                && pMapScriptable.get(CloudalbumComponent.KEY_APP_ID) instanceof String
                && pMapScriptable.containsKey(CloudalbumComponent.KEY_UID)
                && pMapScriptable.get(CloudalbumComponent.KEY_UID) instanceof String){
            final String appId = (String) pMapScriptable.get(CloudalbumComponent.KEY_APP_ID);
            final String uid = (String) pMapScriptable.get(CloudalbumComponent.KEY_UID);
            try {
                Album album = AlbumHttpService.getAppAlbum(appId, uid, bizContextId);
                if (album != null){
                    String albumUri = album.getAlbumId();
                    // Photos are requested with the uid as a user-type owner.
                    AlbumOwner albumOwner = AlbumOwner.build(uid, "OWNER_TYPE_USER");
                    List<PhotoExt> tmpAllData = new ArrayList<>();
                    // Pages of 200 are fetched until a page comes back with fewer than 200 items
                    // or without items. Each request passes the number of items fetched so far as
                    // the offset, so each pass asks the service for the next page.
                    while (true){
                        // The offset is tmpAllData.size(), so each request starts right after the
                        // items already gathered.
                        ResultGetPhotoExts resultGetPhotoExts = AlbumHttpService.getAlbumPhotoExts(albumUri, "",
                                OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, tmpAllData.size(), 200, albumOwner, bizContextId);
                        List<PhotoExt> photoExts = null;
                        if (resultGetPhotoExts != null){
                            photoExts = resultGetPhotoExts.getItems();
                            tmpAllData.addAll(photoExts);
                        }
                        // Example: an album of 450 photos is read at offsets 0, 200 and 400,
                        // getting 200, 200 and 50 items; the 50 ends the loop with total 450. An
                        // album of exactly 400 needs a third request before the loop can stop. A
                        // null response also stops it, keeping what was gathered.
                        if (photoExts == null || photoExts.size() < 200){
                            break;
                        }
                    }
                    // total is the count actually gathered here, not a figure reported by the
                    // service.
                    result.put(KEY_TOTAL, tmpAllData.size());
                    result.put(KEY_ITEMS, tmpAllData);
                    return result;
                }
            } catch (ResourceException e) {
                Log.w(TAG, "getAppsAlbumPhotoList error", e);
            }
        }
        // Also reached when the album lookup returns null; the result map holds nothing else then.
        result.put("result", false);
        result.put("error", "Get apps album photo list failure");
        return result;
    }

    /**
     * 此方法使用进行业务组件页面的打包 (PageUri -> PageWrapper)
     * 动态获取Activity，并进行相关的传递参数的封装。
     *
     * @param context
     * @param pageUri
     * @return
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Maps a page name to an activity wrapper only after the owner is resolved from the
        // PageUri; a null pageUri, an unresolved owner or an unmatched page name returns null.
        PageWrapper pageWrapper = null;
        if (pageUri != null) {
            Log.i(TAG, "getPage-->" + pageUri.getPageUrl());

            // 分发相册所有者, 包含 类型和相册应用参数
            AlbumOwner albumOwner = CloudAlbumComponentHelper.dispatchAlbumOwnerByPageUri(pageUri);
            // Every page, including the test pages, requires a resolved owner.
            if (albumOwner != null) {
                Map<String, String> params = pageUri.getParam();
                String pageName = pageUri.getPageName();
                // 判断是否有图片任务，并进行对应页的任务业务处理跳转
                CloudAlbumComponentHelper.dispatchPhotoTask(pageUri);
                // The literal "test" is compared exactly and wraps the PageUri itself; this branch
                // also skips the common parameters added at the end.
                if("test".equals(pageName)){
                    pageWrapper = new PageWrapper(DebugMainActivity.class.getCanonicalName(), pageUri);
                } else {
                    if (PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageName)) {
                        // The main page picks the group or personal activity by owner type; any
                        // other type, such as an org owner, leaves the wrapper null.
                        switch (albumOwner.getType()) {
                            case "OWNER_TYPE_GROUP":
                                pageWrapper = new PageWrapper(CloudalbumGroupPageActivity.class.getCanonicalName());
                                break;
                            case "OWNER_TYPE_USER":
                                pageWrapper = new PageWrapper(CloudalbumMainActivity.class.getCanonicalName());
                                break;
                        }
                    } else if (PAGE_CLOUDALBUM_MAIN_ORG.equalsIgnoreCase(pageName)){
                        // The org main page opens only for an org owner; other owner types leave
                        // the wrapper null.
                        switch (albumOwner.getType()){
                            case "OWNER_TYPE_ORG":
                                pageWrapper = new PageWrapper(CloudalbumOrgActivity.class.getCanonicalName());
                                break;
                        }
                    } else if (PAGE_CLOUDALBUM_TEST.equalsIgnoreCase(pageName)) {
                        // 进入云相册test入口
                        pageWrapper = new PageWrapper(DebugMainActivity.class.getCanonicalName());
                    } else if (PAGE_CLOUDALBUM_ALBUM.equalsIgnoreCase(pageName)) {
                        // album_id is optional: when absent or empty the photo list activity opens
                        // without it.
                        String albumId = null;
                        try {
                            Object object = params.get(KEY_ALBUM_ID);
                            if (object != null) {
                                albumId = String.valueOf(object);
                            }
                        } catch (Exception e) {
                            Log.w(TAG, e.toString());
                        }
                        pageWrapper = new PageWrapper(CloudalbumPhotoListActivity.class.getCanonicalName());
                        if (!TextUtils.isEmpty(albumId)) {
                            pageWrapper.setParam(KEY_ALBUM_ID, albumId);
                        }
                    }

                    //将公共参数从PageUri中封装到PageWrapper中
                    if (pageWrapper != null) {
                        // Every wrapper built above, except the literal test page, receives the
                        // business context and the owner's uri and type.
                        pageWrapper.setParam("bizContextId", NDAppFactoryUtil.getBizContextId(pageUri));
                        pageWrapper.setParam("cloudalbum_key_owner_uri", albumOwner.getUri());
                        pageWrapper.setParam("cloudalbum_key_owner_type", albumOwner.getType());
                    }
                }
            }
        }
        return pageWrapper;
    }

    /**
     * 根据 UIDs 获取 用户大头像(小图URL)
     * @param pContext
     * @param pMapScriptable
     * @return
     */
    public MapScriptable getPortraitUids(Context pContext, MapScriptable pMapScriptable){
        // Looks up portrait photos for the uids array and returns items as a JSON array of objects
        // with uid and src. A non-null response with no items returns an empty map, with neither
        // items nor result false. Bad input, a null response or any exception returns the failure
        // map.
        Log.i(TAG, "getPortraitUids");
        MapScriptable result = new MapScriptable();
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        JSONArray jsonArray;
        if (pMapScriptable != null
                && pMapScriptable.containsKey(KEY_UIDS)
                && pMapScriptable.get(KEY_UIDS) instanceof String[]){
            String[] uids = (String[]) pMapScriptable.get(KEY_UIDS);
            try {
                ResultGetPhotoExts resultGetPhotoExts = AlbumHttpService.getPortraitUidExts(uids, bizContextId);
                if (resultGetPhotoExts != null){
                    if (resultGetPhotoExts.getItems() != null && !resultGetPhotoExts.getItems().isEmpty() ){
                        jsonArray = new JSONArray();
                        for (PhotoExt photoExt : resultGetPhotoExts.getItems()){
                            // Entries missing the photo, its user id or its image are skipped, so
                            // items can be shorter than uids or even empty.
                            if (photoExt != null && photoExt.getPhoto() != null && !TextUtils.isEmpty(photoExt.getPhoto().getUserId()) && photoExt.getPhoto().getImage() != null){
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("uid", photoExt.getPhoto().getUserId());
                                dataJson.put("src", photoExt.getPhoto().getImage().getSrc());
                                jsonArray.put(dataJson);
                            }
                        }
                        result.put(KEY_ITEMS, jsonArray);
                    }
                    return result;
                }
            } catch (Exception e) {
                Log.w(TAG, "getPortraitUids error", e);
            }
        }
        result.put("result", false);
        result.put("error", "Get portrait uids failure");
        return result;
    }

    /**
     * 获取用户原图URL
     * @param pContext
     * @param pMapScriptable
     * @return
     */
    public MapScriptable getPortraitsDetail(Context pContext, MapScriptable pMapScriptable){
        // Passes the service's items value through unchanged; a non-null response without items
        // gives an empty map, while bad input, a null response, a ResourceException or a
        // JSONException gives the failure map.
        Log.i(TAG, "getPortraitsDetail");
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        MapScriptable result = new MapScriptable();
        if (pMapScriptable != null
                && pMapScriptable.containsKey(KEY_UIDS)
                && pMapScriptable.get(KEY_UIDS) instanceof String[]){
            String[] uids = (String[]) pMapScriptable.get(KEY_UIDS);
            try {
                JSONObject jsonObject = AlbumHttpService.getPortraitsDetail(uids, bizContextId);
                if (jsonObject != null){
                    if (jsonObject.has(KEY_ITEMS)){
                        result.put(KEY_ITEMS, jsonObject.get(KEY_ITEMS));
                    }
                    return result;
                }
            } catch (ResourceException e) {
                Log.w(TAG, "getPortraitsDetail error", e);
            } catch (JSONException e) {
                Log.w(TAG, "getPortraitsDetail error", e);
            }
        }
        result.put("result", false);
        result.put("error", "Get portraits detail failure");
        return result;
    }

    /**
     * 获取时间线 图片列表(我的照片)
     * @param pContext
     * @param pMapScriptable
     * @return
     */
    public MapScriptable getTimeLinePhotos(Context pContext, MapScriptable pMapScriptable){
        // pMapScriptable must not be null, since its keys are read below without a null check.
        // Each optional parameter falls back to an empty string, which is passed to the service as
        // is.
        Log.i(TAG, "getTimeLinePhotos");
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        //获取用户信息
        String userId = "";
        if (pMapScriptable.containsKey(KEY_U) && pMapScriptable.get(KEY_U) instanceof String){
            userId = (String) pMapScriptable.get(KEY_U);
        }
        // With no String u value, userId stays empty and the owner is dispatched from that empty
        // id.
        AlbumOwner albumOwner = CloudAlbumComponentHelper.dispatchAlbumOwnerByUid(userId);

        //获取分页信息
        String offset = "";
        if (pMapScriptable.containsKey(KEY_OFFSET_ID) && pMapScriptable.get(KEY_OFFSET_ID) instanceof String){
            offset = (String) pMapScriptable.get(KEY_OFFSET_ID);
        }
        String limit = "";
        if (pMapScriptable.containsKey(KEY_LIMIT) && pMapScriptable.get(KEY_LIMIT) instanceof Integer){
            int limitTmp = (Integer) pMapScriptable.get(KEY_LIMIT);
            // Example: limit 50 is sent as "50"; 0, 201 or a negative value leaves limit empty.
            if (limitTmp > 0 && limitTmp <= 200){
                limit = String.valueOf(limitTmp);
            }
        }

        //获取是否返回PhotoExt
        String ext = "";
        if (pMapScriptable.containsKey(KEY_EXT) && pMapScriptable.get(KEY_EXT) instanceof Integer){
            int extTmp = (Integer) pMapScriptable.get(KEY_EXT);
            // Any Integer other than 1, or a non-Integer value, leaves ext empty.
            if (extTmp == 1){
                ext = "true";
            }
        }

        MapScriptable result = new MapScriptable();
        // Default error text; a caught exception may replace it with a more specific message.
        String message = "Get time line photo failure";
        //调用接口
        try {
            JSONObject jsonObject = AlbumHttpService.getTimeLinePhotos(offset, limit, ext, albumOwner, bizContextId);
            if (jsonObject != null){
                // total and items are each copied only when present, so a success map may hold
                // either, both or neither.
                if (jsonObject.has(KEY_TOTAL)){
                    result.put(KEY_TOTAL, jsonObject.get(KEY_TOTAL));
                }
                if (jsonObject.has(KEY_ITEMS)){
                    result.put(KEY_ITEMS, jsonObject.get(KEY_ITEMS));
                }
                return result;
            }
        } catch (ResourceException e) {
            Log.w(TAG, "getTimeLinePhotos error", e);
            // The service's extra error message is used when it is non-empty; otherwise the
            // default text is kept.
            if (e != null && e.getExtraErrorInfo() != null && !TextUtils.isEmpty(e.getExtraErrorInfo().getMessage())){
                message = e.getExtraErrorInfo().getMessage();
            } else {
                message = "Get time line photo failure";
            }
        } catch (JSONException e) {
            Log.w(TAG, "getTimeLinePhotos error", e);
            if (e != null){
                // The JSON exception's own message becomes the error text.
                message = e.getMessage();
            }
        }

        result.put("result", false);
        result.put("error", message);
        return result;

    }

    public MapScriptable getUserPortrait(Context pContext, MapScriptable pMapScriptable){
        // Returns portrait_url for user_id, or an error string; unlike the other handlers it never
        // sets result false. A null map skips every check below and returns with only the
        // parameter error.
        Log.i(TAG, "getUserPortrait");
        MapScriptable result = new MapScriptable();
        final String bizContextId = NDAppFactoryUtil.getBizContextId(pMapScriptable);
        // Verify pMapScriptable
        if (null == pMapScriptable || pMapScriptable.isEmpty()) {
            result.put("error", AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
        }
        // Get user_id
        if (pMapScriptable != null){
            // A map without user_id gets the error here and then returns at the empty-id check
            // below.
            if(!pMapScriptable.containsKey("user_id")){
                result.put("error", AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
            }
            // A missing, empty or non-String user_id returns the parameter error without a
            // portrait request.
            Object userIdObj = pMapScriptable.get("user_id");
            String userId = userIdObj instanceof String ? (String) userIdObj : null;
            if (TextUtils.isEmpty(userId)){
                result.put("error", AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
                return result;
            }
            ImageSize imageSize = ImageSize.SMALL;
            // Size defaults to SMALL; only a size value equal to ORIGIN's type string selects the
            // original image.
            if (pMapScriptable.containsKey("size") && pMapScriptable.get("size").equals(ImageSize.ORIGIN.getTypeString())){
                imageSize = ImageSize.ORIGIN;
            }
            // The uid is treated as a user-type owner when building the portrait URL.
            String portraitUrl = AlbumHttpService.getPortraitUrl(imageSize, AlbumOwner.build(userId, "OWNER_TYPE_USER"), bizContextId);
            // An empty or null URL becomes the portrait-failed message.
            if (!TextUtils.isEmpty(portraitUrl)){
                result.put("portrait_url", portraitUrl);
            } else {
                result.put("error", AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_portrait_failed));
            }
        }
        return result;
    }

    @Override
    public void goPage(Context mContext, PageUri pageUri) {
        CloudAlbumComponentHelper.goPageBefore(mContext, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pUri, ICallBackListener listener) {
        // Nothing is launched unless the uri, the listener and its activity are all present; pages
        // are started from the listener's activity with its request code.
        if (pUri != null && listener != null && listener.getActivityContext() != null) {
            Activity activity = listener.getActivityContext();
            int requestCode = listener.getRequestCode();
            Log.i(TAG, "goPageForResult-->" + pUri.getPageUrl());
            final String bizContextId = NDAppFactoryUtil.getBizContextId(pUri);
            // handle pageName
            String pageName = pUri.getPageName();
            // Portrait upload opens photo selection; upload photo needs a resolved owner and
            // otherwise launches nothing. Other page names are ignored.
            if (pageName.equalsIgnoreCase(PAGE_CLOUDALBUM_UPLOAD_PORTRAIT)){
                CloudalbumSelectPhotoActivity.launch(activity, requestCode, bizContextId);
            } else if (PAGE_UPLOAD_PHOTO.equalsIgnoreCase(pageName)){
                AlbumOwner albumOwner = CloudAlbumComponentHelper.dispatchAlbumOwnerByPageUri(pUri);
                if (albumOwner != null){
                    UploadPhotoActivity.startActivityForResult(activity, albumOwner.getUri(), albumOwner.getType(), requestCode, bizContextId);
                }
            }
        }
    }

    /**
     * Setup happens in afterInit and loginEvent; this hook does nothing.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void loginEvent(MapScriptable pMapScriptable) {
        // Runs after super.loginEvent on each login event; the context from getContext is used for
        // sync settings and pilot tables.
        super.loginEvent(pMapScriptable);
        Context context = getContext();

        //sync
        SyncSettingPreferences.getsInstance().init(context);

        String packageName = context.getPackageName();
        // User roles are loaded only for these two application package names.
        if ("com.nd.app.factory.mmrrt".equalsIgnoreCase(packageName)
                || "com.nd.app.factory.appchinarrt".equalsIgnoreCase(packageName)){
            RoleCache.getInstance().loadUserRoles();
        }

        // Pilot table setup runs inside an Observable using the schedulers from RxUtil; the source
        // only completes, so onNext is never reached, and onError ignores failures.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                initPilotAlbums(subscriber);
            }
            private void initPilotAlbums(Subscriber<? super Void> subscriber) {
                PilotAlbumOperator.getInstance().initTables(context);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Void>applySchedulers())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void pVoid) {
                        handleResult(pVoid);
                    }

                    private void handleResult(Void pVoid) {
                    }
                });
        // Kept in the shared composite so onDestroy can cancel it if it is still running.
        getSubscriptions().add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes all pending work and drops the composite; a later getSubscriptions call
        // creates a new one.
        if (mSubscriptions != null){
            if (!mSubscriptions.isUnsubscribed()){
                mSubscriptions.unsubscribe();
            }
            mSubscriptions = null;
        }
    }

    /**
     * 给pbl发送 气泡广播
     * @param pIsNeed
     */
    public void triggerComponentOnSentBadge(boolean pIsNeed, String pBizContextId){
        // The badge event is sent only when the component with this id is present; otherwise the
        // call does nothing.
        if (AppFactory.instance().getComponent("com.nd.pbl.pblcomponent") != null){
            Context context = getContext();
            MapScriptable mapScriptable = new MapScriptable();
            // The badge is keyed by this component's id, so insert and delete address the same
            // badge.
            mapScriptable.put("badge_id", getId());//组件ID
            mapScriptable.put("badge_type", "0");//背景类型 0:代表有点 1:代表n 2：代表nn
            mapScriptable.put("bizContextId", pBizContextId);
            if (pIsNeed) {
                mapScriptable.put("badge_operator", "insert");//增加 delete 是删除
                try {
                    //如果开启本地缓存，则标记进入主页时强制刷新
                    if (CacheConfig.getInstance().isCacheDaoEnable()){
                        SharedPreferenceUtil.saveBooleanPreference(context, "cachedao_force_refresh_when_enter",
                                "force_refresh_main", true);
                    }
                } catch (Exception e) {
                    // A failure to save the flag is logged and does not stop the badge event.
                    Log.i("云相册", "saveBooleanPreference CACHEDAO_FORCE_REFRESH_WHEN_ENTER FORCE_REFRESH_MAIN" , e);
                }
            } else {
                mapScriptable.put("badge_operator", "delete");//增加 delete 是删除
            }
            // Sent under a fixed event name with the context from getContext, whichever operator
            // was chosen above.
            AppFactory.instance().triggerEvent(getContext(),
                    "component_on_send_badge", mapScriptable);

        }
    }

}
