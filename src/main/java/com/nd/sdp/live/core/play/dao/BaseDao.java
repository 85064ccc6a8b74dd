/*
 * Maps each HTTP verb onto a ClientResource built from the subclass's getResourceUri(), and
 * decodes the response into the class given as the subclass's generic argument. Every verb follows
 * the same path: build a fresh resource through getClientResource, resolve the result type with
 * getTargetClass, then send. Any ResourceException is logged with the URI by processError and
 * rethrown as a DaoException. Subclasses supply only the URI. It is read at the moment the
 * resource is built, so any fields the URI formats must be set before a verb runs.
 */
package com.nd.sdp.live.core.play.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base，所有Dao复写父类的方法以使用{@link ClientResource}实现http请求。
 */
public abstract class BaseDao<T> extends RestDao<T> {
    public BaseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前Dao对象要返回的实体类的Class对象
     */
    protected Class<T> getTargetClass() {
        Class<?> clazz = getClass();
        Type ts = clazz.getGenericSuperclass();
        while (ts instanceof Class) {

            clazz = clazz.getSuperclass();
            ts = clazz.getGenericSuperclass();
            // Object has no generic superclass, so if the walk gets here, ts is null and the cast
            // below yields null.
            if (clazz == Object.class) {
                break;
            }
        }

        ParameterizedType pt = (ParameterizedType) ts;
        Type[] ps = pt.getActualTypeArguments();
        Class<T> t = (Class<T>) ps[0];
        AppDebugUtils.logd(this.getClass().getSimpleName(), "t=" + t);
        return t;
    }

    /**
     * A fresh resource is built on every call, so the URI reflects the subclass fields as they are
     * at that moment. The sdp-biz-type header is added only when the environment value is
     * non-empty.
     */
    private ClientResource getClientResource() {
        ClientResource resource = new ClientResource(this.getResourceUri());
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            resource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
        }
        return resource;
    }

    public T get() throws DaoException {
        ClientResource resource = getClientResource();
        // Only get() does this: when the URI targets the gift-profit or gift-order host, it adds a
        // fixed sdp-biz-type value on top of whatever getClientResource set.
        if (getResourceUri().contains(SmartLiveEnvironment.getLiveGiftProfitServerHost()) || getResourceUri().contains(SmartLiveEnvironment.getLiveGiftOrderServerHost())) {
            resource.addHeader("sdp-biz-type", "im-broadcasts");
        }

        try {
            return resource.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    /**
     * param is serialized as the request body; LiveChargingMaintainDao passes null here.
     */
    public T post(Object param) throws DaoException {
        ClientResource resource = getClientResource();

        try {
            return resource.post(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T patch(Object param) throws DaoException {
        ClientResource resource = getClientResource();

        try {
            return resource.patch(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T put(Object param) throws DaoException {
        ClientResource resource = getClientResource();

        try {
            return resource.put(param, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public T delete() throws DaoException {
        ClientResource resource = getClientResource();

        try {
            return resource.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }

    }

    /**
     * Returns the wrapped exception instead of throwing it, so each caller writes "throw
     * processError(e)" and the compiler sees that branch end.
     */
    private DaoException processError(ResourceException e) {
        Log.w(BaseDao.this.getClass().getSimpleName(), this.getResourceUri());
        e.printStackTrace();
        return new DaoException(e);
    }

    /**
     * 获取url
     */
    public String getUri() {
        return getResourceUri();
    }

    /**
     * 获取Rest资源路径
     */
    @Override
    protected abstract String getResourceUri();
}
