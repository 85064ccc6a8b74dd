/*
 * Creates a cache component and injects the user, node and org caches into this object's fields
 * when constructed. The class itself never reads those fields after injection.
 */
package com.nd.uc.account.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.NodeCache;
import com.nd.uc.account.internal.cache.OrgCache;
import com.nd.uc.account.internal.cache.UserCache;
import com.nd.uc.account.internal.di.cmp.CacheCmp;
import com.nd.uc.account.internal.di.cmp.DaggerCacheCmp;

import javax.inject.Inject;

/**
 * 缓存管理者
 */
public class CacheManager {
    @Inject
    UserCache mUserCache;
    @Inject
    NodeCache mNodeCache;
    @Inject
    OrgCache mOrgCache;
    public CacheManager(){
        CacheCmp cacheCmp = DaggerCacheCmp
                .builder()
                .build();
        cacheCmp.inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
