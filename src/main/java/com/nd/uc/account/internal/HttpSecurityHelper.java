/*
 * Signs outgoing HTTP requests with an account's MAC token and recovers from token errors.
 * initHttpSecurity() registers three hooks with the shared SecurityDelegate. The first builds the
 * MAC content as JSON, the second sets the Authorization, User-Agent, uc-coll and optional switch
 * headers just before sending, and the third maps server error codes to a retry or a logout. Each
 * hook chooses the account from the UCMafAuthenticationTypeKey request header, or uses
 * "current_user" when that header is absent. Token refreshes and server-time updates for an
 * account type are serialized through a per-type lock, and waiting requests are re-signed after an
 * update finishes.
 */
package com.nd.uc.account.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.bean.entity.MacContent;
import com.nd.uc.account.internal.bean.entity.MacTokenInternal;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.CollectionsUtil;
import com.nd.uc.account.internal.util.JsonUtil;
import com.nd.uc.account.internal.util.SecurityUtil;
import com.nd.uc.account.internal.util.UcUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Http安全认证
 */
public class HttpSecurityHelper {
    /**
     * Sent with the value "true" only when SDP token mode is on.
     */
    private static final String HEADER_KEY_AUTH_HEADER_SWITCH = "auth-header-switch";

    private static final String HEADER_KEY_AUTHORIZATION = "Authorization";
    private static final String HEADER_KEY_USER_AGENT = "User-Agent";
    private static final String TAG = HttpSecurityHelper.class.getSimpleName();

    /**
     * The three slots are the access token, the nonce and the MAC, in that order, and the string
     * starts with a space; for example token T, nonce N and mac M give ` MAC
     * id="T",nonce="N",mac="M"`.
     */
    private static final String AUTHORIZATION_FORMAT = " MAC id=\"%s\",nonce=\"%s\",mac=\"%s\"";

    /**
     * Shared by all requests and all account types; once it reaches 50, the next unavailable-token
     * error is handled as an invalid token.
     */
    private int mRetryTimeOfUnavailableToken = 0;
    private static final int MAX_RETRY_TIME_OF_AUTH_UNAVAILABLE_TOKEN = 50;

    /**
     * One lock per account type, created on demand by getLockForToken; the map is only touched
     * inside that synchronized method.
     */
    private final Map<String, ReentrantLock> mTokenLocks = new HashMap<>();

    private static final String HEADER_KEY_UC_COLL = "uc-coll";

    /**
     * 是否使用SdpToken
     */
    private boolean mUseSdpToken;

