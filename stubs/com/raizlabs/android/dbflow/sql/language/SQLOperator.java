/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): one condition of a WHERE
 * clause, its SQL with "?" for each of its arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** The condition's SQL, e.g. "`extraData` = ?". */
    String getQuery();

    /** Adds the values bound to the condition's "?" marks, in order. */
    void appendArguments(List<String> arguments);
}
