package com.nd.ele.android.note;

/**
 * The note module's binding ids: the app's table ({@link com.nd.smartcan.appfactory.demo.BR}),
 * as every module of one app shares the ids of its bindings.
 */
public class BR extends com.nd.smartcan.appfactory.demo.BR {
}
