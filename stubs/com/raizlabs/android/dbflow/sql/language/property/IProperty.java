/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): a column or an expression
 * of columns that a SELECT reads.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** Its SQL, e.g. "`progress` * `fileSize` AS `TOTAL`". */
    String getQuery();
}
