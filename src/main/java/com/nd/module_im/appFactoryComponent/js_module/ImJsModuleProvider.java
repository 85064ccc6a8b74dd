/*
 * Supplies the JS bridge with this module's injectable JavaScript modules. Each call to
 * getJsModulesList builds a new list of four fresh module objects, and getJsInstanceList adds no
 * instance classes.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class ImJsModuleProvider implements CommonJsInjectorProvider {

    public ImJsModuleProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getJsModulesList() {
        List<IJsModule> list = new ArrayList<IJsModule>();
        list.add(new GetGroupWithPrivilegeCountModule());
        list.add(new GetGroupInfoJsModule());
        list.add(new ConversationInfoModule());
        list.add(new GetGroupMemberPermissionJsModule());
        return list;
    }

    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {
        // The shared empty list from Collections.emptyList is immutable, so a caller that tries to
        // add to it gets an exception.
        return Collections.emptyList();
    }

}
