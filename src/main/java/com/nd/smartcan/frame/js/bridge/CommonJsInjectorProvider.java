package com.nd.smartcan.frame.js.bridge;

import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.List;

/**
 * Supplies a component's JS modules and JS classes to the script engines (web pages, React).
 */
public interface CommonJsInjectorProvider {

    /** The modules to inject, one instance each. */
    List<IJsModule> getJsModulesList();

    /** The classes the scripts create instances of. */
    List<Class<? extends IJsInstance>> getJsInstanceList();
}
