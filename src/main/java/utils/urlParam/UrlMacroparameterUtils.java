/*
 * Fills placeholder tokens in a URL with a user id, an access token, a MAC key, a MAC
 * authorization string (percent-encoded or Base64) and a nickname. replaceUrlParam runs these
 * steps in a fixed order. The token and auth steps each call getMACContent, which asks UCManager
 * for MAC content scoped to the URL's host and parses the JSON into MACContent. replaceUcKey is a
 * separate entry point that wraps the MAC string plus host into a Base64 "Authorization:" value.
 * getUrlReplaceResultFromComponent instead passes a macro string to other components through a
 * synchronous AppFactory event and takes back the first reply.
 */
package utils.urlParam;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;

import utils.CurrentUserUtils;

public class UrlMacroparameterUtils {

    public static final String SOCIAL_URL_PARAMETER_REPLACE = "social_url_parameter_replace";
    public static final String MACRO_PARAMETER = "macroParameter";

    public static final String PARAM_UID = "#uid#";
    public static final String PARAM_USER_ID = "#user_id#";

    public static final String PARAM_NEW_UID = "${uid}";
    public static final String PARAM_NEW_USER_ID = "${user_id}";

    //uckey加密
    public static final String PARAM_UC_KEY = "#uckey#";
    //加密获取auth
    public static final String PARAM_AUTH = "${auth}";
    //base64加密后获取auth
    public static final String PARAM_AUTH_BASE64 = "${auth64}";

    //昵称
    public static final String PARAM_NICKNAME = "${nickname}";

    public static final String PARAM_ACCESS_TOKEN = "#access_token#";
    public static final String PARAM_NEW_ACCESS_TOKEN = "${access_token}";
    public static final String PARAM_MAC_KEY = "#mac_key#";
    public static final String PARAM_NEW_MAC_KEY = "${mac_key}";

    /**
     * Returns a null or empty url unchanged. A null urlParamValue gives uid 0 and an empty
     * nickname, so a uid placeholder becomes "0". Each step acts only if its placeholder is
     * present, so up to three getMACContent calls are made per URL (token, ${auth}, ${auth64}).
     */
    public static String replaceUrlParam(String url, UrlParamValue urlParamValue) {
        if (!TextUtils.isEmpty(url)) {
            long uid = (urlParamValue != null) ? urlParamValue.toUid : 0;
            String displayName = (urlParamValue != null) ? urlParamValue.displayName : "";
            url = replaceUid(url, uid);
            url = replaceAccessToken(url);
            url = replaceMacKey(url);
            // ${auth} and ${auth64} share one builder and differ only in the encoder: Uri.encode
            // percent-encodes the quotes, commas and spaces of the MAC string, while Base64
            // encodes the whole string.
            url = replaceAuth(PARAM_AUTH, url, new IEncoder() {
                @Override
                public String encode(String src) {
                    return Uri.encode(src);
                }
            });
            url = replaceAuth(PARAM_AUTH_BASE64, url, new IEncoder() {
                @Override
                public String encode(String src) {
                    return Base64.encode(src);
                }
            });
            url = replaceNickname(url, displayName);
        }
        return url;
    }


    /**
     * Only the first form found is replaced, checked in the order #uid#, ${uid}, #user_id#,
     * ${user_id}; every occurrence of that one form is replaced. For example, "x=#uid#&y=${uid}"
     * with uid 42 becomes "x=42&y=${uid}".
     */
    private static String replaceUid(String url, long uid) {
        boolean isReplace = url.contains(PARAM_UID);
        String placeHolder = PARAM_UID;

        if (!isReplace) {
            placeHolder = PARAM_NEW_UID;
            isReplace = url.contains(PARAM_NEW_UID);
        }

        if (!isReplace) {
            placeHolder = PARAM_USER_ID;
            isReplace = url.contains(PARAM_USER_ID);
        }

        if (!isReplace) {
            placeHolder = PARAM_NEW_USER_ID;
            isReplace = url.contains(PARAM_NEW_USER_ID);
        }

        if (isReplace) {
            url = url.replace(placeHolder, Long.toString(uid));
        }
        return url;
    }

    //获取域名，用于授权
    private static String getHost(String url) {
        String host = null;
        int begin = url.indexOf("://");
        if (begin == -1) {
            host = "";
        } else {
            begin += 3;
            int end = url.indexOf("/", begin);
            if (end == -1) {
                end = url.indexOf("?", begin);
                if (end == -1) {
                    end = url.length();
                }
            }

            if (begin >= end) {
                host = "";
            } else {
                host = url.substring(begin, end);
            }
        }

        return host;
    }

