/*
 * Builds content-service addresses from base URLs bound as global arguments and talks to the
 * service over ClientResource. Download and avatar addresses are plain string building on
 * getDownloadBaseUrl. An upload takes two calls in order: getSession asks for a session for a
 * service and path, then upload sends the file as a multipart body with that session in the query
 * string. MultipartOutput builds the body in memory, a network interceptor swaps it into the
 * request, and the JSON reply is read back as a Dentry.
 */
package com.nd.smartcan.content;

import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * 内容服务管理：由文件 id（dentryId）或用户 id 拼出下载地址，申请会话，上传文件。
 * <p>
 * 地址取自全局参数（即 CsBaseManager.setContentBaseUrl / setDownloadBaseUrl 绑定的值，形如 "http://host/v0.1/"）：
 * 接口用 {@value #CONTENT_BASEURL_KEY}，上传用 {@value #UPLOAD_BASEURL_KEY}（没有时用接口地址），
 * 下载用 {@value #DOWNLOAD_BASEURL_KEY}（没有时用接口地址）。
 */
public final class CsManager {

    /** 原始下载地址的全局参数名（与 CsBaseManager 相同） */
    public static final String DOWNLOAD_BASEURL_KEY = "ContentDownBaseUrl";
    /** 内容服务地址的全局参数名（与 CsBaseManager 相同） */
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";
    /** 上传地址的全局参数名（与 CsBaseManager 相同） */
    public static final String UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl";

    /** 会话有效期（秒） */
    private static final int SESSION_EXPIRES = 3600;
    /** 公开可读 */
    private static final int SCOPE_PUBLIC = 1;

    /** 头像所在的内容服务业务名 */
    static final String AVATAR_SERVICE_NAME = "cscommon";

    private CsManager() {
    }

    /**
     * 图片缩略尺寸（像素）
     */
    public enum CS_FILE_SIZE {
        /**
         * The number is sent as the size query parameter: SIZE_80 adds "&size=80".
         */
        SIZE_80(80),
        SIZE_120(120),
        SIZE_160(160),
        SIZE_240(240),
        SIZE_480(480);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }

    /**
     * 下载时要求的文件格式
     */
    public enum CS_FILE_TYPE {
        /**
         * The extension is sent as the ext query parameter: PNG adds "&ext=png".
         */
        PNG("png");

        private final String mExt;

        CS_FILE_TYPE(String ext) {
            mExt = ext;
        }

        public String getExt() {
            return mExt;
        }
    }

    /**
     * 按 dentryId 取原图下载地址
     */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRangeDen(dentryId, null, null);
    }

    /**
     * 按 dentryId 取指定尺寸的下载地址；size 为 null 时取原图
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, size, null);
    }

    /**
     * 按 dentryId 取下载地址，形如 "{下载host}download?dentryId=xxx&amp;size=80&amp;ext=png"。
     * 地址总带查询串，调用方可以再接 "&amp;key=value"。
     *
     * @param dentryId 文件 id，空时返回 ""
     * @param size     缩略尺寸，null 为原图
     * @param type     要求的格式，null 为原格式
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        // Null, empty or whitespace-only ids give "" without reading any base URL; other ids are
        // trimmed before use.
        if (dentryId == null || TextUtils.isEmpty(dentryId.trim())) {
            return "";
        }
        StringBuilder url = new StringBuilder(getDownloadBaseUrl());
        url.append("download?dentryId=").append(dentryId.trim());
        if (size != null) {
            url.append("&size=").append(size.getSize());
        }
        if (type != null) {
            url.append("&ext=").append(type.getExt());
        }
        return url.toString();
    }

    /**
     * 用户头像的下载地址：头像按 "/avatar/[realm/]{uid}/{uid}.jpg" 存在业务 {@value #AVATAR_SERVICE_NAME} 下，
     * 形如 "{下载host}static/cscommon/avatar/{uid}/{uid}.jpg?size=80"。
     *
     * @param uid   用户 id
     * @param realm 用户所在域，空为组织用户
     * @param size  缩略尺寸，不大于 0 时取原图
     */
    public static String getRealAvatar(long uid, String realm, int size) {
        // With neither a download nor a content base bound, this yields a relative address
        // starting with "static/".
        StringBuilder url = new StringBuilder(getDownloadBaseUrl());
        url.append("static/").append(AVATAR_SERVICE_NAME).append(getAvatarPath(uid, realm));
        if (size > 0) {
            // uid 7, no realm and size 80 give "{base}static/cscommon/avatar/7/7.jpg?size=80";
            // size 0 leaves off the query string.
            url.append("?size=").append(size);
        }
        return url.toString();
    }

    /**
     * 头像在内容服务中的存储路径
     */
    public static String getAvatarPath(long uid, String realm) {
        StringBuilder path = new StringBuilder("/avatar/");
        // A blank realm is ignored; realm " org " with uid 7 gives "/avatar/org/7/7.jpg".
        if (realm != null && !TextUtils.isEmpty(realm.trim())) {
            path.append(realm.trim()).append('/');
        }
        path.append(uid).append('/').append(uid).append(".jpg");
        return path.toString();
    }

    /**
     * 内容服务的业务名：头像
     */
    public static String getAvatarServiceName() {
        return AVATAR_SERVICE_NAME;
    }

    /**
     * 向内容服务申请会话（POST {接口地址}sessions）。请求经 ClientResource 发出，
     * 登录后带当前用户的签名，会话归当前用户，可在 path 下上传
     *
     * @param serviceName 业务名
     * @param path        会话可写的路径
     */
    public static UUID getSession(String serviceName, String path) throws ResourceException {
        // The sessions endpoint uses the content base, not the upload base.
        ClientResource cr = new ClientResource(getBaseUrl(CONTENT_BASEURL_KEY) + "sessions");
        cr.addField("service_name", serviceName);
        cr.addField("path", path);
        // Asks for a session lasting SESSION_EXPIRES, 3600 seconds.
        cr.addField("expires", SESSION_EXPIRES);
        String result = cr.post();
        try {
            // The reply must be a JSON object whose "session" is UUID text; a malformed body, a
            // missing key or a bad UUID becomes a ResourceException carrying the raw reply.
            return UUID.fromString(new JSONObject(result).getString("session"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "bad session response: " + result, e);
        }
    }

    /**
     * 上传文件内容到 serviceName 下的 path（POST {上传地址}upload?serviceName=..&amp;session=..，
     * multipart 表单：path、scope、file），已有同路径文件时覆盖
     *
     * @param serviceName 业务名
     * @param path        文件完整路径，如 "/avatar/1/1.jpg"
     * @param data        文件内容
     * @param session     {@link #getSession(String, String)} 得到的会话
     * @return 服务端返回的文件实体
     */
    public static Dentry upload(String serviceName, String path, byte[] data, UUID session) throws ResourceException {
        // Checked up front so bad input fails as ResourceException before any request; an empty
        // data array still passes.
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(path) || data == null || session == null) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN,
                    "serviceName, path, data and session must not be empty");
        }
        String uploadBase = getBaseUrl(UPLOAD_BASEURL_KEY);
        // Without an upload base the file goes to the content base.
        if (uploadBase.isEmpty()) {
            uploadBase = getBaseUrl(CONTENT_BASEURL_KEY);
        }
        // This overload sends the file with SCOPE_PUBLIC, and the session UUID appears in its
        // standard dashed text form.
        return upload(uploadBase + "upload?serviceName=" + serviceName + "&session=" + session, path, SCOPE_PUBLIC, data);
    }

    /** Sends data to uploadUrl (upload address with its service and authorisation) as the file at path. */
    public static Dentry upload(String uploadUrl, String path, int scope, byte[] data) throws ResourceException {
        ClientResource cr = new ClientResource(uploadUrl);
        // The no-authorization option is set for this request; what authorises the upload travels
        // in uploadUrl.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        // The file name is the part after the last '/', so "/avatar/1/1.jpg" gives "1.jpg", while
        // a path with no '/' is used whole; path must not be null here.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // body is final so the interceptor below can capture it; parts go out in the order added:
        // path, scope, then file.
        final MultipartOutput body = new MultipartOutput();
        body.addField("path", path);
        body.addField("scope", String.valueOf(scope));
        body.addFile("file", name, data);
        // The interceptor replaces the request's output with the multipart body and passes the
        // request on down the chain.
        cr.getNetworkInterceptors().add(new Interceptor() {
            @Override
            public HttpResponse intercept(Chain chain) throws ResourceException {
                NetworkRequest request = chain.getNetworkRequest();
                request.output(body);
                return chain.proceed(request);
            }
        });
        String result = cr.post();
        try {
            // A reply that cannot be read or mapped becomes a ResourceException with the raw reply
            // text.
            return JsonUtils.json2pojo(result, Dentry.class);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "bad upload response: " + result, e);
        }
    }

    private static String getDownloadBaseUrl() {
        String url = getBaseUrl(DOWNLOAD_BASEURL_KEY);
        // An empty download base falls back to the content base, and with both empty the result is
        // "".
        return url.isEmpty() ? getBaseUrl(CONTENT_BASEURL_KEY) : url;
    }

    /**
     * 全局参数中的地址，保证以 "/" 结尾；没有绑定时为空串
     */
    private static String getBaseUrl(String key) {
        Object base = GlobalHttpConfig.getArgument(key);
        String url = base == null ? "" : base.toString().trim();
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * multipart/form-data 请求体
     */
    private static final class MultipartOutput implements TypedOutput {

        /**
         * Each body gets a fresh random boundary: "----CsBoundary" plus the 32 hex digits of a
         * UUID without dashes, 46 characters in all.
         */
        private final String mBoundary = "----CsBoundary" + UUID.randomUUID().toString().replace("-", "");
        /**
         * Every part is held in memory, file bytes included, so the total length is known before
         * sending.
         */
        private final java.io.ByteArrayOutputStream mParts = new java.io.ByteArrayOutputStream();

        void addField(String name, String value) {
            write("--" + mBoundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n");
        }

        void addFile(String name, String fileName, byte[] data) {
            write("--" + mBoundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            // The file bytes are copied raw between the part header and the closing CRLF.
            mParts.write(data, 0, data.length);
            write("\r\n");
        }

        private void write(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            mParts.write(bytes, 0, bytes.length);
        }

        /**
         * The closing delimiter is built on demand and never stored in mParts; length and writeTo
         * both add it, which keeps the declared length equal to the bytes written.
         */
        private byte[] end() {
            return ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public String mimeType() {
            // The boundary named here must match the one written at the start of each part.
            return "multipart/form-data; boundary=" + mBoundary;
        }

        @Override
        public long length() {
            // With the 46-character boundary the closing delimiter is 52 bytes, so this is
            // mParts.size() plus 52.
            return mParts.size() + end().length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            mParts.writeTo(out);
            out.write(end());
        }
    }
}
