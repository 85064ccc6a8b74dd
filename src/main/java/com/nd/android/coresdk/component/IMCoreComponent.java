package com.nd.android.coresdk.component;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.GroupRoleSource;

/**
 * The IM core SDK's component (im-coresdk): at the program's start it hands the IM core's own
 * parts to the shared IM classes; at logout it drops what belonged to the account.
 */
public class IMCoreComponent extends ComponentBase {

    @Override
    public void onInit() {
        super.onInit();
        IMSDKGlobalVariable.setContext(getContext());
        GroupRoleManager.INSTANCE.setRoleSource(new GroupRoleSource());
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        GroupRoleManager.INSTANCE.clear();
        Instance.clear();
        IMSDKGlobalVariable.setUid(0);
    }
}
