package com.nd.hy.android.refactor.elearning.carlibrary.store;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One stored card template: its key (resource type plus scene code) and the template as JSON.
 */
@Table(database = CardTempDatabase.class, name = "TempData")
public class TempDataModel extends BaseModel {

    @PrimaryKey
    @Column
    String type;

    @Column
    String json;

    public TempDataModel() {
    }

    public TempDataModel(String type, String json) {
        this.type = type;
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public String getJson() {
        return json;
    }
}
