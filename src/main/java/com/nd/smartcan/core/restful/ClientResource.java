/*
 * Builds and sends one HTTP request to a templated address and returns the response body as text.
 * Each verb method goes through handle. handle resolves ${name} placeholders, sets headers in
 * order (User-Agent, Accept, option headers, business-context headers, then addHeader's),
 * serialises the JSON body, and starts a Chain over this instance's interceptors. The last link
 * calls send, which signs through SecurityDelegate's before-send handler unless signing is turned
 * off. send executes the request on one shared OkHttpClient and may re-sign and resend once after
 * an HTTP error. Status 400 or above becomes a ResourceException with the parsed error info; I/O
 * failures become connector statuses.
 */
package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.smartcan.commons.util.dataRelay.BizConstant;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * REST 客户端资源：一个地址上的一次请求。
 * <p>
 * 地址可以带 ${名字} 占位符，先用 {@link #bindArgument(String, Object)} 绑定的值，再用
 * {@link GlobalHttpConfig} 的全局参数（如各服务的 host）替换。请求体由 addField 组成 JSON。
 * 选项（{@link #setOptions(Map)}）：
 * <ul>
 * <li>"_maf_no_authorization"：true 时不签名；</li>
 * <li>"_maf_header"：再加的请求头（Map、JSONObject 或 JSON 串）；</li>
 * <li>"_maf_biz_context"：业务上下文（{@link BizContextManager}）的 id，其中标为
 * {@link BizConstant.BizFlag#ADD_HTTP_HEADER} 的值作为请求头发出（如 sdp-biz-type）。</li>
 * </ul>
 * 每次真正发出前调用 {@link SecurityDelegate} 的发送前处理器（签名）；服务端返回错误时先交给其错误处理器，
 * 有处理器修正了请求（返回 1）就重发一次。失败抛出 {@link ResourceException}：HTTP 错误带状态码和
 * 从响应体解析的 {@link ExtraErrorInfo}，没有响应时带连接器状态（见 {@link Status}）。
 */
public class ClientResource {

    private static final String TAG = "ClientResource";

    /**
     * Numeric method codes returned by methodCode to the signing delegate.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 2;
    public static final int METHOD_DELETE = 3;
    public static final int METHOD_PATCH = 7;

    /** 选项：不签名 */
    public static final String OPTION_NO_AUTHORIZATION = "_maf_no_authorization";
    /** 选项：再加的请求头 */
    public static final String OPTION_HEADER = "_maf_header";
    /** 选项：业务上下文标识 */
    public static final String OPTION_BIZ_CONTEXT = "_maf_biz_context";

    /**
     * Matches ${name} where the name is one or more characters other than "}"; group 1 is the
     * name, e.g. "host" in "${host}users".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Static and volatile: set by the setters and read by requests on any thread.
     */
    private static volatile CharSequence sDefaultUserAgent;
    private static volatile CharSequence sAppName;
    /**
     * Built lazily in httpClient; volatile lets other threads see the finished client.
     */
    private static volatile OkHttpClient sHttpClient;

    private final String mUri;
    /**
     * Values bound to this instance, looked up before GlobalHttpConfig in resolveUrl.
     */
    private final Map<String, Object> mArguments = new LinkedHashMap<String, Object>();
    private final List<Header> mHeaders = new ArrayList<Header>();
    private final Map<String, Object> mOptions = new LinkedHashMap<String, Object>();
    /**
     * Run in list order: index 0 runs first and wraps all the rest.
     */
    private final List<Interceptor> mNetworkInterceptors = new ArrayList<Interceptor>();
    /**
     * Created on the first addField(name, value); used for the body only when no entity is given.
     */
    private Map<String, Object> mFields;
    private Object mEntity;

    public ClientResource(String uri) {
        mUri = uri;
    }

    /**
     * 设置请求默认使用的 User-Agent
     */
    public static void setDefaultUserAgent(CharSequence userAgent) {
        sDefaultUserAgent = userAgent;
    }

    /**
     * 设置请求中携带的应用名
     */
    public static void setAppName(CharSequence appName) {
        sAppName = appName;
    }

    /**
     * 绑定地址中 ${name} 占位符的值，优先于全局参数
     */
    public void bindArgument(String name, Object value) {
        // A null name is ignored; a null value is stored, and resolveUrl then falls back to the
        // global argument of that name.
        if (name != null) {
            mArguments.put(name, value);
        }
    }

    /**
     * 设置请求头，替换同名（不分大小写）的头
     */
    public void addHeader(String name, String value) {
        if (name == null) {
            return;
        }
        // Every earlier header with this name, in any case, is removed first, so at most one entry
        // per name remains; a null value only removes.
        Iterator<Header> it = mHeaders.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        if (value != null) {
            mHeaders.add(new BasicHeader(name, value));
        }
    }

    public List<Header> getHeaders() {
        // A copy, so changes to it don't reach this instance's headers.
        return new ArrayList<Header>(mHeaders);
    }

    /**
     * 给 JSON 请求体加一个字段
     */
    public void addField(String name, Object value) {
        if (mFields == null) {
            mFields = new LinkedHashMap<String, Object>();
        }
        mFields.put(name, value);
    }

    /**
     * 以 JSON 文本或对象（Map、Bean、JSONObject）转成的 JSON 作为请求体
     */
    public void addField(Object entity) {
        mEntity = entity;
    }

    /**
     * 设置请求选项（见类说明），与已有选项合并
     */
    public void setOptions(Map<String, ?> options) {
        if (options != null) {
            // putAll merge: a key given again overrides its old value and other keys stay.
            mOptions.putAll(options);
        }
    }

    /**
     * 网络拦截器，按顺序包住每次发送；可直接往返回的列表中加
     */
    public List<Interceptor> getNetworkInterceptors() {
        // The live list, not a copy: what is added applies to every later request from this
        // instance.
        return mNetworkInterceptors;
    }

    // ---------------------------------------------------------------- GET

    public String get() throws ResourceException {
        return handle("GET", null);
    }

    public <T> T get(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(get(), clazz);
    }

    public Object get(IJsonConverter converter) throws ResourceException {
        return converter.toObject(get());
    }

    // ---------------------------------------------------------------- POST

    public String post() throws ResourceException {
        return handle("POST", null);
    }

    public <T> T post(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(post(), clazz);
    }

    public <T> T post(Object entity, Class<T> clazz) throws ResourceException {
        // An entity passed here takes precedence over anything set by addField; see buildBody.
        return ClientResourceUtils.stringToObj(handle("POST", entity), clazz);
    }

    // ---------------------------------------------------------------- PUT

    public String put() throws ResourceException {
        return handle("PUT", null);
    }

    public <T> T put(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(put(), clazz);
    }

    public <T> T put(Object entity, Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(handle("PUT", entity), clazz);
    }

    // ---------------------------------------------------------------- PATCH

    public String patch() throws ResourceException {
        return handle("PATCH", null);
    }

    public <T> T patch(Object entity, Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(handle("PATCH", entity), clazz);
    }

    // ---------------------------------------------------------------- DELETE

    public String delete() throws ResourceException {
        return handle("DELETE", null);
    }

    public <T> T delete(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(delete(), clazz);
    }

    // ---------------------------------------------------------------- sending

    /**
     * 发出请求，返回响应体文本（没有响应体时为空串）
     *
     * @param entity 请求体对象，null 时用 addField 设置的内容
     */
    private String handle(String method, Object entity) throws ResourceException {
        // resolveUrl throws before any request is built when the address is not http or https.
        String url = resolveUrl();
        NetworkRequest request = new NetworkRequest(method, url);
        // User-Agent is set only when a non-empty default has been configured.
        if (!TextUtils.isEmpty(sDefaultUserAgent)) {
            request.setHeader("User-Agent", sDefaultUserAgent.toString());
        }
        request.setHeader("Accept", "application/json");
        addOptionHeaders(request);
        for (Header header : mHeaders) {
            request.setHeader(header.getName(), header.getValue());
        }
        String body = buildBody(entity);
        if (body != null) {
            request.output(new TypedJson(body));
        }

        // Each call starts a new chain at index 0; the no-authorization flag is read once and
        // carried by every link.
        HttpResponse response = new Chain(0, isNoAuthorization()).proceed(request);
        // An interceptor's own response with no entity yields "" here.
        return readEntity(response.getEntity());
    }

    private boolean isNoAuthorization() {
        Object value = mOptions.get(OPTION_NO_AUTHORIZATION);
        // Accepts Boolean.TRUE or any value whose text is "true" in any case, e.g. the string
        // "TRUE".
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    private void addOptionHeaders(NetworkRequest request) throws ResourceException {
        Object headers = mOptions.get(OPTION_HEADER);
        // Map entries with a null key or value are skipped; any other non-null value is read as
        // JSON, a JSONObject as is and anything else through its toString.
        if (headers instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) headers).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.setHeader(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        } else if (headers != null) {
            try {
                JSONObject json = headers instanceof JSONObject ? (JSONObject) headers
                        : new JSONObject(headers.toString());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into text, e.g. 5 becomes "5".
                    request.setHeader(key, json.optString(key));
                }
            } catch (org.json.JSONException e) {
                // A header option that isn't a JSON object fails the request before anything is
                // sent.
                throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN,
                        "Option " + OPTION_HEADER + " is not a json object: " + headers, e);
            }
        }
        Object bizContextId = mOptions.get(OPTION_BIZ_CONTEXT);
        // An empty id is ignored, and an id with no context adds no headers.
        if (bizContextId != null && !TextUtils.isEmpty(bizContextId.toString())) {
            IBizContext bizContext = BizContextManager.getInstance().getBizContext(bizContextId.toString());
            if (bizContext != null) {
                for (Map.Entry<String, String> value : bizContext.getValues(BizConstant.BizFlag.ADD_HTTP_HEADER).entrySet()) {
                    if (value.getValue() != null) {
                        request.setHeader(value.getKey(), value.getValue());
                    }
                }
            }
        }
    }

    private String buildBody(Object entity) throws ResourceException {
        // Precedence: the entity argument, then the addField(Object) entity, then the field map;
        // with none of them the method returns null and the request has no body.
        Object body = entity != null ? entity : mEntity;
        if (body != null) {
            return ClientResourceUtils.turnObjectToJsonParams(body);
        }
        if (mFields != null) {
            return ClientResourceUtils.turnObjectToJsonParams(mFields);
        }
        return null;
    }

    /**
     * 替换占位符后的完整地址
     *
     * @throws ResourceException 结果不是 http/https 地址时（多为全局参数没有绑定）
     */
    String resolveUrl() throws ResourceException {
        if (mUri == null) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Uri is null");
        }
        // Text between placeholders is copied unchanged.
        Matcher matcher = PLACEHOLDER.matcher(mUri);
        StringBuilder sb = new StringBuilder();
        List<String> unbound = new ArrayList<String>();
        int last = 0;
        while (matcher.find()) {
            sb.append(mUri, last, matcher.start());
            String name = matcher.group(1);
            Object value = mArguments.get(name);
            boolean global = false;
            // A value bound on the instance wins; otherwise the global argument is used and marked
            // so it is inserted without encoding.
            if (value == null) {
                value = GlobalHttpConfig.getArgument(name);
                global = true;
            }
            // An unbound placeholder leaves nothing in its place; its name appears only in the
            // error thrown when the result is not http(s).
            if (value == null) {
                unbound.add(name);
            } else {
                String text = String.valueOf(value);
                // A value stays raw when it is global, sits at the very start of the address, or
                // is itself an http(s) address; e.g. in "${host}users/${name}" a bound host is
                // raw, while a bound name "a b" becomes "a%20b".
                boolean raw = global || matcher.start() == 0
                        || text.startsWith("http://") || text.startsWith("https://");
                // lastIndexOf searches backward from the placeholder, so inQuery is true when a
                // '?' comes before it in the template.
                boolean inQuery = mUri.lastIndexOf('?', matcher.start()) >= 0;
                sb.append(raw ? text : encode(text, inQuery));
            }
            last = matcher.end();
        }
        // The tail after the last placeholder, or the whole template when there is none.
        sb.append(mUri.substring(last));
        String url = sb.toString();
        // A leading placeholder with no value leaves a relative path and ends here.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Uri is not an http address: " + url
                    + (unbound.isEmpty() ? "" : ", unbound arguments " + unbound));
        }
        return url;
    }

    /**
     * 百分号编码：查询串中只留不保留字符，路径中还留 "/" 等路径可用字符
     */
    private static String encode(String text, boolean inQuery) {
        // Letters and digits are always kept; in a query only "-_.~" are kept too, so "a/b"
        // becomes "a%2Fb" there but stays "a/b" in a path.
        String keep = inQuery ? "-_.~" : "-_.~/:@!$&'()*+,;=";
        StringBuilder sb = new StringBuilder();
        // Works on UTF-8 bytes, so "é" (bytes C3 A9) becomes "%C3%A9".
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // Masking makes negative bytes 128 to 255, so the range checks and both hex digits see
            // the unsigned value.
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || keep.indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                // Character.forDigit gives lowercase hex; toUpperCase turns it into "%2F" rather
                // than "%2f".
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    private static String readEntity(HttpEntity entity) throws ResourceException {
        if (entity == null) {
            return "";
        }
        try {
            InputStream in = entity.getContent();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response names.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
    }

    /**
     * 拦截链：依次经过网络拦截器，最后签名并发出
     */
    private final class Chain implements Interceptor.Chain {

        /**
         * Index of the interceptor this link calls; when it equals the list size this link is the
         * end and calls send.
         */
        private final int mIndex;
        private final boolean mNoAuthorization;
        private NetworkRequest mRequest;

        Chain(int index, boolean noAuthorization) {
            mIndex = index;
            mNoAuthorization = noAuthorization;
        }

        @Override
        public NetworkRequest getNetworkRequest() {
            return mRequest;
        }

        @Override
        public HttpResponse proceed(NetworkRequest request) throws ResourceException {
            // Stored so getNetworkRequest returns what this link was given.
            mRequest = request;
            if (mIndex < mNetworkInterceptors.size()) {
                Chain next = new Chain(mIndex + 1, mNoAuthorization);
                // Set in advance so the interceptor can read the request through getNetworkRequest
                // before it calls proceed.
                next.mRequest = request;
                // The interceptor may call next.proceed, with the same request or another, or
                // return a response of its own.
                return mNetworkInterceptors.get(mIndex).intercept(next);
            }
            return send(request, mNoAuthorization);
        }
    }

    /**
     * 签名后发出；服务端返回错误时交给错误处理器，有处理器返回 1 就重新签名并重发一次
     */
    private static HttpResponse send(NetworkRequest request, boolean noAuthorization) throws ResourceException {
        SecurityDelegate security = SecurityDelegate.getInstance();
        // One delegate over the same request serves both attempts, so headers that error handlers
        // set on the first attempt are kept for the resend.
        NetworkRequestDelegate delegate = new NetworkRequestDelegate(request);
        // At most two attempts: attempt 1 happens only when an error handler returns 1.
        for (int attempt = 0; ; attempt++) {
            // The before-send handler runs again on the resend, so the resent request is signed
            // again.
            if (!noAuthorization) {
                IFinalBeforeSendHandler beforeSend = security.getBeforeSendHandler();
                if (beforeSend != null) {
                    beforeSend.handle(delegate);
                }
            }
            try {
                return execute(request);
            } catch (ResourceException e) {
                // Rethrown without asking the handlers on the second attempt, when signing is off,
                // or when the status code is 1000 or more.
                if (attempt > 0 || noAuthorization || e.getStatus().getCode() >= 1000) {
                    throw e;
                }
                boolean retry = false;
                for (ErrorHandler handler : security.getErrorHandlers()) {
                    // The first handler that returns 1 decides; later handlers are not called.
                    if (handler.handle(delegate, e) == 1) {
                        retry = true;
                        break;
                    }
                }
                if (!retry) {
                    throw e;
                }
                LogHandler.i(TAG, "resend after error " + e.getStatus().getCode() + ": " + request.getUrl());
            }
        }
    }

    private static OkHttpClient httpClient() {
        // Double-checked locking: one volatile read without the lock, then a second check under
        // the lock, so only one client is built.
        OkHttpClient client = sHttpClient;
        if (client == null) {
            synchronized (ClientResource.class) {
                client = sHttpClient;
                if (client == null) {
                    // Shared by all instances: 15 s to connect, 30 s each to read and to write.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                    sHttpClient = client;
                }
            }
        }
        return client;
    }

    /**
     * 发出一次请求；状态码 400 及以上时抛出带错误信息的 {@link ResourceException}
     */
    private static HttpResponse execute(NetworkRequest request) throws ResourceException {
        // HttpUrl.parse returns null for an address it can't parse; this is reported as a
        // connector error.
        HttpUrl url = HttpUrl.parse(request.getUrl());
        if (url == null) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Bad url: " + request.getUrl());
        }
        Request.Builder builder = new Request.Builder().url(url);
        // addHeader, not header, so repeated names in the request are all sent.
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        try {
            // OkHttp rejects a body on GET and requires one for POST, PUT and PATCH; requestBody
            // supplies an empty body for those three.
            builder.method(request.getMethod(), requestBody(request));
        } catch (IllegalArgumentException e) {
            // 如 GET 带了请求体
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, e.getMessage(), e);
        }

        Response response;
        byte[] bytes;
        try {
            response = httpClient().newCall(builder.build()).execute();
            ResponseBody body = response.body();
            try {
                // The whole body is read and the response closed before the status is checked, so
                // the response is closed on the success and the error path.
                bytes = body == null ? new byte[0] : body.bytes();
            } finally {
                response.close();
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException comes before its superclass InterruptedIOException, and
            // IOException comes last, so each gets its own status.
            throw new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT, e);
        } catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED, e);
        } catch (InterruptedIOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT, e);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }

        int code = response.code();
        // For 400 and above the body is logged, parsed into ExtraErrorInfo (null when it isn't
        // such JSON), and kept as text in the exception.
        if (code >= 400) {
            String text = new String(bytes, StandardCharsets.UTF_8);
            LogHandler.w(TAG, request.getMethod() + " " + request.getUrl() + " -> " + code + " " + text);
            throw new ResourceException(new Status(code, response.message()), parseErrorInfo(text), text);
        }
        // Rewrapped as an Apache HttpResponse with the status, every header and the body bytes,
        // which interceptors and handle read.
        BasicHttpResponse result = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, response.message()));
        for (int i = 0; i < response.headers().size(); i++) {
            result.addHeader(response.headers().name(i), response.headers().value(i));
        }
        result.setEntity(new ByteArrayEntity(bytes));
        return result;
    }

    private static RequestBody requestBody(NetworkRequest request) throws ResourceException {
        TypedOutput output = request.getOutput();
        String method = request.getMethod();
        if (output == null) {
            // POST, PUT and PATCH without output get an empty body with no media type; other
            // methods get none.
            boolean needsBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
            return needsBody ? RequestBody.create(null, new byte[0]) : null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            output.writeTo(out);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
        // The output's mimeType becomes the Content-Type; MediaType.parse gives null for text it
        // can't parse, and the body then has no type.
        return RequestBody.create(MediaType.parse(output.mimeType()), out.toByteArray());
    }

    /**
     * 从错误响应体解析错误信息，不是含 code 或 message 的 JSON 对象时返回 null
     */
    static ExtraErrorInfo parseErrorInfo(String body) {
        // Only text that starts with "{" after trimming is handed to the parser.
        if (body == null || !body.trim().startsWith("{")) {
            return null;
        }
        try {
            ExtraErrorInfo info = ClientResourceUtils.getObjectMapper().readValue(body, ExtraErrorInfo.class);
            // A JSON object with neither code nor message, e.g. {"x":1}, yields null, as does one
            // the mapper can't read.
            return info.getCode() == null && info.getMessage() == null ? null : info;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 地址的主机部分，端口不是默认端口时带 ":端口"
     */
    static String hostOf(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        boolean defaultPort = httpUrl.port() == HttpUrl.defaultPort(httpUrl.scheme());
        return defaultPort ? httpUrl.host() : httpUrl.host() + ":" + httpUrl.port();
    }

    /**
     * 地址的路径加查询串
     */
    static String uriOf(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        String query = httpUrl.encodedQuery();
        return httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    static int methodCode(String method) {
        if ("POST".equals(method)) {
            return METHOD_POST;
        } else if ("PUT".equals(method)) {
            return METHOD_PUT;
        } else if ("DELETE".equals(method)) {
            return METHOD_DELETE;
        } else if ("PATCH".equals(method)) {
            return METHOD_PATCH;
        }
        // Any other text, GET included, maps to METHOD_GET.
        return METHOD_GET;
    }

    /**
     * 交给签名处理器的请求描述，写请求头即写进要发出的请求
     */
    private static final class NetworkRequestDelegate implements IExtendedRequestDelegate {

        /**
         * Wraps the live request, so headers set by signing or error handlers go into the request
         * that execute sends.
         */
        private final NetworkRequest mRequest;

        NetworkRequestDelegate(NetworkRequest request) {
            mRequest = request;
        }

        @Override
        public List<Header> getHeaders() {
            return mRequest.getHeaders();
        }

        @Override
        public void setRequestHead(String name, String value) {
            mRequest.setHeader(name, value);
        }

        @Override
        public int getMethod() {
            return methodCode(mRequest.getMethod());
        }

        @Override
        public String getHost() {
            return hostOf(mRequest.getUrl());
        }

        @Override
        public String getURI() {
            return uriOf(mRequest.getUrl());
        }
    }
}