    //获取获取授权 参数
    public static MACContent getMACContent(String uri) {
        // The delegate describes a request with method 0, the URL's host and URI "/". Returns null
        // when UCManager gives empty content or the JSON fails to parse; the IOException is only
        // printed. Unknown JSON fields are skipped because of the annotation on MACContent.
        UCManager instance = UCManager.getInstance();
        IRequestDelegate delegate = new WebRequestDelegate(0, getHost(uri));
        String content = instance.getMACContent(delegate, false);
        MACContent mac_content = null;
        if (!TextUtils.isEmpty(content)) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                mac_content = mapper.readValue(content, MACContent.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mac_content;
    }

    /**
     * Only the first form found (#access_token# before ${access_token}) is replaced. When no MAC
     * content is available, the placeholder becomes an empty string rather than being left in
     * place.
     */
    private static String replaceAccessToken(String url) {
        String placeHolder = PARAM_ACCESS_TOKEN;
        boolean isReplace = url.contains(PARAM_ACCESS_TOKEN);

        if (!isReplace) {
            placeHolder = PARAM_NEW_ACCESS_TOKEN;
            isReplace = url.contains(placeHolder);
        }

        if (isReplace) {
            MACContent mac_content = getMACContent(url);
            url = url.replace(placeHolder, mac_content != null ? mac_content.access_token : "");
        }

        return url;
    }

    /**
     * Builds MAC id="<access_token>",nonce="<nonce>",mac="<mac>", encodes it and replaces every
     * occurrence of holder. If there is no MAC content, or the replaced result is empty, the url
     * is returned with the placeholder still in it.
     */
    private static String replaceAuth(String holder, String url, IEncoder encoder) {
        String href = null;
        boolean isReplace = url.contains(holder);
        if (isReplace) {
            MACContent mac_content = getMACContent(url);
            if (mac_content != null) {
                StringBuilder authBuilder = new StringBuilder(200);
                authBuilder.append("MAC id=\"")
                        .append(mac_content.access_token)
                        .append("\",")
                        .append("nonce=\"")
                        .append(mac_content.nonce)
                        .append("\",")
                        .append("mac=\"")
                        .append(mac_content.mac)
                        .append("\"");

                String auth = encoder.encode(authBuilder.toString());
                href = url.replace(holder, auth);
            }
        }

        if (TextUtils.isEmpty(href)) {
            href = url;
        }

        return href;
    }


    //注入的昵称只做了Uri.encode操作，提供者自己需要在做base64编码
    private static String replaceNickname(String url, String nickname) {
        // A null nickname becomes an empty string; a non-null one is percent-encoded before
        // insertion.
        String placeHolder = PARAM_NICKNAME;
        boolean isReplace = url.contains(placeHolder);
        if (isReplace) {
            nickname = nickname == null ? "" : Uri.encode(nickname);
            url = url.replace(placeHolder, nickname);
        }
        return url;
    }

    /**
     * Only the first form found (#mac_key# before ${mac_key}) is replaced. The value from
     * CurrentUserUtils is inserted without any encoding.
     */
    private static String replaceMacKey(String url) {
        boolean isReplace = url.contains(PARAM_MAC_KEY);
        String placeHolder = PARAM_MAC_KEY;

        if (!isReplace) {
            placeHolder = PARAM_NEW_MAC_KEY;
            isReplace = url.contains(placeHolder);
        }

        if (isReplace) {
            url = url.replace(placeHolder, CurrentUserUtils.getMacKey());
        }
        return url;
    }

    /**
     * Not called from replaceUrlParam, and handles only the #uckey# form. It adds request_uri="/"
     * and the host to the MAC string, matching what WebRequestDelegate reported when the MAC was
     * fetched. It then prefixes "Authorization:" and Base64-encodes the whole value. The
     * placeholder stays when no MAC content is available.
     */
    public static String replaceUcKey(String url) {
        boolean isReplace = url.contains(PARAM_UC_KEY);
        String placeHolder = PARAM_UC_KEY;

        if (isReplace) {
            MACContent mac_content = getMACContent(url);
            if (mac_content != null) {
                StringBuilder authBuilder = new StringBuilder(200);
                authBuilder.append("MAC id=\"")
                        .append(mac_content.access_token)
                        .append("\",")
                        .append("nonce=\"")
                        .append(mac_content.nonce)
                        .append("\",")
                        .append("mac=\"")
                        .append(mac_content.mac)
                        .append("\"");

                authBuilder.append(",request_uri=\"/\",host=\"").append(getHost(url)).append("\"");

                StringBuilder ucKeyBuilder = new StringBuilder(200);
                ucKeyBuilder.append("Authorization:").append(authBuilder.toString());
                String apptypeuckey = Base64.encode(ucKeyBuilder.toString());

                url = url.replace(placeHolder, apptypeuckey);
            }
        }

        return url;
    }

    /**
     * Caller-supplied values for the uid and nickname placeholders.
     */
    public static class UrlParamValue {
        public long toUid;
        public String displayName;
    }

    /**
     * Field names match the JSON keys returned by UCManager.getMACContent.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MACContent {
        public String nonce;
        public String mac;
        public String access_token;
    }

    /**
     * Minimal request description handed to UCManager: headers passed to setRequestHead are
     * discarded, and getURI always reports "/".
     */
    private static class WebRequestDelegate implements IRequestDelegate {

        private int mMethod;
        private String mHost;

        public WebRequestDelegate(int method, String host){
            mHost = host;
            mMethod = method;
        }

        @Override
        public void setRequestHead(String key, String value) {
        }

        @Override
        public int getMethod(){
            return mMethod;
        }

        @Override
        public String getHost(){
            return mHost;
        }

        @Override
        public String getURI(){
            return "/";
        }
    }//end of WebRequestDelegate

    // 获取平台解析的结果
    public static String getUrlReplaceResultFromComponent(@NonNull Context context, @NonNull String macroParameter) {
        if (TextUtils.isEmpty(macroParameter)) {
            return null;
        }
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(MACRO_PARAMETER, macroParameter);
        MapScriptable resurnParema[] = AppFactory.instance().triggerEventSync(context, SOCIAL_URL_PARAMETER_REPLACE, mapScriptable);
        if (resurnParema == null || resurnParema.length == 0) {
            return macroParameter;
        }
        Object macroParameterObj = resurnParema[0].get(MACRO_PARAMETER);
        if (macroParameterObj == null || !(macroParameterObj instanceof String) || TextUtils.isEmpty((String)macroParameterObj)) {
            return macroParameter;
        }
        return (String)macroParameterObj;
    }

    /**
     * Lets replaceAuth build the MAC string once and vary only the final encoding.
     */
    interface IEncoder {
        String encode(String src);
    }

}
