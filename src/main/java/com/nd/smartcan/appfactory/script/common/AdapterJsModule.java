package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * Makes a JS module of a plain object registered under a name: the object's JS methods are
 * exposed to pages under that name.
 */
public class AdapterJsModule implements IJsModule {

    private final String mEntryName;
    private final Object mJsObject;

    public AdapterJsModule(String entryName, Object jsObject) {
        mEntryName = entryName;
        mJsObject = jsObject;
    }

    @Override
    public String getEntryName() {
        // The name given at construction, not one of the object's. JsBridgeManager keys the module
        // by it.
        return mEntryName;
    }

    /** The object whose methods the module exposes. */
    public Object getJsObject() {
        return mJsObject;
    }
}
