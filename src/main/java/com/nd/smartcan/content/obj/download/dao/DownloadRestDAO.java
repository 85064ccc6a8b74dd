/*
 * Reads dentry metadata from the content service over HTTP and binds an encryption to a temporary
 * URL. The two getters build a GET URI on the API host for the service, add credentials from
 * IGetToken or IGetSession, and send it with the no-auth options from UploadRestDAO. They turn the
 * JSON reply into a Dentry, a "code" value, or null. bindEncryption posts the temporary URL and
 * the decryptor factory's encryption list to the protection host, and maps the reply to a
 * Secretkey.
 */
package com.nd.smartcan.content.obj.download.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.decrypt.DecryptorFactory;
import com.nd.smartcan.content.obj.decrypt.Secretkey;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is sent through a ClientResource that the method builds itself, and RestDao's
 * resource URI is never used.
 */
public class DownloadRestDAO extends RestDao<Dentry> {
    private static final String TAG = DownloadRestDAO.class.getSimpleName();

    public DownloadRestDAO() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor only holds a
        // reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings({"static-access", "unused"})
    @Override
    protected String getResourceUri() {
        // Returns null because every method here builds its own full URI.
        return null;
    }
    /**
     * 根据DentryId获取Dentry 
     */
    public final Object getByDentryId(String serviceName, String dentry_id,
            IGetSession iGetSession, IGetToken iGetToken) throws Exception {
        Object obj = null;
        // With serviceName "svc" and dentry_id "abc", the URI is the API host followed by
        // "dentries/abc?serviceName=svc", and each later parameter is joined with "&".
        String uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/"
                + dentry_id;
        uri += "?" + "serviceName=" + serviceName;
        
        // The token source wins when both are given. The session is used only without one, and
        // with neither the URI carries only serviceName.
        if (iGetToken != null) {
            // Asks for a READ_ID token by dentry id with a null path. The four checks below throw
            // before any request is sent if the TokenInfo or any of its token, policy or dateTime
            // fields is null or empty.
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, dentry_id,  "serviceName="+serviceName);
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }
            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                throw new Exception("date_time must not be null");
            }
            // For token t, policy p and date d, this appends "&token=t&policy=p&date=" plus the
            // URL-encoded d.
            uri += "&" + "token=" + tokenInfo.token + "&" + "policy="
                    + tokenInfo.policy + "&" + "date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (iGetSession != null) {
            uri += "&session=" + iGetSession.getSession();
        }
        ClientResource cr = new ClientResource(uri);
        String result = null;
        // A ResourceException is printed and passed on to the caller.
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null for a body that is not a JSON object.
        if (resultJson == null) {
            return obj;
        }
        // A body with "dentry_id" becomes a Dentry. Otherwise a "code" value is returned as it is,
        // in whatever JSON type it has, and a body with neither gives null, so callers must test
        // the type with instanceof.
        if(resultJson.has("dentry_id")) {
            try {
                // A mapping failure is only printed and leaves obj null.
                obj = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(resultJson.has("code")){
            try {
                obj = resultJson.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
    
    /**
     * 根据path暂存获取dentry信息
     */
    public final Object getByPath(String serviceName, String path,
            IGetSession iGetSession, IGetToken iGetToken) throws Exception {
        Object obj = null;
        // The path is URL-encoded before it is placed in the query string.
        String uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")
                + "dentries/actions/get?path=" + Utils.urlEncode(path);
        // Joined with "&" because "?path=" already opened the query string.
        uri += "&" + "serviceName=" + serviceName;
        
        if (iGetToken != null) {
            // Same checks as getByDentryId, but the token is a READ_PATH one asked for by path
            // with a null dentry id.
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null, "serviceName="+serviceName);
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }
            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                throw new Exception("date_time must not be null");
            }
            uri += "&" + "token=" + tokenInfo.token + "&" + "policy="
                    + tokenInfo.policy + "&" + "date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (iGetSession != null) {
            uri += "&session=" + iGetSession.getSession();
        }
        ClientResource cr = new ClientResource(uri);
        String result = null;
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null on a parse failure, as in getByDentryId.
        if (resultJson == null) {
            return obj;
        }
        // Same result dispatch as getByDentryId: a Dentry, the "code" value, or null.
        if(resultJson.has("dentry_id")) {
            try {
                obj = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(resultJson.has("code")){
            try {
                obj = resultJson.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Unlike the getters, this method also lets JSON errors propagate to the caller.
     */
    public  final Secretkey bindEncryption(String service_name, String temp_url) throws Exception{
        String uri = HostUtils.getProtectionApiHost(service_name, "${ContentBaseUrl}")+"urls/actions/bindEncryption";
        // The request body is a JSON object with "temp_url" and "encryptions" keys, serialized by
        // map2jsonStr.
        HashMap<String, Object> pram = new HashMap<String, Object>();
        pram.put("temp_url", temp_url);
        // The encryption list comes from the DecryptorFactory singleton, so it names the
        // encryptions this client can decrypt with.
        pram.put("encryptions", DecryptorFactory.getInstance().getEncryptions());
        String data = JsonUtils.map2jsonStr(pram);
        ClientResource cr = new ClientResource(uri);
        cr.setOptions(UploadRestDAO.getNoAuthOption());
        cr.addField(data);
        // A ResourceException from the POST is not caught here and reaches the caller.
        String result = cr.post();
        JSONObject json = new JSONObject(result);
        // Both keys must be present; a reply missing either one yields null and not a partial
        // Secretkey.
        if(json.has("encryption") && json.has("secret_key")) {
            return JsonUtils.json2pojo(result, Secretkey.class);
        } else {
            return null;
        }
    }
}
