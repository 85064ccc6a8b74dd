/*
 * Looks up the multi-login business each time a report arrives and hands it the server's list as
 * given.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;

import java.util.List;

/**
 * Passes the account's logins the server reports to the multi-login business.
 */
public class OnQuerySelfLoginDetailListenerImpl implements OnQuerySelfLoginDetailListener {

    @Override
    public void onQuerySelfLoginDetail(List<LoginDetailInfo> details) {
        MultiLogin multiLogin = Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class);
        // If the business is absent or is another implementation, the report is dropped without a
        // log.
        if (multiLogin instanceof MultiLoginImpl) {
            ((MultiLoginImpl) multiLogin).onLoginDetail(details);
        }
    }
}
