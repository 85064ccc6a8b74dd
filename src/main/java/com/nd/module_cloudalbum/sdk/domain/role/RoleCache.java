/*
 * Process-wide holder for the current user's role names, filled asynchronously from RBACHelper's
 * role stream. loadUserRoles subscribes and replaces the cached list on each non-empty emission.
 * getUserRoles hands out that same list, so readers see later updates.
 */
package com.nd.module_cloudalbum.sdk.domain.role;

import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class RoleCache {

    private static RoleCache instance;

    private List<String> userRoles = Collections.synchronizedList(new ArrayList<String>());

    private RoleCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Created lazily under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized RoleCache getInstance() {
        if (instance == null) {
            instance = new RoleCache();
        }
        return instance;
    }

    public void loadUserRoles() {
        RBACHelper.getUserRoles().subscribe(new Subscriber<List<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void updateRoles(List<String> roles) {
                // A null or empty emission keeps the previous roles. onError is empty too, so a
                // failed load leaves the old list as it was.
                if (roles == null || roles.isEmpty()) {
                    return;
                }
                // clear and addAll are two separately locked calls, not one atomic swap.
                userRoles.clear();
                userRoles.addAll(roles);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> strings) {
                updateRoles(strings);
            }
        });
    }

    public List<String> getUserRoles() {
        // Returns the live synchronized list, not a copy. Iterating it needs a lock on the list,
        // as for any Collections.synchronizedList.
        return userRoles;
    }
}
