/*
 * Keeps one cached login session, fetched from SessionApiRepository, and supplies its id to the
 * methods that send or validate codes. getSession(boolean) fetches again when forced, when nothing
 * is cached, or once fifteen minutes have passed since the last fetch, all under a lock on the
 * class. addSessionInterceptorToClientResource attaches a network interceptor that reacts to a
 * UC/INVALID_SESSION_ID error by forcing a new fetch. It can then resend the request after
 * rewriting the session id, either in its /sessions/ URL segment or in its JSON body.
 */
package com.nd.uc.account.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ISession;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.bean.response.auth.Session;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.SessionApiRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * SessionManager 的实现类
 */

public class SessionManager implements ISessionManager {
    /**
     * 15 * 60 * 1000 = 900000 ms, counted from the local clock time of the last fetch.
     */
    private static final long SESSION_PERIOD_OF_VALIDITY = 15 * 60 * 1000L;

    private SessionApiRepository mSessionApiRepository;

    /**
     * The cached session and its fetch time are set together, and only inside the synchronized
     * block of getSession(boolean).
     */
    private Session mSesssion;
    private long sessionCreatedTime;

    public SessionManager() {
        // Taken from the shared repository component, so NdUcDagger.instance must be set up before
        // construction.
        mSessionApiRepository = NdUcDagger.instance.getApiRepositoryCmp().getSessionApiRepository();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    public Session getSession() throws NdUcSdkException {
        // Uses the cache when one is present and not expired.
        return getSession(false);
    }

    @Override
    public String getIdentifyCodeUri() throws NdUcSdkException {
        // Passes the current session id, which may trigger a session fetch first.
        return mSessionApiRepository.getIdentifyCodeUri(getSession().getSessionId());
    }

    @Override
    public ISession refreshSession() throws NdUcSdkException {
        // Always goes to the network, replacing the cache whatever its age.
        return getSession(true);
    }

    @NonNull
    public Session getSession(boolean isTruelyGetFromWeb) throws NdUcSdkException {
        // Locks on the class, so fetches from all SessionManager instances are serialized, while
        // each instance keeps its own cache.
        synchronized (SessionManager.class) {
            if (isTruelyGetFromWeb || mSesssion == null || isSessionExpired()) {
                Session session = mSessionApiRepository.getSesssion();
                // A null response throws and leaves the previous session and time in place.
                if (session == null) {
                    throw new NdUcSdkException("Response is null!!!");
                } else {
                    mSesssion = session;
                    sessionCreatedTime = System.currentTimeMillis();
                }
            }
        }

        return mSesssion;
    }

    private boolean isSessionExpired() {
        // Strict comparison: a session fetched at time T is still valid at T + 900000 ms and
        // expired at T + 900001 ms.
        return System.currentTimeMillis() > (sessionCreatedTime + SESSION_PERIOD_OF_VALIDITY);
    }

    /**
     * Adds an interceptor that refreshes the session when the server reports an invalid session id,
     * and optionally resends the request with the new session id.
     */
    public void addSessionInterceptorToClientResource(ClientResource cr, final boolean isReSendRequest) {
        List<Interceptor> interceptors = cr.getNetworkInterceptors();
        interceptors.add(new Interceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {
                NetworkRequest networkRequest = chain.getNetworkRequest();
                HttpResponse response = null;
                Proceed:
                {
                    try {
                        // On success, the labeled break skips the recovery path and the response
                        // is returned.
                        response = chain.proceed(networkRequest);
                        break Proceed;
                    } catch (ResourceException e) {
                        ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
                        // Errors with no extra info, or with any code other than
                        // UC/INVALID_SESSION_ID, are rethrown unchanged.
                        if (errorInfo == null) {
                            throw e;
                        }
                        String errorCode = errorInfo.getCode();
                        boolean invalidSession = "UC/INVALID_SESSION_ID".equals(errorCode);
                        if (!invalidSession) {
                            throw e;
                        }

                        Session session;
                        try {
                            // Forces a new session even if the cached one looks valid; if that
                            // fetch fails, the original network error is thrown, not the fetch
                            // error.
                            session = getSession(true);
                        } catch (NdUcSdkException ndUcSdkException) {
                            throw e;
                        }

                        // With resending off, the session is still refreshed for later calls, but
                        // this request fails with its original error.
                        if (!isReSendRequest) {
                            throw e;
                        }
                        String newSessionId = session.getSessionId();
                        // A URL containing "/sessions/" gets its id rewritten in the path; any
                        // other request gets it written into the JSON body.
                        boolean isSessionInUrl = networkRequest.getUrl().contains("/sessions/");
                        if (isSessionInUrl) {
                            resetSessionInUrl(networkRequest, newSessionId);
                        } else {
                            resetSessionInBody(networkRequest, newSessionId);
                        }
                        // Resent once only; a second failure propagates from here with no further
                        // retry.
                        response = chain.proceed(networkRequest);
                    }
                }
                return response;
            }
        });
    }

    private void resetSessionInBody(NetworkRequest networkRequest, String newSessionId) {

        // The body is written to memory, decoded as UTF-8 and parsed as a JSON map before being
        // changed.
        TypedOutput typedOutput = networkRequest.getOutput();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            typedOutput.writeTo(baos);
            String oldContent = baos.toString("UTF-8");
            Map<String, Object> map = JsonUtils.json2map(oldContent);
            // Adds or overwrites the session_id key; all other keys keep their values.
            map.put("session_id", newSessionId);
            String newContent = JsonUtils.map2jsonStr(map);
            TypedJson typedJson = new TypedJson(newContent);
            // Replaces the request body in place before the resend.
            networkRequest.output(typedJson);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetSessionInUrl(NetworkRequest networkRequest, String newSessionId) {
        String oldUrl = networkRequest.getUrl();
        // Example: "/sessions/abc123/identify_code" becomes "/sessions/<new id>/identify_code";
        // replaceAll rewrites every matching segment.
        String newUrl = oldUrl.replaceAll("/sessions/\\w+/", "/sessions/" + newSessionId + "/");
        networkRequest.resetUrl(newUrl);
    }

    @Override
    public void sendEmailCode(int operationId, @NonNull String email, @Nullable String imageCode) throws NdUcSdkException {
        // The session id comes from the cached session, which is fetched first if needed.
        mSessionApiRepository.sendEmailCode(operationId, email, imageCode, getSession().getSessionId());
    }

    @Override
    public void sendSmsCode(int operationId, @NonNull String mobile, @Nullable String imageCode, Map<String, Object> otherParams) throws NdUcSdkException {
        mSessionApiRepository.sendSmsCode(operationId, mobile, imageCode, getSession().getSessionId(), otherParams);
    }

    @Override
    public void validIdentifyCode(@NonNull String identifyCode) throws NdUcSdkException {
        mSessionApiRepository.validIdentifyCode(identifyCode, getSession().getSessionId());
    }

    @Override
    public void checkSmsCode(@NonNull String mobile, @NonNull String smsCode, int operationId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Unlike the send and validate methods, the two check methods pass no session id.
        mSessionApiRepository.checkSmsCode(mobile, smsCode, operationId, otherParams);
    }

    @Override
    public void checkEmailCode(@NonNull String email, @NonNull String emailCode, int operationId, Map<String, Object> otherParams) throws NdUcSdkException {
        mSessionApiRepository.checkEmailCode(email, emailCode, operationId, otherParams);
    }
}
