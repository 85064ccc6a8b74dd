package com.nd.android.react.wrapper;

import com.facebook.react.ReactPackage;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.List;
import java.util.Map;

/**
 * What the host app hands the React wrapper: its own React packages and view managers, and the
 * native modules and classes offered to the page's scripts through the bridge.
 */
public interface IInfoProvider {

    List<ReactPackage> getCustomReactPackage();

    /**
     * Each creator makes one view manager for a given React context.
     */
    List<ReactViewManagerCreator> getViewManagerCreator();

    List<IJsModule> getInjectObjects();

    /**
     * Classes the scripts can make instances of, keyed by the name they use for them.
     */
    Map<String, Class<? extends IJsInstance>> getInjectClasses();
}
