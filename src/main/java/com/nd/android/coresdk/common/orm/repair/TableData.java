package com.nd.android.coresdk.common.orm.repair;

/**
 * The rows of a table read for copying, row after row in one array.
 */
class TableData {
    int row;
    int column;
    /**
     * row * column values; row r, column c is at index r * column + c.
     */
    Object[] data;
}
