/*
 * App-factory component that decides whether startup shows a picture guide, a web guide or the
 * login page. It serves two pages. "greenhandguide" builds the picture list either from the
 * configured group "androidPicGroup" or from legacy numbered GuideImage properties. "webviewGuide"
 * pings an environment-specific host and then compares a stored next-open time with the current
 * time. That time is written by receiveEvent on the "guide.nexttime" event and read by
 * startWebviewGuide through a shared preference key. The "guide.close" event leads to the login
 * page.
 */
package com.nd.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.ui.activity.GuideActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.dependency.nd.com.guide.GuideOrderUtils;
import lib.dependency.nd.com.guide.GuideUtils;
import lib.dependency.nd.com.guide.PreferenceUtils;

import utils.AfWebViewUtils;

/**
 * @referent {@link ComponentBase} <br>
 * 
 *           描述：指导页面组件，集成项目中的指导页面，预留出去与外面交互的内容，便于随时修改
 *           <ul>
 *           <li>实现组件初始化接口</li>
 *           <li>实现Page打开接口</li>
 *           <li>实现网络接口调用</li>
 *           </ul>
 * 
 */
public class GuideComponent extends ComponentBase {
    /**
     * Page count for the legacy format. Because the legacy loop starts at 1 and stops before the
     * count, it reads GuideImage1 through GuideImage10.
     */
    public static final int MAX_PAGE = 11;
    public static final String GUIDE_PIC_GROUP_NAME = "androidPicGroup";
    public static final String GUIDE_PIC_GROUP_TAG = "GuideImage";
    public static final String AFTER_POLLING_LIST = "afterPolling";
    private final String PAGE_GEEN_HAND_GUIDE="greenhandguide";
    private final String PAGE_WEB_VIEW_GUIDE="webviewGuide";
    private static final String TAG = GuideComponent.class.getCanonicalName();
    private static final String NEXT_OPEN_TICK = "next_open_tick"; // 记录下次显示后续页面的时间
    /**
     * ${host} is replaced with the environment host, and the current time in milliseconds is
     * appended after '?', so each ping URL differs.
     */
    private static final String PING_URL = "http://${host}/ping.html?";
    private String mGuideURL;

    private static final String GUIDE_LAZY_HANDLER = "guideHandler";
    private static final String EVENT_NEXT_TIME_GUIDE = "guide.nexttime";
    private static final String EVENT_CLOSE_GUIDE = "guide.close";

    @Override
    public void onInit() {
        // Template whose ${vorg}, ${orgname}, ${date} and ${language} placeholders are filled in
        // startGuideActivity.
        mGuideURL = getProperty("guideUrl");
        // Both events route to the handler name "guideHandler", which receiveEvent dispatches on.
        AppFactory.instance().registerEvent(getContext(), EVENT_NEXT_TIME_GUIDE, getId(), GUIDE_LAZY_HANDLER, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_CLOSE_GUIDE, getId(), GUIDE_LAZY_HANDLER, true);
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        PageWrapper wrapper = null;
        // The picture guide page is returned without the shown-before check that goPage applies.
        // The web guide starts its flow here and returns null, as does any other page name.
        if (PAGE_GEEN_HAND_GUIDE.equals(pageUri.getPageName())) {
            wrapper = new PageWrapper(GuideActivity.class.getName());
        } else if (PAGE_WEB_VIEW_GUIDE.equals(pageUri.getPageName())) {
            startWebviewGuide(ctx);
        }
        return wrapper;
    }


    private boolean isUpdate(Context ctx) {
        // A guide that was already shown appears again after an app update only when the
        // IsUpdateShowGuide property is true.
        return getPropertyBool("IsUpdateShowGuide", false) && GuideUtils.isVersionUpdated(ctx);
    }
    
