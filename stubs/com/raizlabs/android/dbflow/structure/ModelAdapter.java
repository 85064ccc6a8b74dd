/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): what DBFlow's generated
 * model adapter gives its queries, the table of a model class (created when first used), its open
 * database and the models read from query rows.
 */
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ModelAdapter<T> {

    private final ReflectiveTable mTable;

    private ModelAdapter(Class<T> modelClass) {
        mTable = ReflectiveTable.of(modelClass);
    }

    public static <T> ModelAdapter<T> of(Class<T> modelClass) {
        return new ModelAdapter<T>(modelClass);
    }

    public String getTableName() {
        return mTable.mTableName;
    }

    public DatabaseWrapper getDatabase() {
        return mTable.db();
    }

    /** A new model filled from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public T loadFromCursor(Cursor cursor) {
        try {
            T model = (T) mTable.mModelClass.getDeclaredConstructor().newInstance();
            mTable.load(model, cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + mTable.mModelClass.getName(), e);
        }
    }
}
