package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * A cell of the app grid: a category title, an app, or (this class itself) the separator between
 * categories. A cell can carry an object the page attaches to it (e.g. its badge).
 */
public class AppBaseType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field is left out of both Java serialization and JSON, so the attached object is lost
     * whenever a cell is copied through either.
     */
    @JsonIgnore
    private transient Object extObj;

    @JsonIgnore
    public Object getExtObj() {
        return extObj;
    }

    @JsonIgnore
    public void setExtObj(Object extObj) {
        this.extObj = extObj;
    }
}