    private String getPingHostUrl() {
    	ProtocolConstant.ENV_TYPE envType = getEnvironment();
        // Default host, also used for any environment the switch does not name.
        String host = "page.social.web.sdp.101.com";
        switch (envType) {
            case ENV_DEV:
            	host = "page.dev.web.nd";
                break;
            case ENV_ALPHA:
            	host = "page.debug.web.nd";
                break;
            case ENV_BETA:
            	host = "page.beta.web.sdp.101.com";
                break;
            case ENV_RELEASE:
            	host = "page.social.web.sdp.101.com";
                break;
            case ENV_AWS:
            	host = "page.aws.101.com";
                break;
        }
        return host;
    }

    private void startGuideActivity(Context ctx) {
        String url = mGuideURL;
        // An empty guideUrl is passed to the web view unchanged.
        if(!TextUtils.isEmpty(url)){
        	// The vorg name, org name and date are URL-encoded before substitution; the language
        	// value is inserted as returned.
        	url = url.replace("${vorg}", GuideUtils.urlEncode(VORGManager.getInstance().getVORGName()));
        	url = url.replace("${orgname}", GuideUtils.urlEncode(UCManager.getInstance().getOrgName()));
        	url = url.replace("${date}", GuideUtils.urlEncode(DateUtil.getDateString(DateUtil.STR_DATE)));
        	url = url.replace("${language}", ClientResourceUtils.getMafAcceptLanguage());
        }
        AfWebViewUtils.startAfWebView(ctx, url);
    }

    private void startLoginActivity(Context ctx) {
        // Target after the guide comes from the FinishGuidePage property, defaulting to the UC
        // login page.
        String url = getProperty("FinishGuidePage", "cmp://com.nd.sdp.uc_component/login");
        AppFactory.instance().goPage(ctx, url);
    }