    private ErrorHandler mErrorHandler = new ErrorHandler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int handle(IRequestDelegate requestDelegate, ResourceException e) {
            // Returns 0 to tell the delegate not to resend and 1 to resend. An error with no code,
            // or a failure while nobody is logged in, ends at 0.
            int reTry = 0;
            if (e.getExtraErrorInfo() == null || TextUtils.isEmpty(e.getExtraErrorInfo().getCode())) {
                return reTry;
            }
            ICurrentUser currentUser = NdUcDagger.instance.getIAuthenticationManager().
                    getCurrentUser();
            if (currentUser == null) {
                return reTry;
            }
            String accountType = getUcMafAuthenticationType(requestDelegate);
            if (TextUtils.isEmpty(accountType)) {
                accountType = "current_user";
            }
            try {
                // Each code gets its own recovery path; a code not listed here leaves reTry at 0.
                switch (e.getExtraErrorInfo().getCode()) {
                    case Const.TokenErrorCode.AUTH_INVALID_TIMESTAMP:
                        reTry = doInvalidTimestamp(requestDelegate, accountType);
                        break;
                    case Const.TokenErrorCode.AUTH_TOKEN_EXPIRED:
                        reTry = doTokenExpired(requestDelegate, accountType);
                        break;
                    case Const.TokenErrorCode.AUTH_INVALID_TOKEN:
                        reTry = doInvalidToken();
                        break;
                    case Const.TokenErrorCode.AUTH_UNAVAILABLE_TOKEN:
                        reTry = doAuthUnavailableToken(requestDelegate, accountType);
                        break;
                    default:
                        break;
                }
            } catch (Exception err) {
                // If a refresh, time update or logout throws, the error is logged and swallowed,
                // and reTry stays 0, so the request is not resent.
                Logger.w(TAG, "ErrorHandler.handle:" + err.getMessage());
            }


            return reTry;
        }
    };

    private IFinalBeforeSendHandler mBeforeHandler = new IFinalBeforeSendHandler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handle(IExtendedRequestDelegate iExtendedRequestDelegate) {
            // Missing header means the default "current_user" account is used for signing.
            String accountType = getUcMafAuthenticationType(iExtendedRequestDelegate);
            AuthenticationManager authenticationManager = NdUcDagger.instance.getNdUcCmp().getAuthenticationManager();
            if (TextUtils.isEmpty(accountType)) {
                accountType = "current_user";
            }
            // When no account matches the type, the request is sent without any of the headers
            // below.
            CurrentUser currentUser = authenticationManager.getCurrentUserByAccountyType(accountType);
            if (currentUser != null) {
                iExtendedRequestDelegate.setRequestHead(HEADER_KEY_AUTHORIZATION, getAuthorization(iExtendedRequestDelegate, currentUser));
                // The user id is Base64-encoded without line breaks and appended to the User-Agent
                // the request already carries; for id 100, the bytes of "100" are encoded.
                iExtendedRequestDelegate.setRequestHead(HEADER_KEY_USER_AGENT,
                        ClientResourceUtils.appendUserAgent(
                        getUserAgent(iExtendedRequestDelegate.getHeaders()),
                        Base64.encodeToString(String.valueOf(currentUser.getCurrentUserId()).getBytes(), Base64.NO_WRAP)));

                // The value comes from UcUtil.getUcColl with the SDK context and is set on every
                // request that has a matching account.
                iExtendedRequestDelegate.setRequestHead(HEADER_KEY_UC_COLL, UcUtil.getUcColl(NdUcDagger.instance.getCommonCmp().getContext()));

                if (mUseSdpToken) {
                    iExtendedRequestDelegate.setRequestHead(HEADER_KEY_AUTH_HEADER_SWITCH, "true");
                }
            }

        }
    };

    private ICalculateMACContent mCalculateMACContent = new ICalculateMACContent() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getMACContent(IRequestDelegate requestDelegate, boolean isReSend) {
            // Returns "" when no account matches, and null when serializing the content to JSON
            // throws.
            String macContent = "";
            String accountType = getUcMafAuthenticationType(requestDelegate);
            AuthenticationManager authenticationManager = NdUcDagger.instance.getNdUcCmp().getAuthenticationManager();
            if (TextUtils.isEmpty(accountType)) {
                accountType = "current_user";
            }
            CurrentUser currentUser = authenticationManager.getCurrentUserByAccountyType(accountType);
            if (currentUser == null) {
                return macContent;
            }
            // No headers are passed here, so SDP header values never enter this signature, unlike
            // the one built by getAuthorization.
            MacContent signature = getMacContent(requestDelegate.getHost(), requestDelegate.getURI(), UcUtil.methodToString(requestDelegate.getMethod()), null, currentUser);
            macContent = null;
            try {
                macContent = JsonUtil.obj2json(signature);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return macContent;
        }
    };

    /**
     * 构造
     *
     * @param useSdpToken 是否使用SdpToken
     */
    public HttpSecurityHelper(boolean useSdpToken) {
        mUseSdpToken = useSdpToken;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 获取令牌锁
     *
     * @param accountType 账号类型
     * @return 锁
     */
    private synchronized ReentrantLock getLockForToken(String accountType) {
        ReentrantLock lock = mTokenLocks.get(accountType);
        if (lock == null) {
            lock = new ReentrantLock();
            mTokenLocks.put(accountType, lock);
        }
        return lock;
    }

    /**
     * 启动时初始化http的验证
     */
    public void initHttpSecurity() {
        // The hooks reach the authentication manager through NdUcDagger, so this runs after the
        // component has been created, as Configuration.init does.
        SecurityDelegate.getInstance().setCalculateMACContent(mCalculateMACContent);
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(mBeforeHandler);
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);
        LogHandler.i(TAG, "initSecurityDelegate success === ");
    }

    private int doAuthUnavailableToken(IRequestDelegate requestDelegate, String accountType) throws NdUcSdkException {
        // While the shared counter is below 50, the request is re-signed and resent. With counter
        // values 0 to 49 that allows 50 retries over the helper's lifetime; the next error logs
        // the account out.
        if (mRetryTimeOfUnavailableToken < MAX_RETRY_TIME_OF_AUTH_UNAVAILABLE_TOKEN) {
            //由于Token无法使用而尝试重试
            mRetryTimeOfUnavailableToken++;
            return setAuthorizationHeader(requestDelegate, accountType);
        } else {
            //重试次数太多则设置为token无效状态
            return doInvalidToken();
        }
    }

    /**
     * Returns null for a plain delegate, for an empty header list, or when no header matches. The
     * name match is case-sensitive, and the first matching header wins.
     */
    private String getUcMafAuthenticationType(IRequestDelegate requestDelegate) {
        String type = null;
        if (requestDelegate instanceof IExtendedRequestDelegate) {
            IExtendedRequestDelegate extendedRequestDelegate = (IExtendedRequestDelegate) requestDelegate;
            if (!CollectionsUtil.isEmpty(extendedRequestDelegate.getHeaders())) {
                for (Header header : extendedRequestDelegate.getHeaders()) {
                    if ("UCMafAuthenticationTypeKey".equals(header.getName())) {
                        type = header.getValue();
                        break;
                    }
                }
            }
        }
        return type;
    }

    /**
     * 处理时间戳错误
     *
     * @param requestDelegate 请求代理
     * @return 0: 不重试, 1: 重试
     */
    private int doInvalidTimestamp(IRequestDelegate requestDelegate, String accountType) throws NdUcSdkException {

        //更新服务器时间
        if (getLockForToken(accountType).tryLock()) {
            // tryLock lets only one thread update the server time. Other threads skip the update
            // and then wait inside setAuthorizationHeader until that thread unlocks.
            try {
                NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().updateServerTime(accountType);
            } finally {
                // Looks the lock up again; it is the same object, because entries are never
                // removed from the map.
                getLockForToken(accountType).unlock();
            }
        }

        //重新设置AuthorizationHeader
        return setAuthorizationHeader(requestDelegate, accountType);
    }

    /**
     * 处理Token过期
     *
     * @param requestDelegate 请求代理
     * @return 0: 不重试, 1: 重试
     */
    private int doTokenExpired(IRequestDelegate requestDelegate, String accountType) throws NdUcSdkException {
        int reTry = 0;
        // A refresh call that itself returns token-expired cannot be fixed by refreshing again, so
        // the account is logged out and the request is not resent. The check is a substring match
        // on the URI.
        if (requestDelegate.getURI().contains("/actions/refresh")) {
            //如果刷新token时过期，表示不可用
            reTry = doInvalidToken();
        } else {
            //刷新token
            if (getLockForToken(accountType).tryLock()) {
                // Same pattern as the timestamp case: one thread refreshes the token, and the
                // others wait in setAuthorizationHeader, then sign with the new token.
                try {
                    NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().refreshToken(accountType);
                } finally {
                    getLockForToken(accountType).unlock();
                }
            }

            //重新设置AuthorizationHeader
            reTry = setAuthorizationHeader(requestDelegate, accountType);
        }
        return reTry;
    }

    /**
     * Locking and then unlocking right away blocks until any refresh or time update in progress
     * for this account finishes; the lock is not held while the request is re-signed.
     */
    private int setAuthorizationHeader(IRequestDelegate requestDelegate, String accountType) {
        //等待正在进行的Token更新完成
        getLockForToken(accountType).lock();
        getLockForToken(accountType).unlock();

        //重新设置AuthorizationHeader
        int reTry = 0;
        // The account is looked up after the wait, so the newly stored token is used. The method
        // returns 1 only if the account still exists, and 0 after a concurrent logout.
        CurrentUser currentUser = NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().getCurrentUserByAccountyType(accountType);
        if (currentUser != null) {
            requestDelegate.setRequestHead(HEADER_KEY_AUTHORIZATION, getAuthorization(requestDelegate, currentUser));
            reTry = 1;
        }
        return reTry;
    }

    /**
     * 处理Token失效
     *
     * @return 0: 不重试, 1: 重试
     */
    private int doInvalidToken() throws NdUcSdkException {
        //令牌无效
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().clearLoginAccount();
        // Clears the stored login before telling the manager the token is invalid, and always
        // returns 0, so the failed request is not resent.
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().doInvalidToken();
        return 0;
    }

    /**
     * 获取Token签名串
     *
     * @param requestDelegate 代理
     * @param currentUser     当前账号
     * @return AuthorizationStr
     */
    private String getAuthorization(IRequestDelegate requestDelegate, CurrentUser currentUser) {
        // Headers are only available from an extended delegate. For a plain delegate, null is
        // passed and no SDP values are signed.
        String authorization = "";
        List<Header> headers = null;
        if (requestDelegate instanceof IExtendedRequestDelegate) {
            headers = ((IExtendedRequestDelegate) requestDelegate).getHeaders();
        }
        MacContent macContent = getMacContent(requestDelegate.getHost(), requestDelegate.getURI(), UcUtil.methodToString(requestDelegate.getMethod()), headers, currentUser);
        authorization = String.format(AUTHORIZATION_FORMAT, macContent.getAccessToken(), macContent.getNonce(), macContent.getMac());
        return authorization;
    }

    private String getUserAgent(List<Header> headers) {
        String userAgent = "";
        if (headers != null) {
            for (Header header : headers) {
                if (StringUtils.equalsIgnoreCase(header.getName(), HEADER_KEY_USER_AGENT)) {
                    userAgent = header.getValue();
                }
            }
        }
        return userAgent;
    }

    /**
     * 获取mac
     *
     * @param host        地址
     * @param uri         uri
     * @param method      方法
     * @param headers     头部信息
     * @param currentUser 当前用户
     * @return macContent
     */
    public MacContent getMacContent(String host, String uri, String method,
                                    List<Header> headers, CurrentUser currentUser) {
        MacTokenInternal macToken = currentUser.getMacToken();
        String tokenId = macToken.getAccessToken();
        // The nonce time is the server time saved with the token plus the time passed on the
        // device since login, measured on the monotonic elapsedRealtime clock, so changing the
        // wall clock does not shift it. Server time 1000000 and 5000 ms elapsed give 1005000.
        long nonceTime = macToken.getServiceTime() +
                (SystemClock.elapsedRealtime() - currentUser.getClientLoginTime());
        // The nonce is the millisecond value, a colon, then the code from
        // generateMixRandomCode(8), for example "1005000:" followed by that code.
        String nonce = nonceTime + ":" + UcUtil.generateMixRandomCode(8);

        String mac = getMac(host, uri, method, nonce, currentUser.getMacToken().getMacKey(), getHeaderSdpValues(headers));
        MacContent macContent = new MacContent();
        macContent.setAccessToken(tokenId);
        macContent.setMac(mac);
        macContent.setNonce(nonce);
        return macContent;
    }

    /**
     * Returns null when SDP mode is off, the headers are empty, or no header matches. Names are
     * lowercased and must be "sdp-", then a letter, then up to 15 letters, digits, underscores or
     * hyphens, so 5 to 20 characters in all; "SDP-App-Id" matches.
     */
    private List<String> getHeaderSdpValues(List<Header> headers) {
        List<String> valueList = null;
        if (mUseSdpToken && !CollectionsUtil.isEmpty(headers)) {
            List<Header> sdpHeaderList = new ArrayList<>();
            for (Header header : headers) {
                if (isMatch(header.getName().toLowerCase(), "^sdp-[a-zA-Z][a-zA-Z0-9_-]{0,15}$")) {
                    sdpHeaderList.add(header);
                }
            }
            if (!CollectionsUtil.isEmpty(sdpHeaderList)) {
                // Orders the matched headers by name and keeps only their values in that order.
                Collections.sort(sdpHeaderList, new Comparator<Header>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public int compare(Header o1, Header o2) {
                        return o1.getName().toLowerCase().compareToIgnoreCase(o2.getName());
                    }
                });
                valueList = new ArrayList<>();
                for (Header header : sdpHeaderList) {
                    valueList.add(header.getValue());
                }
            }
        }

        return valueList;
    }

    private static boolean isMatch(String textData, String regex) {
        boolean isMatch = false;
        // The pattern is compiled on every call, and matches() requires the whole name to fit the
        // pattern, not just part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(textData);
        if (matcher.matches()) {
            isMatch = true;
        }
        return isMatch;
    }

    /**
     * 获取hmac256签名
     *
     * @param host           主机
     * @param uri            URI
     * @param requestMethod  请求方法
     * @param nonce          随机数
     * @param macKey         签名密钥
     * @param sdpHeaderCodes sdp头部的值
     * @return 签名结果
     */
    private static String getMac(String host, String uri, String requestMethod, String nonce, String macKey, List<String> sdpHeaderCodes) {
        // The signed text is the nonce, method, URI and host, each followed by a newline, then
        // each SDP value followed by its own newline. For example, nonce N, GET, /v1/x and host h
        // give "N\nGET\n/v1/x\nh\n".
        StringBuilder macContent = new StringBuilder();
        macContent.append(nonce);
        macContent.append('\n');
        macContent.append(requestMethod);
        macContent.append('\n');
        macContent.append(uri);
        macContent.append('\n');
        macContent.append(host);
        macContent.append('\n');
        if (!CollectionsUtil.isEmpty(sdpHeaderCodes)) {
            // Sorts the caller's list in place, by the values' own text, so the order in the
            // signed text follows the values rather than the header names.
            Collections.sort(sdpHeaderCodes);
            for (String value : sdpHeaderCodes) {
                macContent.append(value);
                macContent.append('\n');
            }
        }

        // The text is signed with the token's MAC key through SecurityUtil.encryptHMac256, and the
        // result becomes the mac field of the Authorization header.
        return SecurityUtil.encryptHMac256(macContent.toString(), macKey);
    }
}
