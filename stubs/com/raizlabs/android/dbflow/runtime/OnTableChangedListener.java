/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.runtime.OnTableChangedListener (DBFlow is not
 * served on Maven Central): told by DirectModelNotifier when a model of a table is saved,
 * inserted, updated or deleted.
 */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;

public interface OnTableChangedListener {

    void onTableChanged(Class<?> tableChanged, BaseModel.Action action);
}
