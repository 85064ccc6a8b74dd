package com.nd.social.rbac.manager;

import com.nd.social.rbacsdk.bean.ResourceInfo;

/**
 * Picks resources: a resource is kept when {@link #getFilter(ResourceInfo)} equals
 * {@link #getCompareValue()}.
 */
public interface IRbacFilter {

    /**
     * The value compared with getCompareValue(), e.g. the component name.
     */
    String getFilter(ResourceInfo resourceInfo);

    String getCompareValue();
}
