/*
 * Signs in against the UC service, holds the signed-in CurrentUser and signs outgoing requests
 * with its MAC token. Both login paths post to the service, check the returned token, make the new
 * user current, register Signer with SecurityDelegate, then fetch the user's information, undoing
 * the login if that fetch fails; logout clears the user, the organization cache and the signer.
 * sign builds the nonce and HMAC that getAuthorization and getMACContent format, and Signer calls
 * them for each request sent. Methods read mCurrentUser into a local once, so a concurrent logout
 * can't turn it null halfway through a call.
 */
package com.nd.smartcan.accountclient;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * UC 账号管理（单例）：登录、注销、当前用户，按 uid 取用户、取组织，以及为请求做 MAC 签名。
 * <p>
 * UC 服务地址取自全局参数 {@value #UC_BASE_URL_KEY}（形如 "http://host/v0.93"，与 UC SDK 相同）。
 * 登录成功后向 {@link SecurityDelegate} 登记本客户端的签名处理器（{@link SecurityDelegate#setAccountSigner}），此后经
 * {@link ClientResource} 发出的请求都带 "Authorization: MAC id=...,nonce=...,mac=..." 头（发往 UC 服务的请求归
 * UC SDK 签名）；注销时撤下。
 */
public final class UCManager {

    private static final String TAG = "UCManager";

    /** UC 服务地址的全局参数名 */
    public static final String UC_BASE_URL_KEY = "BaseUrl";

    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String AUTHORIZATION_FORMAT = "MAC id=\"%s\",nonce=\"%s\",mac=\"%s\"";
    /**
     * The 62 characters the nonce's 8 random characters are drawn from.
     */
    private static final String NONCE_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final UCManager INSTANCE = new UCManager();

    private final SecureRandom mRandom = new SecureRandom();
    /**
     * Holds up to 64 organizations by id; only logout empties it.
     */
    private final LruCache<Long, Organization> mOrgCache = new LruCache<Long, Organization>(64);
    /**
     * volatile, so signing threads see a login or logout made on another thread at once.
     */
    private volatile CurrentUser mCurrentUser;

    /** 登录后登记到 SecurityDelegate 的签名处理器 */
    private final Signer mSigner = new Signer();

    private UCManager() {
    }

    public static UCManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ 登录与当前用户

    /**
     * 用登录名和密码登录：向 UC 服务申请令牌（POST {BaseUrl}/tokens），再取用户信息。
     * 成功后成为当前用户，请求开始签名
     *
     * @throws AccountException 账号或密码不对（带服务端错误码）、网络错误或取不到用户信息
     */
    public CurrentUser login(String loginName, String password) throws AccountException {
        // TextUtils.isEmpty also treats null as empty, so nothing is sent for missing input.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            throw new AccountException("login name and password must not be empty");
        }
        // The "${BaseUrl}" placeholder is filled from the global parameter of that name.
        ClientResource cr = new ClientResource("${" + UC_BASE_URL_KEY + "}/tokens");
        cr.addField("login_name", loginName);
        cr.addField("password", password);
        return login(cr);
    }

    /**
     * 用同一用户在另一客户端（如 UC SDK 的第三方登录）的登录凭据登录：UC 服务据此另发本客户端自己的令牌
     * （POST {BaseUrl}/tokens/actions/clone），再取用户信息
     *
     * @param accountToken 登录凭据 JSON {"access_token","nonce","mac","user_id"}
     */
    public CurrentUser loginByToken(String accountToken) throws AccountException {
        if (TextUtils.isEmpty(accountToken)) {
            throw new AccountException("account token must not be empty");
        }
        ClientResource cr = new ClientResource("${" + UC_BASE_URL_KEY + "}/tokens/actions/clone");
        // The whole JSON string is sent as the request body.
        cr.addField(accountToken);
        return login(cr);
    }

    private CurrentUser login(ClientResource cr) throws AccountException {
        // The login request must carry no account signature: there is no token yet, and a signer
        // left from an earlier user would otherwise add one.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        MacToken token;
        try {
            token = cr.post(MacToken.class);
        } catch (ResourceException e) {
            throw toAccountException(e);
        }
        // A token that lacks a key or an access token, or has a uid of 0 or below, can't sign, so
        // it's refused before it replaces the current user.
        if (token == null || TextUtils.isEmpty(token.getAccessToken()) || TextUtils.isEmpty(token.getMacKey())
                || token.getUserId() <= 0) {
            throw new AccountException("login response has no token");
        }

        CurrentUser previous = mCurrentUser;
        // The new user must be current before the fetch below: getUserById signs with
        // mCurrentUser, so with the old user still current the request would go out under the old
        // token.
        CurrentUser user = new CurrentUser(token, CurrentUser.ACCOUNT_TYPE_ORG, SystemClock.elapsedRealtime());
        mCurrentUser = user;
        registerSigner();
        try {
            // Forced network fetch; any failure undoes this login.
            user.getUserInfo(true);
        } catch (AccountException e) {
            mCurrentUser = previous;
            // The signer is removed only when nobody was signed in before; a restored previous
            // user still needs their requests signed.
            if (previous == null) {
                unregisterSigner();
            }
            throw e;
        }
        Logger.i(TAG, "login success, uid " + token.getUserId());
        return user;
    }

    /**
     * 注销当前用户，请求不再签名
     */
    public void logout() {
        mCurrentUser = null;
        // Cleared so the next user doesn't get organizations fetched while this user was signed
        // in.
        mOrgCache.evictAll();
        unregisterSigner();
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 当前登录用户的 uid，未登录时为 0
     */
    public long getCurrentUserId() {
        CurrentUser user = mCurrentUser;
        // Also 0 when the current user has no token.
        return user == null || user.getMacToken() == null ? 0 : user.getMacToken().getUserId();
    }

    /**
     * 是否游客（没有登录用户）
     */
    public boolean isGuest() {
        return mCurrentUser == null;
    }

    /**
     * 当前用户所在组织名（取自已取到的用户信息），未登录或不在组织中时为 null
     */
    public String getOrgName() {
        CurrentUser user = mCurrentUser;
        // getUser never goes to the network; before the fetch its User carries only the uid, so
        // this may be null then.
        return user == null ? null : user.getUser().getOrgName();
    }

    // ------------------------------------------------------------------ 用户、组织、头像

    /**
     * 向 UC 服务取用户（GET {BaseUrl}/users/{uid}），取到的放进 {@link User} 的缓存
     *
     * @param realm 用户所在域，null 为组织用户
     */
    public User getUserById(long uid, String realm) throws DaoException {
        // Uid 5 with no realm gives "${BaseUrl}/users/5"; with realm "r" it gives
        // "${BaseUrl}/users/5?realm=r".
        ClientResource cr = new ClientResource("${" + UC_BASE_URL_KEY + "}/users/${user_id}"
                + (TextUtils.isEmpty(realm) ? "" : "?realm=${realm}"));
        cr.bindArgument("user_id", uid);
        if (!TextUtils.isEmpty(realm)) {
            cr.bindArgument("realm", realm);
        }
        User user;
        try {
            user = signed(cr).get(User.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        // Cached before the current-user check, so every lookup refreshes the User cache.
        User.putToCache(user);
        CurrentUser current = mCurrentUser;
        // Fetching the signed-in user's own uid also refreshes the record CurrentUser holds.
        if (user != null && current != null && user.getUid() == getCurrentUserId()) {
            current.setUser(user);
        }
        return user;
    }

    /**
     * 取组织（GET {BaseUrl}/organizations/{orgId}），取过的从缓存返回
     */
    public Organization getOrganizationById(long orgId) throws DaoException {
        // A cache hit needs no request; a null response isn't cached, so a missing organization is
        // requested again on each call.
        Organization org = mOrgCache.get(orgId);
        if (org != null) {
            return org;
        }
        ClientResource cr = new ClientResource("${" + UC_BASE_URL_KEY + "}/organizations/${org_id}");
        cr.bindArgument("org_id", orgId);
        try {
            org = signed(cr).get(Organization.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        if (org != null) {
            mOrgCache.put(orgId, org);
        }
        return org;
    }

    /**
     * 用户头像的下载地址（见 {@link CsManager#getRealAvatar(long, String, int)}）
     *
     * @param size 缩略尺寸，不大于 0 为原图
     */
    public String getAvatarWithUid(long uid, String realm, int size) {
        return CsManager.getRealAvatar(uid, realm, size);
    }

    // ------------------------------------------------------------------ 签名

    /**
     * 为一次请求算出 MAC 签名内容，JSON 串 {"access_token":..,"nonce":..,"mac":..}；未登录时为空串
     */
    public String getMACContent(IRequestDelegate requestDelegate, boolean isReSend) {
        CurrentUser user = mCurrentUser;
        if (user == null || requestDelegate == null) {
            return "";
        }
        // isReSend doesn't change the signature; every call gets a new nonce.
        String[] mac = sign(user, requestDelegate);
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", mac[0]);
            json.put("nonce", mac[1]);
            json.put("mac", mac[2]);
        } catch (JSONException e) {
            // A JSON failure returns the same empty string as a guest.
            return "";
        }
        return json.toString();
    }

    /**
     * 请求的 Authorization 头的值；未登录时为 null
     */
    public String getAuthorization(IRequestDelegate requestDelegate) {
        CurrentUser user = mCurrentUser;
        if (user == null || requestDelegate == null) {
            return null;
        }
        String[] mac = sign(user, requestDelegate);
        // Gives MAC id="<access token>",nonce="<nonce>",mac="<base64>".
        return String.format(AUTHORIZATION_FORMAT, mac[0], mac[1], mac[2]);
    }

    /**
     * 签名：nonce 为 "当前服务器时间毫秒:8位随机字符"，mac 为
     * Base64(HMAC-SHA256(mac_key, nonce\n方法\nURI\nhost\n))
     *
     * @return {access_token, nonce, mac}
     */
    private String[] sign(CurrentUser user, IRequestDelegate request) {
        MacToken token = user.getMacToken();
        // With server time 1,005,000 ms the nonce is "1005000:" followed by 8 random characters.
        StringBuilder nonce = new StringBuilder().append(user.getServiceTime()).append(':');
        for (int i = 0; i < 8; i++) {
            nonce.append(NONCE_CHARS.charAt(mRandom.nextInt(NONCE_CHARS.length())));
        }
        // The order of the parts and every newline, the last one after the host included, are part
        // of the signed text; any change gives a different mac.
        String content = nonce + "\n" + methodName(request.getMethod()) + "\n" + request.getURI() + "\n"
                + request.getHost() + "\n";
        return new String[]{token.getAccessToken(), nonce.toString(), hmacSha256(token.getMacKey(), content)};
    }

    static String hmacSha256(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the token's mac_key as UTF-8; NO_WRAP keeps the Base64 on one line so it
            // fits a header.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 is not available", e);
        }
    }

    private static String methodName(int method) {
        // Turns the delegate's method code into the name that is signed; any code outside 1 to 7,
        // 0 included, is signed as GET.
        switch (method) {
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
            default:
                return "GET";
        }
    }

    private void registerSigner() {
        // One Signer object serves both as the before-send handler and as the MAC-content
        // calculator.
        SecurityDelegate.getInstance().setAccountSigner(mSigner, mSigner);
    }

    private void unregisterSigner() {
        SecurityDelegate.getInstance().setAccountSigner(null, null);
    }

    /**
     * 本客户端对 UC 服务的 GET 请求：登录时带本客户端令牌的签名，不再交给签名处理器（那些请求归 UC SDK 签名）
     */
    private ClientResource signed(ClientResource cr) {
        // Both callers send GET, so the signature is made for GET; for a guest it is null and the
        // request is left as it was.
        String authorization = getAuthorization(new RequestDelegateImpl(cr, ClientResource.METHOD_GET));
        if (authorization != null) {
            cr.addHeader(HEADER_AUTHORIZATION, authorization);
            // Set only when a header was added, so guest requests keep the default handling.
            cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        }
        return cr;
    }

    /**
     * 请求是否发往 UC 服务（全局参数 {@value #UC_BASE_URL_KEY} 之下）
     */
    private static boolean isUcServiceRequest(IRequestDelegate request) {
        Object baseUrl = GlobalHttpConfig.getArgument(UC_BASE_URL_KEY);
        if (baseUrl == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl.toString());
        // A base with host h, port 8080 and path /v1 gives "h:8080", which matches a request to
        // host "h:8080" with URI "/v1/users/5"; a base without a port matches only a request host
        // that has no port.
        String host = base.getPort() == -1 ? base.getHost() : base.getHost() + ":" + base.getPort();
        String path = base.getEncodedPath() == null ? "" : base.getEncodedPath();
        // A null request URI counts as not going to the UC service.
        return TextUtils.equals(host, request.getHost()) && request.getURI() != null && request.getURI().startsWith(path);
    }

    private static boolean hasAuthorization(IExtendedRequestDelegate request) {
        for (Header header : request.getHeaders()) {
            // Header names compare without case, so "authorization" counts too.
            if (HEADER_AUTHORIZATION.equalsIgnoreCase(header.getName())) {
                return true;
            }
        }
        return false;
    }

    private static AccountException toAccountException(ResourceException e) {
        ExtraErrorInfo info = e.getExtraErrorInfo();
        if (info != null) {
            // The server's code and message are preferred; otherwise the code is null and the
            // exception's own message is used.
            return new AccountException(info.getCode(), info.getMessage(), e);
        }
        return new AccountException(null, e.getMessage(), e);
    }

    /**
     * 登录后登记的签名处理器：每次请求发出前加本客户端令牌的 Authorization 头；发往 UC 服务的请求是 UC SDK 的，
     * 先交给 SDK 的发送前处理器，它没有签名（SDK 未登录）时才由本客户端签名
     */
    private final class Signer implements IFinalBeforeSendHandler, ICalculateMACContent {

        @Override
        public void handle(IExtendedRequestDelegate requestDelegate) {
            // The SDK's handler is looked up for each request, not stored.
            IFinalBeforeSendHandler sdk = SecurityDelegate.getInstance().getFinalBeforeSendHandler();
            if (sdk != null && isUcServiceRequest(requestDelegate)) {
                sdk.handle(requestDelegate);
                // An Authorization header from the SDK is kept and no second one is added.
                if (hasAuthorization(requestDelegate)) {
                    return;
                }
            }
            String authorization = getAuthorization(requestDelegate);
            // Null after a logout, in which case the request goes out without the header.
            if (authorization != null) {
                requestDelegate.setRequestHead(HEADER_AUTHORIZATION, authorization);
            }
        }

        @Override
        public String getMACContent(IRequestDelegate requestDelegate, boolean isReSend) {
            // Goes through the outer method, so both interfaces share one signing path.
            return UCManager.this.getMACContent(requestDelegate, isReSend);
        }
    }
}
