/*
 * Around-closure that holds an InviteBaseActivity and its join point in its state array; when
 * RbacAspect calls run, it executes the share logic in showShareBody.
 */
package com.nd.sdp.android.inviting.base;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowShareClosure extends AroundClosure
{

    public ShowShareClosure(Object args[])
    {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object args[])
    {
        // The args given to run are ignored; the values come from the constructor state, with
        // index 0 the activity and index 1 the join point.
        Object closureState[] = state;
        InviteBaseActivity.showShareBody((InviteBaseActivity)closureState[0], (JoinPoint)closureState[1]);
        return null;
    }
}
