/*
 * Builds a SELECT over one entity's table through chained calls. Each call changes this selector
 * and returns it. toSqlInfo then joins the parts in a fixed order: DISTINCT, the bracketed
 * condition, the raw expr, ORDER BY, then LIMIT with OFFSET. Condition values become bound
 * parameters, while expr and column names go straight into the SQL text.
 */
package com.nd.android.coresdk.common.orm.frame.sqlite;

import com.nd.android.coresdk.common.orm.frame.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of the rows of one entity class: condition, order, limit and offset.
 */
public class Selector {

    private final Class<?> mEntityType;
    private String mTableName;
    private WhereBuilder mWhere;
    private boolean mDistinct;
    private String mExpr;
    private final List<String> mOrderBy = new ArrayList<String>();
    private int mLimit;
    private int mOffset;

    private Selector(Class<?> entityType, String tableName) {
        mEntityType = entityType;
        // With no table given, the name comes from TableUtils: the Table annotation's name, else
        // the class name with dots as underscores, e.g. com.a.Msg becomes com_a_Msg.
        mTableName = tableName == null ? TableUtils.getTableName(entityType) : tableName;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType, null);
    }

    /** A query of the entity class kept in another table of the same shape. */
    public static Selector from(Class<?> entityType, String tableName) {
        return new Selector(entityType, tableName);
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public String getTableName() {
        return mTableName;
    }

    /** Reads from this table instead (an entity kept in several tables of one shape). */
    public Selector setTableName(String tableName) {
        if (tableName != null) {
            mTableName = tableName;
        }
        return this;
    }

    public Selector distinct() {
        mDistinct = true;
        return this;
    }

    /** A condition written as SQL (it may end with an order), added to the built condition. */
    public Selector expr(String expr) {
        mExpr = expr;
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        // With no condition yet, an OR term simply starts one, since there is nothing to join it
        // to.
        if (mWhere == null) {
            return where(columnName, op, value);
        }
        mWhere.or(columnName, op, value);
        return this;
    }

    public WhereBuilder getWhere() {
        return mWhere;
    }

    public Selector where(WhereBuilder where) {
        // The builder is kept by reference, so later and/or calls on this selector also change the
        // caller's WhereBuilder.
        mWhere = where;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        // Replaces any earlier condition; use and/or to add to it.
        mWhere = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (mWhere == null) {
            return where(columnName, op, value);
        }
        mWhere.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (mWhere == null) {
            // Starts from an empty builder, so the added condition is written in brackets on its
            // own, with no leading AND.
            mWhere = WhereBuilder.b();
        }
        mWhere.and(where);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Each column is quoted and given ASC or DESC; keys are joined in the order added, e.g.
        // orderBy("time", true) gives "time" DESC.
        mOrderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Selector offset(int offset) {
        mOffset = offset;
        return this;
    }

    /** The SELECT of these columns ("*" for all) with the values bound. */
    public SqlInfo toSqlInfo(String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(mDistinct ? "DISTINCT " : "").append(columns).append(" FROM \"").append(mTableName).append('"');
        List<Object> args = new ArrayList<Object>();
        // A WhereBuilder with no terms counts as no condition, so no empty WHERE () is written.
        boolean hasWhere = mWhere != null && mWhere.getWhereItemSize() > 0;
        if (hasWhere) {
            // The brackets keep OR terms of the condition from binding with the AND written before
            // expr.
            sql.append(" WHERE (").append(mWhere.toString()).append(')');
            args.addAll(mWhere.getBindArgs());
        }
        if (mExpr != null && !mExpr.trim().isEmpty()) {
            sql.append(hasWhere ? " AND " : " WHERE ").append(mExpr);
        }
        if (!mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < mOrderBy.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(mOrderBy.get(i));
            }
        }
        // A limit of 0 or less writes neither LIMIT nor OFFSET, so an offset set alone has no
        // effect. For example, where("gid", "=", 5).orderBy("time", true).limit(20) gives WHERE
        // ("gid" = ?) ORDER BY "time" DESC LIMIT 20 OFFSET 0 with args [5].
        if (mLimit > 0) {
            sql.append(" LIMIT ").append(mLimit).append(" OFFSET ").append(mOffset);
        }
        return new SqlInfo(sql.toString(), args);
    }
}
