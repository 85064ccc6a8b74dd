/*
 * Adapts getRbacAuthritysBody to AspectJ's AroundClosure. run ignores its arguments and passes
 * state[0] as the activity and state[1] as the join point, the order that getRbacAuthritys packs
 * them in.
 */
package com.nd.android.sdp.extend.appbox_ui.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetRbacAuthritysClosure extends AroundClosure {
    public GetRbacAuthritysClosure(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppboxActivity.getRbacAuthritysBody((AppboxActivity) state[0],
                (JoinPoint) state[1]);
        return null;
    }
}
