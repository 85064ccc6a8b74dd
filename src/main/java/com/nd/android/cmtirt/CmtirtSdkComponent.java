package com.nd.android.cmtirt;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The comment and interaction SDK's component ("com.nd.social.cmtirt-sdk"). It has no pages or
 * events: the forum and other components call the SDK's services and DAOs, on the host given by
 * the global HTTP argument CmtIrtRequireUrl.HOST_KEY.
 */
public class CmtirtSdkComponent extends ComponentBase {
}