    private Date parseISO8601Date(String date) {
        if (TextUtils.isEmpty(date))
            return null;
        String newDate = date;
        // A trailing Z or z becomes "GMT-00:00", a form the pattern's z letter accepts as a
        // general time zone.
        if (newDate.endsWith("Z") || newDate.endsWith("z")) {
            newDate = newDate.substring(0, newDate.length() - 1) + "GMT-00:00";
        }
        SimpleDateFormat df;
        // Strings containing '.' use the pattern with a fractional part; the others use the
        // whole-second pattern.
        if (newDate.contains(".")) {
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sssz", Locale.getDefault());
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
        }
        try {
            return df.parse(newDate);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        String pageName=pageUri.getPageName();
        Log.d("GuideComponent", "goPage pageName:"+pageName);
        if (PAGE_GEEN_HAND_GUIDE.equals(pageName)) {
            // The login page opens directly when the guide was already shown and no
            // update-triggered reshow applies.
            if (GuideUtils.hasShownGuide(ctx) && !isUpdate(ctx)) {
                startLoginActivity(ctx);
            } else {
                int count = getComponentConfigBean().getGroupItemCount(GUIDE_PIC_GROUP_NAME);
                List<String> ptr;
                // ptr is only computed when count > 0. The legacy path is tried when the group has
                // no items or all its entries are blank.
                if(count==0 || (ptr = pollingPicResource(count, GUIDE_PIC_GROUP_TAG)).size()==0){
                    // The legacy format is detected by the presence of the GuideImage1 property;
                    // without it the guide is skipped.
                    if(TextUtils.isEmpty(getProperty(GUIDE_PIC_GROUP_TAG + 1))){ //老格式
                        startLoginActivity(ctx);
                    }else{
                        // MAX_PAGE with an empty tag selects the numbered-property loop in
                        // pollingPicResource.
                        intoGuideActivity(ctx, MAX_PAGE, "");
                    }
                }else{
                    intoGuideActivity(ctx, count, GUIDE_PIC_GROUP_TAG);
                }
            }
        } else if (PAGE_WEB_VIEW_GUIDE.equals(pageUri.getPageName())) {
            startWebviewGuide(ctx);
        }
    }

    private void intoGuideActivity(Context ctx, int count, String tag) {
        Intent intent = new Intent(ctx, GuideActivity.class);
        // The list is rebuilt here rather than reusing ptr. The cast works because
        // pollingPicResource returns an ArrayList.
        intent.putExtra(AFTER_POLLING_LIST, (Serializable) pollingPicResource(count, tag));
        ctx.startActivity(intent);
    }

    /**
     * With a tag, reads group items 0 to count-1. Without one, reads GuideImage1 to
     * GuideImage(count-1), reversed when GuideOrderUtils says so; with count 11 reversed, i=1
     * gives GuideImage10 and i=10 gives GuideImage1. Blank entries are skipped in both modes.
     */
    private List<String> pollingPicResource(int count, String tag){
        List<String> guidePicList = new ArrayList();
        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < count; i++) {
                String strUrl = getComponentConfigBean().getProperty(GUIDE_PIC_GROUP_NAME, i, tag);
                if (!TextUtils.isEmpty(strUrl)){
                    guidePicList.add(strUrl);
                }
            }
        }else{
            for (int i = 1; i < count; i++) {
                String pageKey;
                if(GuideOrderUtils.isReversed()){
                    pageKey = GUIDE_PIC_GROUP_TAG + (count - i);
                }else{
                    pageKey = GUIDE_PIC_GROUP_TAG + i;
                }

                String pagePicPath = getProperty(pageKey);
                if(!TextUtils.isEmpty(pagePicPath)){
                    guidePicList.add(pagePicPath);
                }
            }
        }
        return guidePicList;
    }

    private void startWebviewGuide(Context ctx) {
        // 如果没有登录，就不需要展示后续的更多页面
        if (!GuideUtils.isLoggedIn(ctx)) {
            startLoginActivity(ctx);
            return;
        }
        String pingUrl = PING_URL.replace("${host}", getPingHostUrl()) + GuideUtils.currentTimeMillis();
        new PingTask(ctx, pingUrl, new PingTask.PingCallback() {

            @Override
            public void onResult(Context context, boolean success) {
                if (success) {
                    // NEXT_OPEN_TICK holds the raw string that receiveEvent stored from the
                    // event's "time" value.
                    String nextTime = PreferenceUtils.getString(AppFactory.instance().getApplicationContext(), NEXT_OPEN_TICK, "");
                    // 如果没有nextTime配置，则直接显示后续的页面
                    if (TextUtils.isEmpty(nextTime)) {
                        startGuideActivity(context);
                        return;
                    }
                    Date date = parseISO8601Date(nextTime);
                    // An unparsable stored time only logs a warning, and neither the guide nor the
                    // login page is opened.
                    if (date == null) {
                        Logger.w(TAG, "nextTime format is error: " + nextTime);
                        return;
                    }
                    long curTick = GuideUtils.currentTimeMillis();
                    long nextTick = date.getTime();
                    // The guide opens once the current time reaches the stored time; before that
                    // the user goes to login.
                    if (curTick >= nextTick) { // 如果达到显示后续页面的条件
                        startGuideActivity(context);
                    } else {
                        startLoginActivity(context);
                    }
                } else {
                    // A failed ping sends the user to login instead of the web guide.
                    startLoginActivity(context);
                }
            };
        }).execute();
    }
    
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String handlerName, MapScriptable
            params) {
        // Returns null for every event; the method only acts by side effect.
        if (TextUtils.isEmpty(handlerName)) {
            return null;
        }
        if (GUIDE_LAZY_HANDLER.equals(handlerName)) {
            String eventName = smcContext.getEventName();
            if (EVENT_NEXT_TIME_GUIDE.equals(eventName) && params != null) {
                // The time string is stored without validation; it is parsed only when the web
                // guide is next requested.
                String nextTime = (String) params.get("time");
                PreferenceUtils.putString(AppFactory.instance().getApplicationContext(), NEXT_OPEN_TICK, nextTime);
            } else if (EVENT_CLOSE_GUIDE.equals(eventName)) {
                startLoginActivity(smcContext.getContext());
            }
        }
        return null;
    }
}
