/*
 * Builds content service requests for files: download addresses by dentry id or path, dentry
 * reads, deletes, folder listings, and copying a remote file into a service. Each operation asks
 * the optional IGetToken for a token of the matching type. When it gets none, it falls back to the
 * optional session, and whichever is used goes into the query string. The download host comes from
 * HostUtils, and the API host is derived from the configured base URL. The REST calls go through
 * DAOs, or through ClientResource with the upload DAO's no-auth options.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.download.dao.DownloadRestDAO;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The content service's file objects: download addresses, reading a dentry by id or path,
 * deleting, listing a folder, and copying a file from an address into a service.
 */
final class CSObjectManager {

    /**
     * One shared instance that keeps no per-call state; callers pass the service, token source and
     * session on every call.
     */
    private static final CSObjectManager INSTANCE = new CSObjectManager();

    private CSObjectManager() {
    }

    static CSObjectManager getInstance() {
        return INSTANCE;
    }

    String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String renameFile, String params,
            boolean disableNdCdn, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Both values are required, and the exception is thrown before any token is requested.
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(dentryId)) {
            throw new Exception("serviceName and dentryId must not be null");
        }
        // The token request names the service in its extra parameters. With no IGetToken the token
        // is null, and downloadUrl uses the session instead.
        return downloadUrl(serviceName, "dentryId=" + dentryId, size, renameFile, params, disableNdCdn,
                iGetToken == null ? null : iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, null, dentryId,
                        "serviceName=" + serviceName), iGetSession);
    }

    String getDownloadUrlByPath(String serviceName, String bizPath, int size, String renameFile, String params,
            boolean disableNdCdn, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(bizPath)) {
            throw new Exception("serviceName and bizPath must not be null");
        }
        // The path is URL-encoded in the address but passed unencoded to the token request.
        return downloadUrl(serviceName, "path=" + Utils.urlEncode(bizPath), size, renameFile, params, disableNdCdn,
                iGetToken == null ? null : iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_PATH, bizPath, null,
                        "serviceName=" + serviceName), iGetSession);
    }

    Dentry getById(String serviceName, String dentryId, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        // Anything the DAO returns that is not a Dentry, including null, becomes an exception that
        // names the id.
        return dentryOf(new DownloadRestDAO().getByDentryId(serviceName, dentryId, iGetSession, iGetToken), dentryId);
    }

    Dentry getByPath(String serviceName, String bizPath, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        return dentryOf(new DownloadRestDAO().getByPath(serviceName, bizPath, iGetSession, iGetToken), bizPath);
    }

    void deleteById(String serviceName, String dentryId, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        // The address is the API host, then dentries/<id>?serviceName=<service>, then the token or
        // session query.
        ClientResource cr = new ClientResource(apiHost(serviceName) + "dentries/" + dentryId + "?serviceName="
                + serviceName + authQuery(iGetToken == null ? null : iGetToken.getToken(IGetToken.TokenType.DELETE_ID,
                        null, dentryId, "serviceName=" + serviceName), iGetSession));
        // Uses the upload DAO's no-auth options; the credentials travel in the query string
        // instead.
        cr.setOptions(UploadRestDAO.getNoAuthOption());
        cr.delete();
    }

    void deleteByPath(String serviceName, String bizPath, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        // Takes two requests: the path is first resolved to a dentry, and if it is not found the
        // exception stops the delete.
        Dentry dentry = getByPath(serviceName, bizPath, iGetToken, iGetSession);
        deleteById(serviceName, dentry.getDentryId().toString(), iGetToken, iGetSession);
    }

    List<Dentry> list(String serviceName, String bizPath, String filter, String orderBy, Integer limit,
            IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        StringBuilder uri = new StringBuilder(apiHost(serviceName)).append("dentries?serviceName=")
                .append(serviceName).append("&path=").append(Utils.urlEncode(bizPath));
        // Filter and order are added only when non-empty and are URL-encoded; the limit is
        // appended as a plain number.
        if (!TextUtils.isEmpty(filter)) {
            uri.append("&$filter=").append(Utils.urlEncode(filter));
        }
        if (!TextUtils.isEmpty(orderBy)) {
            uri.append("&$orderby=").append(Utils.urlEncode(orderBy));
        }
        if (limit != null) {
            uri.append("&$limit=").append(limit);
        }
        // Listing asks for a READ_PATH token for the folder path.
        uri.append(authQuery(iGetToken == null ? null : iGetToken.getToken(IGetToken.TokenType.READ_PATH, bizPath, null,
                "serviceName=" + serviceName), iGetSession));
        ClientResource cr = new ClientResource(uri.toString());
        cr.setOptions(UploadRestDAO.getNoAuthOption());
        JSONArray items = new JSONObject(cr.get()).optJSONArray("items");
        List<Dentry> dentries = new ArrayList<>();
        // A reply without an items array gives an empty list; each element is turned into a Dentry
        // through its JSON text.
        for (int i = 0; items != null && i < items.length(); i++) {
            dentries.add(JsonUtils.json2pojo(items.getJSONObject(i).toString(), Dentry.class));
        }
        return dentries;
    }

    /** Reads the file at sourceFileHttp and uploads it into toService at toPath. */
    Dentry copyByUrl(String toService, String toPath, int scope, IGetToken iGetToken, IGetSession iGetSession,
            String sourceFileHttp) throws Exception {
        if (TextUtils.isEmpty(sourceFileHttp)) {
            throw new Exception("sourceFileHttp must not be null");
        }
        // The whole source is held in memory before the upload, read 8192 bytes at a time until
        // read reports the end. Try-with-resources closes the stream even if reading fails.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = new URL(sourceFileHttp).openStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                data.write(buffer, 0, read);
            }
        }
        return new UploadRestDAO().upload(toService, toPath, scope, data.toByteArray(), iGetToken, iGetSession);
    }

    private static String downloadUrl(String serviceName, String what, int size, String renameFile, String params,
            boolean disableNdCdn, TokenInfo tokenInfo, IGetSession iGetSession) throws Exception {
        // Private means a token was obtained or a session object was given, even if that session
        // later yields no value.
        boolean isPrivate = tokenInfo != null || iGetSession != null;
        // The direct host built from the base URL is passed to the cache lookup, along with the
        // CDN switch.
        String host = HostUtils.getDownloadHostFromCache(serviceName, isPrivate,
                HostUtils.getHostByDirect(serviceName, baseUrl(), isPrivate), disableNdCdn);
        // Example: service svc, id abc, size 120, and no name, params or credentials give the host
        // followed by download?dentryId=abc&serviceName=svc&size=120.
        StringBuilder url = new StringBuilder(host).append("download?").append(what)
                .append("&serviceName=").append(serviceName);
        if (size > 0) {
            url.append("&size=").append(size);
        }
        // A rename requests an attachment with the encoded file name.
        if (!TextUtils.isEmpty(renameFile)) {
            url.append("&attachment=true&name=").append(Utils.urlEncode(renameFile));
        }
        // Extra params are appended exactly as given, without encoding, so they must already be
        // query text.
        if (!TextUtils.isEmpty(params)) {
            url.append('&').append(params);
        }
        // When a token is present the session is left out; token and policy are added as they are,
        // and expireAt is encoded.
        if (tokenInfo != null) {
            url.append("&token=").append(tokenInfo.token).append("&policy=").append(tokenInfo.policy)
                    .append("&expireAt=").append(Utils.urlEncode(String.valueOf(tokenInfo.expireAt)));
        } else {
            url.append(sessionQuery(iGetSession));
        }
        return url.toString();
    }

    private static String sessionQuery(IGetSession iGetSession) {
        // No IGetSession, or a null session, gives an empty string, so the address gets no session
        // parameter.
        return iGetSession == null || iGetSession.getSession() == null ? "" : "&session=" + iGetSession.getSession();
    }

    /** An API call's token, policy and date when there is a token, else its session. */
    private static String authQuery(TokenInfo tokenInfo, IGetSession iGetSession) throws Exception {
        if (tokenInfo == null) {
            return sessionQuery(iGetSession);
        }
        // The date is added only when the token carries one.
        return "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy
                + (tokenInfo.dateTime == null ? "" : "&date=" + Utils.urlEncode(tokenInfo.dateTime));
    }

    private static String apiHost(String serviceName) {
        return HostUtils.getApiHost(serviceName, baseUrl());
    }

    private static String baseUrl() {
        // Concatenating with an empty string turns the stored argument into text, whatever its
        // type.
        return "" + GlobalHttpConfig.getArgument(CsBaseManager.CONTENT_BASEURL_KEY);
    }

    private static Dentry dentryOf(Object found, String what) throws Exception {
        if (found instanceof Dentry) {
            return (Dentry) found;
        }
        // The message names the id or path that was looked up and what the DAO returned.
        throw new Exception(what + " not found: " + found);
    }
}
