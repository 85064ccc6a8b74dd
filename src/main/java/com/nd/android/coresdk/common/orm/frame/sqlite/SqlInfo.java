/*
 * Pairs a SQL string with the values for its "?" placeholders. The values are copied into its own
 * list when it is built, so later changes to the caller's array or list do not reach it.
 */
package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A SQL statement with the values bound to its "?" parameters.
 */
public class SqlInfo {
    private final String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public SqlInfo(String sql, Object[] bindArgs) {
        this.sql = sql;
        java.util.Collections.addAll(this.bindArgs, bindArgs);
    }

    public SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs.addAll(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        // A fresh array on each call.
        return bindArgs.toArray();
    }

    /** The bound values as the strings a query takes. */
    public String[] getBindArgsAsStrArray() {
        // Each value becomes its toString, e.g. Integer 5 becomes "5"; a null stays null rather
        // than the text "null".
        String[] args = new String[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = bindArgs.get(i);
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }
}
