/*
 * Expands placeholders in app links. replaceUriParam applies the uid, uc key, auth and nickname
 * replacers in that order, and each one returns its input unchanged when its token is absent or it
 * cannot build a value. Both MAC-based replacers get credentials through getMACContent, which asks
 * UCManager to sign a request for the link's host with a path of "/" (described by
 * WebRequestDelegate) and parses the returned JSON into MACContent. replaceBizContextId stands
 * apart and is not part of that chain.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.appbox.model.MACContent;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class UriReplaceHelper{
    public static final String	PARAM_UID						= "#uid#";
    public static final String PARAM_NEW_UID = "${uid}";
    public static final String	PARAM_NICKNAME				= "${nickname}";
    public static final String	PARAM_UC_KEY					= "#uckey#";
    public static final String PARAM_AUTH = "${auth}";
    public static final String PARAM_URL_BIZ_CONTEXT_ID = "${bizContextId}";
    
    private static final String TAG = "UriReplaceHelper";
    private static final int SCHEME_SUFFIX_LENGTH = "://".length();
    
	private UriReplaceHelper(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    /**
     * 参数替换
     * @param uri
     */
    public static String replaceUriParam(String uri, String nickname){
        
    	// Null or empty input is returned unchanged, so callers get back exactly what they passed.
    	if(!TextUtils.isEmpty(uri)){
    		uri = replaceUid(uri);
    		uri = replaceUcKey(uri);
            uri = replaceAuth(uri);
    		uri = replaceNickname(uri, nickname);
    	}
        
        return uri;
    }

    private static String replaceAuth(String uri){
        String res;
        // The value MAC id="...",nonce="...",mac="..." is percent-encoded with Uri.encode so its
        // quotes, commas and spaces can sit inside a URL; without credentials the ${auth} token
        // stays in the link.
        boolean isContainAccessToken = uri.contains(PARAM_AUTH);
        if(isContainAccessToken){
            MACContent mac = getMACContent(uri);
            if(mac != null){
                StringBuilder authBuilder = new StringBuilder(5);
                authBuilder.append("MAC id=\"");
                authBuilder.append(mac.access_token);
                authBuilder.append("\",nonce=\"");
                authBuilder.append(mac.nonce);
                authBuilder.append("\",mac=\"");
                authBuilder.append(mac.mac);
                authBuilder.append('"');
                String sAuth = authBuilder.toString();
                String encode = Uri.encode(sAuth);
                res = uri.replace(PARAM_AUTH,encode);
            }else {
                res = null;
            }
        }else{
            res = null;
        }

        // Both failure branches set res to null, so this one check restores the original uri.
        if(TextUtils.isEmpty(res)){
            res = uri;
        }

        return res;
    }
	
    private static String replaceUid(String uri){
    	String res;
    	// #uid# is tried first, and ${uid} only when #uid# is absent, so a link with both tokens
    	// gets just #uid# replaced.
    	String replaceUid = PARAM_UID;
    	boolean isContainUid = uri.contains(replaceUid);
    	if(!isContainUid){
    	    replaceUid = PARAM_NEW_UID;
            isContainUid = uri.contains(replaceUid);
        }
    	
    	if(isContainUid){
    		// For example "app?u=${uid}" with current uid 123 becomes "app?u=123"; every
    		// occurrence of the chosen token is replaced.
    		res = uri.replace(replaceUid, Long.toString(UserAdapterHelper.getCurrentUserUid()));
    	}else{
    		res = uri;
    	}
    	return res;
    }
    
    public static String replaceUcKey(String uri) {
        String res;
        boolean isContainAccessToken = uri.contains(PARAM_UC_KEY);
        if(isContainAccessToken){
            MACContent mac = getMACContent(uri);
            if(mac != null){
                StringBuilder authBuilder = new StringBuilder(5);
                authBuilder.append("MAC id=\"");
                authBuilder.append(mac.access_token);
                authBuilder.append("\",nonce=\"");
                authBuilder.append(mac.nonce);
                authBuilder.append("\",mac=\"");
                authBuilder.append(mac.mac);
                authBuilder.append('"');
                String sAuth = authBuilder.toString();
                authBuilder = new StringBuilder(sAuth);
                // Unlike ${auth}, this value also carries request_uri="/" and the host taken from
                // the link, matching the request that getMACContent had signed.
                String host = getHost(uri);
                authBuilder.append(",request_uri=\"");
                authBuilder.append('/');
                authBuilder.append('\"');
                authBuilder.append(",host=\"");
                authBuilder.append(host);
                authBuilder.append('\"');
                // The full value is "Authorization:MAC id=...,request_uri="/",host=..." and then
                // Base64 with NO_WRAP, so no line breaks are added.
                authBuilder.insert(0, "Authorization:");
                byte[] bs = authBuilder.toString().getBytes(Charset.forName("UTF-8"));
                String encode = Base64.encodeToString(bs, Base64.NO_WRAP);
                // Every #uckey# occurrence gets the same Base64 value.
                res = uri.replace(PARAM_UC_KEY,encode);
            }else {
                res = null;
            }
        }else{
            res = null;
        }

        if(TextUtils.isEmpty(res)){
            res = uri;
        }

        return res;
    }

    private static String getHost(String url) {
        int scheme = url.indexOf("://") + SCHEME_SUFFIX_LENGTH;
        int hostEnd = url.indexOf("/",scheme);
        if(hostEnd == -1){
            hostEnd = url.length();
        }

        String host;
        // Keeps substring from throwing when the start lies past the end, as for a one-character
        // string without "://".
        if(scheme > hostEnd){
            host = "";
        }else{
            host = url.substring(scheme,hostEnd);
            Logger.i(TAG,url + " host is : " + host);
        }

        return host;
    }

    public static String replaceNickname(String uri, String nickname) {
        String res;
    	boolean containNickName = uri.contains(PARAM_NICKNAME);
        if(containNickName){
            // String.replace throws on a null nickname; replaceUriParam passes "" when none is
            // known.
            res = uri.replace(PARAM_NICKNAME, nickname);
        }else{
            res = uri;
        }
        return res;
    }

    public static String replaceBizContextId(String uri,String bizContextId){
        // A null or empty id leaves the ${bizContextId} token in the link untouched.
        return (TextUtils.isEmpty(bizContextId) ? uri :uri.replace(PARAM_URL_BIZ_CONTEXT_ID, bizContextId));
    }

    /**
     * Minimal request description handed to UCManager for signing: a fixed method and host, a path
     * of File.separator ("/" on Android), and header writes ignored.
     */
    private static class WebRequestDelegate implements IRequestDelegate {

        private final String mHost;
        private final int mMethod;

        WebRequestDelegate(int method, String host){
            super();
            mHost = host;
            mMethod = method;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void setRequestHead(String name, String value) {
        }

        @Override
        public int getMethod() {
            return mMethod;
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public String getURI() {
            return File.separator;
        }
    }

    public static MACContent getMACContent(String url){
        UCManager ucMgr = UCManager.getInstance();
        String sAuth = ucMgr.getMACContent(new WebRequestDelegate(0, getHost(url)),
                false);

        MACContent mac = null;

        // An empty answer and JSON that fails to parse both give null, which the replacers treat
        // as "leave the token in place".
        if (!TextUtils.isEmpty(sAuth)) {

            ObjectMapper mapper = new ObjectMapper();

            try {
                mac = mapper.readValue(sAuth, MACContent.class);
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        return mac;
    }
}
