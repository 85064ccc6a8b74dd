package com.torsavio.smartbaseutils.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * A request to one resource: the subclass gives the address and does its request in
 * {@link #doNet(Object)} with get/post/put/patch/delete, which send {@link #constructHeadList()}
 * and read the answer as T. {@link #getObservable(Object)} runs doNet on subscription.
 *
 * @param <T> the answer's type, named by the subclass
 * @param <R> the request's type
 */
public abstract class MarsBaseDao<T, R> extends RestDao<T> {

    protected abstract T doNet(R request) throws DaoException;

    /** The headers every request of this dao carries; null for none. */
    public List<Header> constructHeadList() {
        return null;
    }

    public Observable<T> getObservable(final R request) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T data = doNet(request);
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * doNet every interval milliseconds (first after one interval) until unsubscribed; a failed
     * request gives nothing and the polling goes on.
     */
    public Observable<T> getObservableByPolling(long interval, final R request) {
        return Observable.interval(interval, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long tick) {
                        return getObservable(request).onErrorResumeNext(Observable.<T>empty());
                    }
                });
    }

    protected T get() throws DaoException {
        try {
            return resource().get(getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected T post(Object entity) throws DaoException {
        try {
            return resource().post(entity, getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected T put(Object entity) throws DaoException {
        try {
            return resource().put(entity, getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected T patch(Object entity) throws DaoException {
        try {
            return resource().patch(entity, getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected T delete() throws DaoException {
        try {
            return resource().delete(getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private ClientResource resource() {
        ClientResource resource = new ClientResource(getResourceUri());
        List<Header> headers = constructHeadList();
        if (headers != null) {
            for (Header header : headers) {
                resource.addHeader(header.getName(), header.getValue());
            }
        }
        return resource;
    }

    /** T as the first type argument of the nearest generic superclass. */
    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        Class<?> clazz = getClass();
        Type type = clazz.getGenericSuperclass();
        while (type instanceof Class && clazz != Object.class) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
