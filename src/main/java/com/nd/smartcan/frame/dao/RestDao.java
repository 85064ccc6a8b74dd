/*
 * execute builds each HTTP call: appendQuery extends the query string, every param is bound to a
 * new ClientResource, options and the body are attached, and the method is dispatched, with
 * ResourceException turned into DaoException. The public methods target objectUri(), which is the
 * resource URI plus the id set by setObjId; the protected overloads take an explicit url and
 * ignore that id. The response text then goes either to toEntity, which parses it into the
 * subclass's T as resolved once by getEntityType, or to convert, for a Class or TypeReference the
 * caller chooses.
 */
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * REST 数据访问基类：子类给出资源地址 {@link #getResourceUri()}，用这里的 get/post/put/patch/delete
 * 通过 {@link ClientResource} 访问，响应 JSON 用 Jackson 转成 T 或指定的类型。
 * <p>
 * params：地址中 ${名字} 占位符的值，地址中没有对应占位符的项作为查询参数追加。
 * options：请求选项（"_maf_header"、"_maf_no_authorization"、"_maf_biz_context"，见 {@link ClientResource}）。
 * 请求失败抛出 {@link DaoException}，带状态和服务端的错误信息。
 *
 * @param <T> 资源的类型，由子类声明时给出
 */
public abstract class RestDao<T> {

    /**
     * volatile so that an id set on one thread is seen by requests issued from another; objectUri
     * reads it once into a local.
     */
    private volatile String mObjId;
    /**
     * Lazily resolved cache of T, volatile so a type computed on one thread is visible to others.
     * Two racing threads may both resolve it, and both get the same type.
     */
    private volatile JavaType mEntityType;

    /**
     * 资源地址（可带 ${名字} 占位符）
     */
    protected abstract String getResourceUri();

    /**
     * 设置资源对象的 id：不带地址的 get/delete 等访问 getResourceUri() + "/" + id
     */
    public void setObjId(String objId) {
        mObjId = objId;
    }

    public String getObjId() {
        return mObjId;
    }

    // ------------------------------------------------------------ 访问资源本身（带对象 id 时为该对象）

    public T get(Map<String, Object> params) throws DaoException {
        return get(params, (Map<String, ?>) null);
    }

    public T get(Map<String, Object> params, Map<String, ?> options) throws DaoException {
        // Among the object-level methods only get and post accept options; put, patch and delete
        // send null.
        return toEntity(execute("GET", objectUri(), null, params, options));
    }

    public <R> R post(Object entity, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return post(entity, params, clazz, null);
    }

    public <R> R post(Object entity, Map<String, Object> params, Class<R> clazz, Map<String, ?> options)
            throws DaoException {
        return convert(execute("POST", objectUri(), entity, params, options), clazz);
    }

    public <R> R put(Object entity, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return convert(execute("PUT", objectUri(), entity, params, null), clazz);
    }

    public <R> R patch(Object entity, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return convert(execute("PATCH", objectUri(), entity, params, null), clazz);
    }

    public <R> R delete(Map<String, Object> params, Class<R> clazz) throws DaoException {
        return convert(execute("DELETE", objectUri(), null, params, null), clazz);
    }

    // ------------------------------------------------------------ 访问指定地址

    protected <R> R get(String url, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return get(url, params, clazz, null);
    }

    protected <R> R get(String url, Map<String, Object> params, Class<R> clazz, Map<String, ?> options)
            throws DaoException {
        return convert(execute("GET", url, null, params, options), clazz);
    }

    /**
     * The TypeReference overloads of get, put and patch send no options; only post has a
     * TypeReference overload that takes options.
     */
    protected <R> R get(String url, Map<String, Object> params, TypeReference<R> type) throws DaoException {
        return convert(execute("GET", url, null, params, null), type);
    }

    protected <R> R post(String url, Object entity, Map<String, Object> params, Class<R> clazz)
            throws DaoException {
        return post(url, entity, params, clazz, null);
    }

    protected <R> R post(String url, Object entity, Map<String, Object> params, Class<R> clazz,
                         Map<String, ?> options) throws DaoException {
        return convert(execute("POST", url, entity, params, options), clazz);
    }

    protected <R> R post(String url, Object entity, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return convert(execute("POST", url, entity, params, null), type);
    }

    protected <R> R post(String url, Object entity, Map<String, Object> params, TypeReference<R> type,
                         Map<String, ?> options) throws DaoException {
        return convert(execute("POST", url, entity, params, options), type);
    }

    protected <R> R put(String url, Object entity, Map<String, Object> params, Class<R> clazz)
            throws DaoException {
        return convert(execute("PUT", url, entity, params, null), clazz);
    }

    protected <R> R put(String url, Object entity, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return convert(execute("PUT", url, entity, params, null), type);
    }

    protected <R> R patch(String url, Object entity, Map<String, Object> params, Class<R> clazz)
            throws DaoException {
        return convert(execute("PATCH", url, entity, params, null), clazz);
    }

    protected <R> R patch(String url, Object entity, Map<String, Object> params, TypeReference<R> type)
            throws DaoException {
        return convert(execute("PATCH", url, entity, params, null), type);
    }

    protected <R> R delete(String url, Map<String, Object> params, Class<R> clazz) throws DaoException {
        return convert(execute("DELETE", url, null, params, null), clazz);
    }

    // ------------------------------------------------------------ 实现

    /**
     * getResourceUri()，设置了对象 id 时再加 "/" + id
     */
    String objectUri() {
        String uri = getResourceUri();
        String objId = mObjId;
        if (objId == null || objId.isEmpty()) {
            return uri;
        }
        return uri.endsWith("/") ? uri + objId : uri + "/" + objId;
    }

    /**
     * 发出请求，返回响应体文本
     */
    String execute(String method, String url, Object entity, Map<String, ?> params, Map<String, ?> options)
            throws DaoException {
        // A subclass that returns null from getResourceUri reaches this point through objectUri
        // and fails before any request is sent.
        if (url == null) {
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, getClass().getName() + " has no uri", null);
        }
        // The query string is built first from the params that have no matching placeholder. Every
        // param, including those, is then bound to the resource.
        ClientResource resource = new ClientResource(appendQuery(url, params));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                resource.bindArgument(entry.getKey(), entry.getValue());
            }
        }
        if (options != null) {
            resource.setOptions(options);
        }
        if (entity != null) {
            // A null entity attaches no body.
            resource.addField(entity);
        }
        try {
            // Any method other than POST, PUT, PATCH or DELETE falls through to GET.
            switch (method) {
                case "POST":
                    return resource.post();
                case "PUT":
                    return resource.put();
                case "PATCH":
                    return resource.patch();
                case "DELETE":
                    return resource.delete();
                default:
                    return resource.get();
            }
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * 把地址中没有占位符的参数作为查询参数追加（值为 null 的跳过）
     */
    static String appendQuery(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String key = entry.getKey();
            // Skips null keys, null values and keys used as ${key} placeholders in the original
            // url. For "/users/${uid}/orders" with {uid: 7, page: 2}, uid is skipped and the
            // result is "/users/${uid}/orders?page=2".
            if (key == null || entry.getValue() == null || url.contains("${" + key + "}")) {
                continue;
            }
            // Uses '&' once a '?' is present, whether it came from the url or from a parameter
            // appended earlier, so a url already carrying "?a=1" gets "&page=2".
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?')
                    .append(encode(key)).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // Masks to 0..255 because Java bytes are signed, and the bytes of multi-byte UTF-8
            // characters are negative.
            int c = b & 0xff;
            // Letters, digits and -_.~$ pass through unchanged. Every other byte becomes %XX in
            // upper-case hex, so a space gives "%20" and a three-byte character gives three
            // escapes.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~$".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                // forDigit yields lower-case hex letters, hence the upper-casing. c >> 4 is the
                // high nibble and c & 0xf the low one.
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    /**
     * 子类声明的 T（沿继承链解析）；子类没有给出类型参数时为 Object
     */
    JavaType getEntityType() {
        JavaType type = mEntityType;
        if (type == null) {
            TypeFactory factory = ClientResourceUtils.getObjectMapper().getTypeFactory();
            // Resolves T through the class hierarchy. For UserDao extends RestDao<User> this
            // yields User. For RestDao<List<User>> the full generic type is kept, so Jackson
            // builds the list elements as User.
            JavaType[] params = factory.constructType(getClass()).findTypeParameters(RestDao.class);
            // When the subclass gives no type argument the result is empty, and the type falls
            // back to Object.
            type = params.length > 0 ? params[0] : factory.constructType(Object.class);
            mEntityType = type;
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    T toEntity(String json) throws DaoException {
        JavaType type = getEntityType();
        // Checked before the blank test, so a String T gets the raw body unchanged, even when it
        // is null or empty.
        if (type.getRawClass() == String.class) {
            return (T) json;
        }
        // A blank body, such as a response with no content, gives null instead of a parse error.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return ClientResourceUtils.getObjectMapper().readValue(json, type);
        } catch (IOException e) {
            // A parse failure becomes DaoException with CONNECTOR_ERROR_UNKNOWN, naming the target
            // type and the parser message, with the IOException as cause.
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert json to " + type + ": "
                    + e.getMessage(), e);
        }
    }

    static <R> R convert(String json, Class<R> clazz) throws DaoException {
        // A null class skips parsing and returns null, for calls whose response body is not
        // needed.
        if (clazz == null) {
            return null;
        }
        try {
            return ClientResourceUtils.stringToObj(json, clazz);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    static <R> R convert(String json, TypeReference<R> type) throws DaoException {
        // Serves generic targets such as a list of entities, whose element type a plain Class
        // cannot carry.
        try {
            return ClientResourceUtils.stringToObj(json, type);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
