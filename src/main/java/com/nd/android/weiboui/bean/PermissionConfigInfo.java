package com.nd.android.weiboui.bean;

import java.io.Serializable;

/** The microblog's permission settings as the service gives them; kept in {@code WeiboSettings}. */
public class PermissionConfigInfo implements Serializable {
}
