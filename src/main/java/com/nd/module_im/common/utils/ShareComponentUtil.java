/*
 * Builds the parameter maps for share events, fires share events through AppFactory, and turns a
 * received share map back into IM message JSON. ShareParamBuilder writes the KEY_* entries into a
 * MapScriptable, and openShare or openShareSupportOtherApp passes that map as the payload of an
 * event. getShareInfo reads the same keys back, falls back from the component URL to the web URL,
 * and calls createLinkMessage and createTextMessage to fill a ShareInfo. registerShareMenu is
 * separate: it sends a menu description under its own event name.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareComponentUtil {

    /**
     * The builder writes these key strings and getShareInfo reads them, so changing a value
     * changes both the producing side and the reading side.
     */
    public static final String KEY_CONTENT = "shareContent";
    public static final String KEY_IMG_DENTRY_ID = "shareImgDentryId";
    public static final String KEY_IMG_URL = "shareImgURL";
    public static final String KEY_CMP = "shareJumpCmpURL";
    public static final String KEY_URL = "shareJumpWebURL";
    public static final String KEY_TITLE = "shareTitle";
    public static final String KEY_EXTEND = "shareExtend";
    /**
     * Read only from inside the map stored under KEY_EXTEND, never from the top-level map.
     */
    public static final String KEY_MULTISELECT = "multiSelect";
    public static final String KEY_INPUT_CONTENT = "inputContent";



    /**
     * Uses the same kind of payload as openShareSupportOtherApp but a different event name, so the
     * two differ only in which event receives the map.
     */
    public static void openShare(@NonNull Activity activity, MapScriptable<String,Object> extendMap) {
        AppFactory.instance().triggerEvent(activity, "event_socialshare_present_component_menu", extendMap);
    }

    public static void openShareSupportOtherApp(@NonNull Activity context, MapScriptable<String, Object> data) {
        AppFactory.instance().triggerEvent(context, "event_socialshare_present_menu", data);
    }

    //create map param for trigger share event. map contain title, content, cmp or web url, img url or dentryId
    public static class ShareParamBuilder {
        /**
         * build() returns this same instance without copying it, so any append call made after
         * build() also changes the map that was already returned.
         */
        MapScriptable<String, Object> map = new MapScriptable<>();

        public MapScriptable<String, Object> build() {
            return map;
        }

        /**
         * The title is stored even when null or empty; the check happens later, when getShareInfo
         * returns null for an empty title.
         */
        public ShareParamBuilder(String title) {
            map.put(KEY_TITLE, title);
            map.put("shareBizType", "com.nd.social.im");
        }

        public ShareParamBuilder appendShareContent(String content){
            // Empty or null content is skipped, which leaves the key absent rather than empty;
            // getShareInfo then reads null as the summary.
            if (!TextUtils.isEmpty(content)){
                map.put(KEY_CONTENT, content);
            }
            return this;
        }

        public ShareParamBuilder appendShareImgUrl(String imgUrl){
            if (!TextUtils.isEmpty(imgUrl)){
                map.put(KEY_IMG_URL, imgUrl);
            }
            return this;
        }

        /**
         * When both a dentry id and an image URL are set, createLinkMessage uses the dentry id and
         * ignores the URL.
         */
        public ShareParamBuilder appendShareImgDentryId(String dentryId){
            if (!TextUtils.isEmpty(dentryId)){
                map.put(KEY_IMG_DENTRY_ID, dentryId);
            }
            return this;
        }

        public ShareParamBuilder appendShareJumpWebUrl(String jumpWebUrl){
            if (!TextUtils.isEmpty(jumpWebUrl)){
                map.put(KEY_URL, jumpWebUrl);
            }
            return this;
        }

        /**
         * The component URL takes priority as the message link; if it is absent, getShareInfo uses
         * the web URL in its place.
         */
        public ShareParamBuilder appendShareJumpCmpUrl(String jumpCmpUrl){
            if (!TextUtils.isEmpty(jumpCmpUrl)){
                map.put(KEY_CMP, jumpCmpUrl);
            }
            return this;
        }

        /**
         * The caller's map is stored by reference; getShareInfo only looks inside it for a Boolean
         * under KEY_MULTISELECT.
         */
        public ShareParamBuilder appendShareExtend(Map<String, Object> extendMap){
            if (extendMap != null){
                map.put(KEY_EXTEND, extendMap);
            }
            return this;
        }
    }

    /**
     * 向分享组件注册一个分享菜单
     */
    public static void registerShareMenu(@NonNull Context context, @NonNull String menuId, int menuTitleId, int menuIcon,
                                         @NonNull String clickEventName, boolean needInput){

        // An icon value of 0 is treated as "no icon" and the menu_icon key is omitted; the other
        // four entries are always sent.
        MapScriptable<String, Object> extendMap = new MapScriptable<>();
        extendMap.put("menu_id", menuId);
        extendMap.put("menu_title_id", menuTitleId);
        if (menuIcon != 0){
            extendMap.put("menu_icon", menuIcon);
        }
        extendMap.put("menu_click_event_name", clickEventName);
        extendMap.put("menu_need_input", needInput);
        AppFactory.instance().triggerEvent(context, "event_socialshare_register_menu", extendMap);
    }

    public static ShareInfo getShareInfo(MapScriptable p) {

        // Each value is cast directly, so a non-String value under any of these keys throws
        // ClassCastException.
        String title = (String) p.get(KEY_TITLE);
        String share = (String) p.get(KEY_CONTENT);
        String jumpCMP = (String) p.get(KEY_CMP);
        String imgDentryId = (String) p.get(KEY_IMG_DENTRY_ID);
        String imgUrl = (String) p.get(KEY_IMG_URL);
        String jumpUrl = (String) p.get(KEY_URL);

        // Example: the component URL is empty and the web URL is "u", so both link and link_web in
        // the message become "u".
        if (TextUtils.isEmpty(jumpCMP)) {
            jumpCMP = jumpUrl;
        }

        // Returns null when the title is empty or when neither URL is present, because a link
        // message cannot be built without both.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(jumpCMP)) {
            return null;
        }

        boolean isMulti = false;
        // multiSelect only counts when the extend value is a Map and the entry is a Boolean; any
        // other shape leaves isMulti false.
        if (p.containsKey(KEY_EXTEND) && p.get(KEY_EXTEND) instanceof  Map) {
            Map extMap = (Map)p.get(KEY_EXTEND);
            if (extMap.containsKey(KEY_MULTISELECT) && extMap.get(KEY_MULTISELECT) instanceof Boolean) {
                isMulti = (boolean) extMap.get(KEY_MULTISELECT);
            }
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.link = createLinkMessage(title, share, jumpCMP, jumpUrl, imgDentryId, imgUrl);
        shareInfo.isShareMulti = isMulti;
        // input stays null when the user typed nothing, because createTextMessage returns null for
        // empty text.
        String inputContent = (String) p.get(KEY_INPUT_CONTENT);
        shareInfo.input = createTextMessage(inputContent);

        return shareInfo;
    }

    /**
     * 用用户输入内容组装文本消息，内容为空时返回null
     */
    private static JSONObject createTextMessage(String inputContent) {
        if (TextUtils.isEmpty(inputContent)) {
            return null;
        }
        // Produces {"content_type":"TEXT","content":{"text":...}}; if a put throws, the exception
        // is printed and the partially filled object is still returned.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content_type", "TEXT");
            JSONObject contentObj = new JSONObject();
            contentObj.put("text", inputContent);
            jsonObj.put("content", contentObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    private static JSONObject createLinkMessage(final String title, final String content, final String jumpCmpUrl,
                                                final String jumpWebUrl,final String imgDentryId,final String imgUrl){
        JSONObject linkJsonObj = new JSONObject();
        try {
            linkJsonObj.put("content_type", "LINK");
            JSONObject contentJsonObj = new JSONObject();
            // org.json removes the key when put receives a null value, so a missing web URL or
            // summary leaves link_web or summary out of the object.
            contentJsonObj.put("link", jumpCmpUrl);
            contentJsonObj.put("link_web", jumpWebUrl);
            contentJsonObj.put("title", title);
            contentJsonObj.put("summary", content);
            // A dentry id becomes {"dentryId":...} and an image URL becomes {"src":...}; when
            // neither is set there is no image entry.
            if (!TextUtils.isEmpty(imgDentryId)){
                JSONObject temp = new JSONObject();
                temp.put("dentryId", imgDentryId);
                contentJsonObj.put("image", temp);
            } else {
                if (!TextUtils.isEmpty(imgUrl)) {
                    JSONObject tempImage = new JSONObject();
                    tempImage.put("src", imgUrl);
                    contentJsonObj.put("image", tempImage);
                }
            }
            linkJsonObj.put("content", contentJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return linkJsonObj;
    }

    /**
     * Result of getShareInfo: link holds the LINK message, input holds the optional TEXT message
     * or null, and isShareMulti comes from the extend map.
     */
    public static class ShareInfo {
        public JSONObject link;
        public boolean isShareMulti;
        public JSONObject input;
    }
}
