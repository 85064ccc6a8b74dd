/*
 * Gives subclasses typed CRUD access to one table of the IM database. The constructor opens the
 * database through createDb, resolves the entity class T from the subclass's generic type, and
 * takes the table name from that class's @Table annotation. Saves and deletes (except the
 * no-transaction save) run on the IO scheduler as fire-and-forget work, while reads, dropTable and
 * execNonQuery run on the caller's thread. Every DbException is logged and swallowed rather than
 * thrown, so failures show up only as empty lists, null, false or a write that did not happen.
 */
package com.nd.android.coresdk.common.orm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Must be subclassed with a concrete type argument, because the entity class is read from the
 * subclass's generic declaration.
 */
public class CommonIMDbOperator<T> {
    /**
     * The entity class T, resolved once in the constructor and used for whole-table reads,
     * where-clause deletes and dropping the table.
     */
    private final Class<T> entityClass;
    protected DbUtils mDbUtils;
    protected String mTableName = "";

    protected CommonIMDbOperator() {
        // Runs before entityClass is set and before any subclass field initializers. An override
        // of createDb must therefore not depend on subclass fields.
        createDb();
        entityClass = ReflectUtils.getTypicalClass(this.getClass());
        if (entityClass.isAnnotationPresent(Table.class)) {
            Table table = entityClass.getAnnotation(Table.class);
            mTableName = table.name();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void createDb() {
        mDbUtils = IMDbUtils.createDefaultIM();
    }

    /**
     * Returns before the write happens, and a null entity is ignored. onCompleted is sent even
     * when the save fails, so the subscription always ends normally.
     */
    public void saveOrUpdate(final T entity) {
        if (entity != null) {
            final Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.saveOrUpdate(entity, mTableName);
                    } catch (DbException e) {
                        logError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler());
            RxJavaUtils.safeSubscribe(observable);
        }
    }

    /**
     * The synchronous form of saveOrUpdate: it writes on the caller's thread through DbUtils's
     * no-transaction save and logs any failure.
     */
    public void saveOrUpdateWithoutTransaction(T entity) {
        if (entity != null) {
            try {
                mDbUtils.saveOrUpdateWithNoTransaction(entity, mTableName);
            } catch (DbException e) {
                logError(e);
            }
        }
    }

    /**
     * Always returns a new list, never null. A null selector gives an empty list here, whereas
     * findAll treats null as "all rows".
     */
    @NonNull
    public List<T> findBySelector(Selector selector) {
        List<T> list = new ArrayList<>();
        List<T> results = null;
        if (selector != null) {
            try {
                results = mDbUtils.findAll(selector, mTableName);
            } catch (DbException e) {
                logError(e);
            }
            if (results != null) {
                list.addAll(results);
            }
        }
        return list;
    }

    /**
     * Returns null both when nothing matches and when the selector is null or the query fails, so
     * callers cannot tell these cases apart.
     */
    @Nullable
    public T findFirstBySelector(Selector selector) {
        if (selector != null) {
            try {
                return mDbUtils.findFirst(selector, mTableName);
            } catch (DbException e) {
                logError(e);
            }
        }
        return null;
    }

    /**
     * A null selector reads every row of entityClass from mTableName. A failed query leaves the
     * returned list empty.
     */
    @NonNull
    public List<T> findAll(Selector selector) {
        List<T> list = new ArrayList<>();
        List<T> results = null;
        try {
            if (selector == null) {
                results = mDbUtils.findAll(entityClass, mTableName);
            } else {
                results = mDbUtils.findAll(selector, mTableName);
            }
        } catch (DbException e) {
            logError(e);
        }
        if (results != null) {
            list.addAll(results);
        }
        return list;
    }

    /**
     * Asynchronous like saveOrUpdate: the delete runs later on the IO scheduler, and a null entity
     * is skipped.
     */
    public void delete(final T entity) {
        if (entity != null) {
            final Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.delete(entity, mTableName);
                    } catch (DbException e) {
                        logError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler());
            RxJavaUtils.safeSubscribe(observable);
        }
    }

    /**
     * Empty input is skipped. The list is read on the IO thread after this method returns, so
     * changes made to it before then are what gets deleted. This call passes no table name to
     * DbUtils.
     */
    public void deleteAll(final List<T> entities) {
        if (!ArrayUtils.isEmpty(entities)) {
            final Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.deleteAll(entities);
                    } catch (DbException e) {
                        logError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler());
            RxJavaUtils.safeSubscribe(observable);
        }
    }

    /**
     * Deletes the rows of entityClass in mTableName that match the builder's condition,
     * asynchronously; a null builder does nothing.
     */
    protected void deleteByBuilder(final WhereBuilder builder) {
        if (builder != null) {
            final Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.delete(entityClass,
                                builder, mTableName);
                    } catch (DbException e) {
                        logError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler());
            RxJavaUtils.safeSubscribe(observable);
        }
    }

    /**
     * Removes the table and, if it still exists afterwards, deletes all its rows with a null where
     * clause. Returns true unless either step throws a DbException.
     */
    public boolean dropTable() {

        boolean result;
        try {
            // 清除 表
            com.nd.android.coresdk.common.orm.frame.table.Table.remove(mDbUtils, entityClass, mTableName);
            // 表仍存在时删除全部数据
            if (mDbUtils.tableIsExist(entityClass, mTableName)) {
                mDbUtils.delete(entityClass, null, mTableName);
            }

            result = true;
        } catch (DbException dbe) {
            logError(dbe);
            result = false;
        }

        return result;
    }

    /**
     * Runs raw SQL on the caller's thread. A failure is only logged, so callers get no signal that
     * it failed.
     */
    public void execNonQuery(String sql) {
        try {
            mDbUtils.execNonQuery(sql);
        } catch (DbException e) {
            logError(e);
        }
    }

    /**
     * Tags the log with the simple name of the runtime subclass, so entries show which operator
     * failed.
     */
    private void logError(Exception e) {
        if (e != null) {
            ErrorUtils.logger(this.getClass().getSimpleName(), e);
        }
    }
}
