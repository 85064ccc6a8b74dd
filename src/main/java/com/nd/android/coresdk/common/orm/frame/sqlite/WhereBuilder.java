package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * The condition of a query, update or delete: terms "column op ?" joined by AND / OR, with the
 * values kept apart and bound as parameters.
 */
public class WhereBuilder {

    private final StringBuilder mClause = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();

    private WhereBuilder() {
    }

    /** An empty condition (matches every row). */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** The condition "columnName op value", e.g. ("gid", "=", 5). */
    public static WhereBuilder b(String columnName, String op, Object value) {
        // The first term takes no join word.
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Adds another condition in brackets, joined by AND. */
    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(WhereBuilder where) {
        return appendGroup("OR", where);
    }

    /** Adds a condition written as SQL, joined by AND. */
    public WhereBuilder expr(String expr) {
        if (expr != null && !expr.trim().isEmpty()) {
            mClause.append(mClause.length() > 0 ? " AND " : "").append(expr);
        }
        return this;
    }

    public int getWhereItemSize() {
        // 1 for any condition at all, not the number of terms.
        return mClause.length() == 0 ? 0 : 1;
    }

    /** The SQL of the condition, with "?" for each value. */
    @Override
    public String toString() {
        return mClause.toString();
    }

    public List<Object> getBindArgs() {
        return mArgs;
    }

    private WhereBuilder appendGroup(String join, WhereBuilder where) {
        // A null or empty group adds nothing, so no empty "()" is written.
        if (where == null || where.mClause.length() == 0) {
            return this;
        }
        if (mClause.length() > 0) {
            mClause.append(' ').append(join).append(' ');
        }
        // The brackets keep the group's AND/OR apart from this one's, e.g. a AND (b OR c).
        mClause.append('(').append(where.mClause).append(')');
        // Values are added in clause order, so they line up with the "?"s.
        mArgs.addAll(where.mArgs);
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        // A join word is written only between terms.
        if (mClause.length() > 0 && join != null) {
            mClause.append(' ').append(join).append(' ');
        }
        // The column name goes into the SQL text quoted; only the value is bound.
        mClause.append('"').append(columnName).append('"');
        if (value == null) {
            // "= null" and "<> null" never match in SQL: say what is meant
            mClause.append("<>".equals(op) || "!=".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            mClause.append(' ').append(op).append(" ?");
            // Booleans are bound as 1/0, the way the columns keep them.
            mArgs.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }
}
