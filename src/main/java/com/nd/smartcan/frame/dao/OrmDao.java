/*
 * Gives each entity DAO subclass CRUD and equality queries over a shared ORMLite database, taking
 * the entity class from the subclass's declared type arguments. Every operation goes through
 * dao(), which gets the shared helper from helper(), creates the entity's table if it is absent,
 * and caches an ORMLite Dao until the helper's connection source changes. A checked
 * java.sql.SQLException from ORMLite is rethrown as the unchecked android.database.SQLException,
 * with the original as its cause.
 */
package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库（ORMLite）数据访问基类：T 是带 @DatabaseTable 的实体类，ID 是其主键类型。
 * 表在第一次使用时建立。查询条件的值都作为参数传入。出错时抛出 {@link SQLException}
 *
 * @param <T>  实体类型，由子类声明时给出
 * @param <ID> 主键类型
 */
public abstract class OrmDao<T, ID> {

    private static final String DB_NAME = "maf_orm.db";

    /**
     * Shared by all subclasses and guarded by the class lock of helper(). It is replaced when the
     * resolved context object changes.
     */
    private static OrmLiteSqliteOpenHelper sHelper;
    private static Context sHelperContext;

    private final Class<T> mEntityClass;
    /**
     * Held per instance and accessed only under the instance lock in dao().
     */
    private Dao<T, ID> mDao;

    @SuppressWarnings("unchecked")
    protected OrmDao() {
        Type type = getClass().getGenericSuperclass();
        Class<?> clazz = getClass();
        // Climbs the hierarchy until it meets a superclass written as OrmDao<...>. For class A
        // extends B and class B extends OrmDao<User, Long>, A's generic superclass is the plain
        // class B, so the loop moves to B, finds OrmDao<User, Long> and yields User. Reaching
        // Object without such a declaration throws IllegalStateException.
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != OrmDao.class) {
            clazz = clazz.getSuperclass();
            if (clazz == null || clazz == Object.class) {
                throw new IllegalStateException(getClass().getName() + " must give OrmDao its entity type");
            }
            type = clazz.getGenericSuperclass();
        }
        mEntityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * 按字段值查询，条件之间为“且”，空条件查全部
     */
    public List<T> query(Map<String, Object> fieldValues) {
        try {
            QueryBuilder<T, ID> builder = dao().queryBuilder();
            // A null or empty map adds no where clause, so every row is returned.
            if (fieldValues != null && !fieldValues.isEmpty()) {
                // Values go in as SelectArg so they are bound as statement parameters instead of
                // being written into the SQL text.
                Where<T, ID> where = builder.where();
                boolean first = true;
                for (Map.Entry<String, Object> entry : fieldValues.entrySet()) {
                    // and() joins the previous condition to the next one; the first condition has
                    // nothing to join. For {name: a, age: 3} this builds name = ? AND age = ?, in
                    // the map's iteration order.
                    if (!first) {
                        where.and();
                    }
                    where.eq(entry.getKey(), new SelectArg(entry.getValue()));
                    first = false;
                }
            }
            return builder.query();
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    /**
     * 查询字段等于某值的行
     */
    public List<T> query(String field, Object value) {
        try {
            return dao().queryBuilder().where().eq(field, new SelectArg(value)).query();
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    /**
     * 插入一行，成功时返回 true
     */
    public boolean insert(T data) {
        try {
            // create returns the number of rows inserted, and any count other than 1 becomes
            // false.
            return dao().create(data) == 1;
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    /**
     * 按主键更新一行，返回更新的行数
     */
    public int update(T data) {
        try {
            return dao().update(data);
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    /**
     * 按主键删除，返回删除的行数
     */
    public int delete(ID id) {
        try {
            return dao().deleteById(id);
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    /**
     * 执行一条不返回结果的 SQL，返回影响的行数
     */
    public int executeRaw(String sql) {
        try {
            // Runs the statement exactly as given with nothing bound, so any values must already
            // be in the SQL text.
            return dao().executeRaw(sql);
        } catch (java.sql.SQLException e) {
            throw toAndroid(e);
        }
    }

    private synchronized Dao<T, ID> dao() throws java.sql.SQLException {
        ConnectionSource source = helper().getConnectionSource();
        // The connection source differs after helper() builds a new helper, so the Dao and the
        // table check are redone against the new database. Otherwise the cached Dao is reused.
        if (mDao == null || mDao.getConnectionSource() != source) {
            // The table is created before the Dao, so an entity class that is not among
            // OrmHandler.getOrmClasses() still gets its table.
            TableUtils.createTableIfNotExists(source, mEntityClass);
            mDao = DaoManager.createDao(source, mEntityClass);
        }
        return mDao;
    }

    /**
     * 应用的 ORM 数据库（应用上下文换了时重新打开），建库时为登记的实体类建表
     */
    private static synchronized OrmLiteSqliteOpenHelper helper() {
        // OrmHandler's context wins and AppContextUtils is the fallback. With neither available,
        // an android SQLException is thrown.
        Context context = OrmHandler.getAppContext();
        if (context == null) {
            context = AppContextUtils.getContext();
        }
        if (context == null) {
            throw new SQLException("OrmHandler has no application context");
        }
        if (sHelper == null || sHelperContext != context) {
            sHelperContext = context;
            sHelper = new OrmLiteSqliteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                    // Runs only when the database file is first created, so entity classes
                    // registered later depend on the table creation in dao().
                    for (Class<?> ormClass : OrmHandler.getOrmClasses()) {
                        try {
                            TableUtils.createTableIfNotExists(connectionSource, ormClass);
                        } catch (java.sql.SQLException e) {
                            throw toAndroid(e);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                                      int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper;
    }

    private static SQLException toAndroid(java.sql.SQLException e) {
        // Copies the message and sets the original as cause, so its stack trace stays available.
        SQLException exception = new SQLException(e.getMessage());
        exception.initCause(e);
        return exception;
    }
}
