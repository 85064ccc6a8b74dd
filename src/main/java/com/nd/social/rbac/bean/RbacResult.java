package com.nd.social.rbac.bean;

import java.util.Set;

/**
 * The answer of a component's RBAC resources: result code {@link #CODE_ENABLE} with the resource
 * codes the user holds, {@link #CODE_DISABLE} when RBAC is switched off, {@link #CODE_GUEST} for a
 * guest (no resources are checked then).
 */
public class RbacResult {

    public static final int CODE_ENABLE = 0;
    public static final int CODE_DISABLE = 1;
    public static final int CODE_GUEST = 2;

    /**
     * A new result reads as CODE_ENABLE until it is set, because an int field starts at 0.
     */
    private int mResultCode;
    /**
     * Null until setResultResources is called.
     */
    private Set<String> mResultResources;

    /**
     * Whether the result code says the resources were checked (RBAC on and signed in).
     */
    public static boolean isEnable(int resultCode) {
        // DISABLE and GUEST both give false here.
        return resultCode == CODE_ENABLE;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public Set<String> getResultResources() {
        return mResultResources;
    }

    public void setResultResources(Set<String> resultResources) {
        mResultResources = resultResources;
    }
}
