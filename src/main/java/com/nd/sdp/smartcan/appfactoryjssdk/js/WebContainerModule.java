/*
 * Exposes native web-container features to H5 pages through @JsMethod entry points:
 * pull-to-refresh control, an image viewer, a scrollbar setting, page navigation, web view
 * snapshots and frame removal. Most features first find a target: if the native context is an
 * ISubpageContainer, its current IH5SubPage is used; otherwise the context itself is cast to the
 * needed interface. Results go back through the INativeContext as success, fail, notify or
 * callListener calls, or as a returned string for the sync goPage. Snapshots run as a chain:
 * validate params, find the view, draw a bitmap on the main thread, pick a file under the album
 * folder, then a SaveThread writes it and asks the media scanner to index it.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.smartcan.appfactoryjssdk.activity.ImageViewerActivity;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.IH5SubPage;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.ISubpageContainer;
import com.nd.smartcan.frame.js.IWebViewContainerListener;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IAppFactoryInjectInterface;
import com.nd.smartcan.webview.outerInterface.IJSDeprecatedExport;
import com.nd.smartcan.webview.outerInterface.IWebContainerProxy;
import com.nd.smartcan.webview.outerInterface.IWebViewSettingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebContainerModule implements IJsModule,IJSDeprecatedExport {

    /**
     * Subfolder created under the system album directory; every snapshot file is placed here and
     * must resolve to a path inside it.
     */
    private static final String ABULM_NAME = "web_snapshots";
    /**
     * Appended to the page-supplied name, and also passed to MafFileUtil.getUniqName when the
     * plain name is already taken.
     */
    private static final String SNAP_TYPE = ".jpg";

    /**
     * Returned by getEntryName; it holds two comma-separated names, the second equal to
     * NEW_MODULE_NAME, which is the module name given to JsSdkError for every error message here.
     */
    public static final String MODULE_NAME = "webcontainer,sdp.webcontainer";
    public static final String NEW_MODULE_NAME = "sdp.webcontainer";
    // 日志模块
    private static final String TAG = "WebContainerModule";

    // 前端需要传递的参数(老接口)
    private static final String JS_VIEW_ID = "id";

    //标识SUCCESS
    private static final String SUCCESS = "success";
    //标识失败
    private static final String FAILURE = "failure";
    private static final String REQUIRE_ARGUMENT = "REQUIRE_ARGUMENT";

    /**
     * The params are ignored; the call is forwarded to the host activity and nothing is reported
     * back to the page.
     */
    @JsMethod
    public void openHardwareAccelerate(INativeContext context,JSONObject params){
        context.getActivity().openHardwareAccelerate();
    }

    // 设置容器是否允许下拉刷新(老接口)
    @Deprecated
    @JsMethod
    public void setWebViewContainerRefreshEnable(INativeContext context,
                                                 JSONObject params) {
        // In this old variant a missing or non-boolean "enable" is only printed; the page gets no
        // failure, unlike setRefreshEnable.
        try {
            boolean enabled = params.getBoolean("enable");
            //获取容器
            IContainerProxy p = context.getContainer();
            p.setContainerRefreshEnable(enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取容器下拉刷新的消息(老接口)
    @Deprecated
    @JsMethod(sync = false)
    public void setWebViewContainerRefreshListener(final INativeContext context,
                                                   JSONObject params) {
        IContainerProxy p = context.getContainer();
        // Each refresh gesture on the container calls this listener, which sends an event through
        // callListener; the newer setRefreshListener uses notify instead.
        p.setContainerListener(new IWebViewContainerListener() {
            @Override
            public void onRefresh() {
                // H5可以通过这个事件，来做相应的处理
                String value = JSONOBJECT_NULL;
                context.callListener(value);
            }
        });
    }

    // 停止刷新(老接口)
    @Deprecated
    @JsMethod
    public void stopWebViewContainerRefresh(INativeContext context,
                                            JSONObject params) {
        IContainerProxy p = context.getContainer();
        p.stopContainerRefresh();
    }

    /**
     * Async replacement for setWebViewContainerRefreshEnable: it reports "success" after applying
     * the flag, or "failure" when "enable" is absent or not convertible to a boolean.
     */
    @JsMethod(sync = false)
    public void setRefreshEnable(INativeContext context,
                                 JSONObject params) {
        try {
            boolean enabled = params.getBoolean("enable");
            //获取容器
            IContainerProxy p = context.getContainer();
            p.setContainerRefreshEnable(enabled);
            Logger.w(TAG, "setRefreshEnable 设置成功 :" + enabled );
            context.success(SUCCESS);
        } catch (JSONException e) {
            Logger.e(TAG, "前端没有传enable的值 :"+e.getMessage());
            context.fail(FAILURE);
        }
    }

    @JsMethod(sync = false)
    public void setRefreshListener(INativeContext context,
                                   JSONObject params) {
        IContainerProxy p = context.getContainer();
        // Registration itself sends no success or failure; the page hears from this call only
        // through notify, once per refresh event.
        p.setContainerListener(new IWebViewContainerListener() {
            @Override
            public void onRefresh() {
                // H5可以通过这个事件，来做相应的处理
                Logger.w(TAG, "setRefreshListener 开始调用回调函数" );
                String value = JSONOBJECT_NULL;
                context.notify(value);
            }
        });
    }

    @JsMethod(sync = false)
    public void stopRefresh(INativeContext context,
                            JSONObject params) {
        IContainerProxy p = context.getContainer();
        p.stopContainerRefresh();
        Logger.w(TAG, "stopRefresh 设置成功" );
        // Unlike the deprecated stopWebViewContainerRefresh, this variant confirms to the page
        // with "success".
        context.success(SUCCESS);
    }

    /**
     * Empty JSON object sent as the payload of refresh events.
     */
    protected static final String JSONOBJECT_NULL = "{}";

    /**
     * 打开
     * @param context   此处为原生的Context
     * @param params 前端轮播图传过来的参数
     *                   ｛String [] img_list String index｝
     */
    @JsMethod
    public void showWebImageViewer(INativeContext context,
                                   final JSONObject params) {

        // A missing "img_list" or "index" aborts the whole call with only a printed stack trace.
        // Each array element goes through getString, and the index is passed on without a range
        // check.
        try {
            JSONArray mImgListArray = params.getJSONArray("img_list");
            int mIndex = params.getInt("index");
            ArrayList<String> mImgList = new ArrayList<>();
            for(int i = 0 ; i < mImgListArray.length() ; i++) {
                mImgList.add(mImgListArray.getString(i));
            }

            //webview打开图片预览，将文件物理操作交给原生实现
            Intent intent = new Intent(context.getContext(), ImageViewerActivity.class);
            // Optional cache directory stored on the native context; the extra is added only when
            // a value is present.
            String sddir = (String)context.getValue("sd_cache_dir");
            if(sddir != null) {
                intent.putExtra("sd_cache_dir",sddir);
            }
            intent.putStringArrayListExtra("img_list", mImgList);
            intent.putExtra("index", mIndex);
            // Required because context.getContext() may not be an Activity, and Android only
            // starts an activity from a non-Activity context when the new-task flag is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getContext().startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JsMethod
    public void handleTouchEvent(INativeContext context,
                                 final JSONObject params) {
        context.getContainer().handleTouchEventFromHtml();
    }

    /**
     *
     * @param context   此处为原生的Context
     * @param params
     *                   {Boolean scrollbar_visible}
     *                   scrollbar_visible：是否显示滚动条：true/false
     */
    @JsMethod(sync = false)
    public void setWebViewSetting(INativeContext context,
                                  final JSONObject params) {
        // A missing key leaves this null, which convertIntoBoolean maps to false.
        String scrollBarVisibleStr = null;
        try {
            // Calling toString accepts both a JSON boolean and the string "true"; a number such as
            // 1 becomes "1" and so yields false.
            scrollBarVisibleStr = (params.get("scrollbar_visible")).toString(); //获取参数scrollbar_visible
        } catch (JSONException e) {
            Logger.w(TAG, "前端没有设置scrollbar_visible，默认为true，即显示Webview的滚动条");
        }
        boolean scrollBarVisible = convertIntoBoolean(scrollBarVisibleStr);
        Logger.w(TAG, "---setWebViewSetting---: "+scrollBarVisible );
        Context con = context.getContext();
        // The container check comes first. If the context is a container but its subpage is null
        // or lacks IWebViewSettingListener, the call reports neither success nor failure.
        if (con instanceof  ISubpageContainer) {  //先判断是不是容器，如果是，就取里面的子页面（IH5SubPage），再转成IWebViewSettingListener
            ISubpageContainer hosting = (ISubpageContainer) con;
            IH5SubPage page = hosting.getSubPage();
            if (page != null && page instanceof IWebViewSettingListener){
                ((IWebViewSettingListener)page).setWebViewSetting(scrollBarVisible);
                context.success(SUCCESS);
            }
        } else if (con instanceof  IWebViewSettingListener) { //不是容器就直接转换
            IWebViewSettingListener s = (IWebViewSettingListener)con;
            s.setWebViewSetting(scrollBarVisible);
            context.success(SUCCESS);
        } else {
            Logger.e(TAG, "传入的context没有实现IWebViewSettingListener！");
            context.fail(FAILURE);
        }

    }

    /**
     * Only the exact, case-sensitive text "true" gives true; null, "TRUE", "1" or "" all give
     * false.
     */
    private boolean convertIntoBoolean(String str){
        boolean result = false;
        if ((str != null) && str.equals("true")) {
            result = true;
        }

        return result;
    }

    /**
     * @param context   此处为原生的Context
     * @param params
     * @discriptor scrollbar_visible：是否显示滚动条：true/false
     */
    @JsMethod(sync = false)
    public void getWebViewSetting(INativeContext context,
                                  final JSONObject params) {
        // The same container-first lookup as setWebViewSetting; the answer is sent as
        // {"scrollbar_visible": <boolean>}.
        Context con = context.getContext();
        if (con instanceof  ISubpageContainer) {  //先判断是不是容器，如果是，就取里面的子页面（IH5SubPage），再转成IWebViewSettingListener
            ISubpageContainer hosting = (ISubpageContainer) con;
            IH5SubPage page = hosting.getSubPage();
            if (page != null && page instanceof IWebViewSettingListener){
                IWebViewSettingListener s = (IWebViewSettingListener)page;
                boolean scrollBarVisible = s.getWebViewSetting();
                Logger.w(TAG, "---getWebViewSetting---: "+scrollBarVisible );
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("scrollbar_visible", scrollBarVisible);
                } catch (JSONException e) {
                    Logger.e(TAG, "json对象设置失败:"+e.getMessage());
                    context.fail(FAILURE);
                }
                context.success(jsonObject);
            }
        } else if (con instanceof  IWebViewSettingListener) { //不是容器就直接转换
            IWebViewSettingListener s = (IWebViewSettingListener)con;
            boolean scrollBarVisible = s.getWebViewSetting();
            Logger.w(TAG, "---getWebViewSetting---: "+scrollBarVisible );
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("scrollbar_visible", scrollBarVisible);
            } catch (JSONException e) {
                Logger.e(TAG, "json对象设置失败:"+e.getMessage());
                context.fail(FAILURE);
            }
            context.success(jsonObject);
        } else {
            Logger.e(TAG, "传入的context没有实现IWebViewSettingListener！");
            context.fail(FAILURE);
        }
    }

    @Override
    public String getEntryName() { return  MODULE_NAME;}

    /**
     * Sync method, so its string is returned straight to JS. The call is delegated to the subpage
     * or context implementing IAppFactoryInjectInterface. Without one it returns a JSON string
     * with result false and a message.
     */
    @JsMethod(sync = true)
    public String goPage(INativeContext  context, JSONObject param) {
        String result = null;
        Context con = context.getContext();
        // The container branch returns early only when the subpage qualifies; otherwise control
        // falls through to the fallback result below.
        if (con != null && con instanceof  ISubpageContainer) {
            ISubpageContainer hosting = (ISubpageContainer) con;
            IH5SubPage page = hosting.getSubPage();
            if (page != null && page instanceof IAppFactoryInjectInterface){
                return ((IAppFactoryInjectInterface)page).goPage(context, param);
            }
        } else if (con != null && con instanceof  IAppFactoryInjectInterface) { //不是容器就直接转换
            return ((IAppFactoryInjectInterface)con).goPage(context, param);
        }
        Logger.w(TAG, "未实现appfactory注入接口，需自行注入");
        result ="{\"result\":false,\"message\":\"未实现appfactory注入接口，需自行注入\"}";
        return result;
    }

    /**
     * Async counterpart of goPage; reporting the result is left to the injected implementation.
     * When none is found the call is only logged, so the page gets no callback.
     */
    @JsMethod(sync = false)
    public void goPageForResult(INativeContext context, JSONObject param) {
        Context con = context.getContext();
        if (con != null && con instanceof  ISubpageContainer) {
            ISubpageContainer hosting = (ISubpageContainer) con;
            IH5SubPage page = hosting.getSubPage();
            if (page != null && page instanceof IAppFactoryInjectInterface){
                ((IAppFactoryInjectInterface)page).goPageForResult(context, param);
            }
        } else if (con != null && con instanceof  IAppFactoryInjectInterface) { //不是容器就直接转换
            ((IAppFactoryInjectInterface)con).goPageForResult(context, param);
        } else {
            Logger.w(TAG, "未实现appfactory注入接口，需自行注入");
        }
    }
    
    @JsMethod(sync = false)
    public void snapshotWebView(INativeContext context, JSONObject param){
        // A null param fails with standard error code -3 if JsSdkError supplies a message;
        // otherwise the failure is only logged.
        if(param == null){
            JSONObject e = JsSdkError.getInstance().getStdErrMsg(-3, NEW_MODULE_NAME);
            if(e == null){
                Logger.i(TAG,"获取异常信息失败");
            }else{
                context.fail(e);
            }
            return;
        }

        // optString gives "" for a missing key, so the trim below cannot see null; optBoolean
        // defaults to false, which captures only the visible area.
        final String photoName = param.optString("file_name");
        final boolean snapshotAll = param.optBoolean("all");
        
        // Blank or whitespace-only names are rejected with code -3; a name with surrounding spaces
        // passes and is used untrimmed in the path.
        if(TextUtils.isEmpty(photoName.trim())){
            JSONObject e = JsSdkError.getInstance().getStdErrMsg(-3, NEW_MODULE_NAME);
            if(e == null){
                Logger.i(TAG,"获取异常信息失败");
            }else{
                context.fail(e);
            }  
            return;
        } 
        
        // Same container-first lookup as goPage, here asking the injected interface for its
        // WebView instance.
        View webview = null;
        Context con = context.getContext();
        if (con != null && con instanceof  ISubpageContainer) {
            ISubpageContainer hosting = (ISubpageContainer) con;
            IH5SubPage page = hosting.getSubPage();
            if (page != null && page instanceof IAppFactoryInjectInterface){
                webview = ((IAppFactoryInjectInterface)page).getWebViewInstance();
            }
        } else if (con != null && con instanceof  IAppFactoryInjectInterface) { //不是容器就直接转换
            webview = ((IAppFactoryInjectInterface)con).getWebViewInstance();
        } 
        
        // No usable view means no IAppFactoryInjectInterface was found or it returned null; the
        // call fails with code -24.
        if(webview == null){
            Logger.w(TAG, "未实现appfactory注入接口，需自行注入");

            JSONObject e = JsSdkError.getInstance().getStdErrMsg(-24, NEW_MODULE_NAME);
            if(e == null){
                Logger.w(TAG,"获取异常信息失败");
            }else{
                context.fail(e);
            }
            return;            
        }
        
        final View view = webview;
        // Views may only be drawn on the UI thread, and this async method may run elsewhere, so
        // the capture is posted to the main looper.
        Handler mainHandler = new Handler(context.getContext().getMainLooper());  
        mainHandler.post(new Runnable() 
        {  
            public void run() 
            {
                //获取需要保存的图片
                Bitmap bmp;
                // A full-page capture uses snapshotAll. Otherwise the visible area is taken from
                // the drawing cache and copied to an immutable RGB_565 bitmap, so the copy stays
                // valid after the cache is destroyed.
                if(snapshotAll == true){
                    bmp = snapshotAll(view);
                }else{
                   //启用绘图缓存
                    view.setDrawingCacheEnabled(true);
                    //创建一个android.graphics.Bitmap对象, 获取当前试图的缓存
                    bmp = view.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                    //销毁绘图缓存
                    view.destroyDrawingCache(); 
                }
                
                // A null bitmap comes from snapshotAll when X5 has no extension or the view is
                // neither WebView type; it is reported with code -20.
                if(bmp == null){
                    //shot获取失败
                    JSONObject e = JsSdkError.getInstance().getStdErrMsg(-20, NEW_MODULE_NAME);
                    if(e == null){
                        Logger.w(TAG,"获取异常信息失败");
                    }else{
                        context.fail(e);
                    }
                }else{
                    // getShotsSaveFile reports its own failures before returning null, so a null
                    // file needs no further callback here.
                    File photo = getShotsSaveFile(photoName, context, NEW_MODULE_NAME);
                    if(photo != null){
                        // Encoding and disk writing run on a separate thread so they stay off the
                        // main thread; that thread sends the final success or failure.
                        new SaveThread(bmp, photo, context, NEW_MODULE_NAME).start();            
                    }                
                }

            }  
        });
    }

    /**
     * Draws the whole page, not just the visible part, into a new RGB_565 bitmap. It handles the
     * X5 WebView and the system WebView, and returns null for any other view.
     */
    private Bitmap snapshotAll(View view){
        Bitmap bmp = null;
        
        if(view instanceof com.tencent.smtt.sdk.WebView){
            com.tencent.smtt.sdk.WebView webview = (com.tencent.smtt.sdk.WebView)view;
            // Without the X5 extension, snapshotWholePage is unavailable, so null is returned and
            // the caller reports code -20.
            if(webview.getX5WebViewExtension() == null){
                //没有X5扩展时无法截取整页
                return bmp;
            }
            
            // The bitmap is sized to the page content rather than to the view, so
            // snapshotWholePage has room for the entire page.
            int width =  webview.getContentWidth();         //获取网页内容宽度
            int height =  webview.getContentHeight();     //获取网页内容高度
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            webview.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        }else if(view instanceof android.webkit.WebView){
            android.webkit.WebView webview = (android.webkit.WebView)view;
            // On Lollipop and later, WebView draws only the visible part unless whole-document
            // drawing was enabled before any WebView was created (JsSdkComponent.onInit).
            float scale = webview.getScale();
            // Content height is scaled into screen pixels; for example a content height of 2000 at
            // scale 1.5 gives a 3000-pixel-tall bitmap, while the width stays the view's width.
            int webViewHeight = (int) (webview.getContentHeight()*scale);
            bmp = Bitmap.createBitmap(webview.getWidth(), webViewHeight,Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            webview.draw(canvas);            
        }
        
        return bmp;
    }

    /**
     * Resolves the target file as <album>/web_snapshots/<name>.jpg, switching to a unique name
     * when that file exists. On failure it calls context.fail itself and returns null.
     */
    private File getShotsSaveFile(String photoName, INativeContext context, String module) {
        File photo = null;
        String abulmFolderPath = MafFileUtil.getAbulmString(context.getContext());
        // The album path must resolve and exist, otherwise the call fails with code -21 and
        // nothing is created.
        if (abulmFolderPath == null || !(new File(abulmFolderPath)).exists()) {
            //系统相册路径获取失败
            JSONObject e = JsSdkError.getInstance().getStdErrMsg(-21, module);
            if(e == null){
                Logger.w(TAG,"获取异常信息失败");
            }else{
                context.fail(e);
            }
            return photo;
        }
        String photoDir = MafFileUtil.getAbulmString(context.getContext()) + File.separator + ABULM_NAME;
        File abulm = new File(photoDir);
        if(!abulm.exists()){
            // mkdir creates only the last level, which is enough because the album folder was
            // confirmed to exist above.
            abulm.mkdir();
        }
        //注意getUniqName要传入没有后缀的string类型，它会处理带后缀的唯一性文件名
        String photoNoTail = photoDir + File.separator + photoName;
        String photoPath = photoDir + File.separator + photoName +SNAP_TYPE;
        photo = new File(photoPath);
        // An existing file is never overwritten; getUniqName is asked for another name built from
        // the suffix-free path.
        if(photo.exists()){
            photo = new File(MafFileUtil.getUniqName(photoNoTail,SNAP_TYPE));
        }
        // The page controls file_name, which may contain separators or "..". For example "../x"
        // resolves to <album>/x.jpg, outside web_snapshots, and is rejected with code -3.
        if (!isInsideFolder(abulm, photo)) {
            JSONObject e = JsSdkError.getInstance().getStdErrMsg(-3, module);
            if(e == null){
                Logger.w(TAG,"获取异常信息失败");
            }else{
                context.fail(e);
            }
            return null;
        }
        
        return photo;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as web_snapshots2 from matching the prefix, and any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Map<String, Map<String, String>> getDeprecatedMethods() {
        final Map<String, Map<String, String>> deprecatedMethodsMap = new HashMap<String, Map<String, String>>();

        Map<String, String> currentSetRefreshEnableDescriptions = new HashMap<>();
        // The inner map is stored before it is filled; this works because the outer map holds the
        // same reference.
        deprecatedMethodsMap.put("setWebViewContainerRefreshEnable", currentSetRefreshEnableDescriptions);
        currentSetRefreshEnableDescriptions.put("version", "1.0.0");//原生APP中对应的版本
        currentSetRefreshEnableDescriptions.put("message", "遗留问题，改用异步方法 setRefreshEnable 来处理。");

        Map<String, String> currentSetRefreshListenerDescription = new HashMap<>();
        deprecatedMethodsMap.put("setWebViewContainerRefreshListener", currentSetRefreshListenerDescription);
        currentSetRefreshListenerDescription.put("version", "1.0.0");//原生APP中对应的版本
        currentSetRefreshListenerDescription.put("message", "遗留问题，改用异步方法 setRefreshListener 来处理。");

        Map<String, String> currentStopRefreshDescription = new HashMap<>();
        deprecatedMethodsMap.put("stopWebViewContainerRefresh", currentStopRefreshDescription);
        currentStopRefreshDescription.put("version", "1.0.0");//原生APP中对应的版本
        currentStopRefreshDescription.put("message", "遗留问题，改用异步方法 stopRefresh 来处理。");

        return deprecatedMethodsMap;
    }

    @JsMethod
    public void removeFrame(INativeContext context, JSONObject jsonObject) {
        if (context == null || jsonObject == null) {
            Logger.w(TAG, "context or param is null");
            return;
        }

        String id = jsonObject.optString(JS_VIEW_ID);
        if (TextUtils.isEmpty(id)) {
            Logger.w(TAG, "id is null");
            return;
        }

        IContainerProxy containerProxy = context.getContainer();
        // Frames can be removed only when the container proxy is an H5 IWebContainerProxy; any
        // other container is only logged.
        if (containerProxy instanceof IWebContainerProxy) {
            ((IWebContainerProxy)containerProxy).removeFrame(id);
        } else {
            Logger.w(TAG, "current NativeContext is not from H5!");
        }
    }

    /**
     * Writes one captured bitmap to its target file off the main thread, then reports the outcome
     * through the stored context using the module name for error lookups.
     */
    private class SaveThread extends Thread{
        private Bitmap bmp;
        private File photo;
        private INativeContext context;
        private String module;

        public SaveThread(Bitmap bmp, File photo, INativeContext context,String module) {
            super();
            this.bmp = bmp;
            this.photo = photo;
            this.context = context;
            this.module = module;

        }

        @Override
        public void run() {
            try {
                // Opening the stream creates the file; if it cannot be created,
                // FileNotFoundException leads to code -22.
                FileOutputStream out =new FileOutputStream(photo);
                Boolean isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 75, out);
                // Success is sent only when compress succeeded and the file exists as a regular
                // file; a false result from compress sends no callback.
                if(isSaved && photo.exists() && photo.isFile()){
                    context.success("snapshot saved successfully");
                    final String path = photo.getAbsolutePath();
                    String[] paths = new String[]{path};
                    // Registers the saved file with the media store so gallery apps can list it;
                    // both callbacks only log.
                    MediaScannerConnection.scanFile(context.getContext(), paths, null,
                            new MediaScannerConnection.MediaScannerConnectionClient() {
                                public void onMediaScannerConnected() {
                                    Logger.d(TAG, "Media scanner is connnected");
                                }

                                public void onScanCompleted(String scannedPath, Uri uri) {
                                    Logger.d(TAG, "\u56fe\u7247\u5df2\u6210\u529f\u626b\u63cf\u5e76\u52a0\u5165\u5a92\u4f53\u5e93 " + path);
                                }
                            });
                }

                // Flush and close run whether or not the save succeeded; an IOException here or
                // during compress is reported with code -23.
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                Logger.w(TAG,"APF"+e.getMessage());
                JSONObject m = JsSdkError.getInstance().getStdErrMsg(-22, module);
                if(m == null){
                    Logger.w(TAG,"获取异常信息失败");
                }else{
                    context.fail(m);
                }
            } catch (IOException e) {
                Logger.w(TAG,"APF"+e.getMessage());
                JSONObject m = JsSdkError.getInstance().getStdErrMsg(-23, module);
                if(m == null){
                    Logger.w(TAG,"获取异常信息失败");
                }else{
                    context.fail(m);
                }
            }

        }

    }
}
