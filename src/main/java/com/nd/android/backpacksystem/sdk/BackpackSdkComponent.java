package com.nd.android.backpacksystem.sdk;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The backpack SDK's component ("com.nd.social/backpack-sdk", a library). No pages or events:
 * the SDK's services ({@link BackpackManager}) ask the backpack service on the global HTTP
 * argument {@link BackpackRequireUrl#HOST_KEY}.
 */
public class BackpackSdkComponent extends ComponentBase {
}
