/*
 * Supplies a service loader with five live-chatroom control-body creator classes. As an
 * IServiceProvider, its only job is returning them in a fixed list.
 */
package com.nd.android.coresdk.message.body.interfaces;

import android.support.annotation.Keep;

import com.torsavio.chatroom.core.im.msgtype.LiveNetworkStatusBodyCreator;
import com.torsavio.chatroom.core.im.msgtype.LiveNewRewardBodyCreator;
import com.torsavio.chatroom.core.im.msgtype.LiveRewardControlBodyCreator;
import com.torsavio.chatroom.core.im.msgtype.LiveUserEnterBodyCreator;
import com.torsavio.chatroom.core.im.msgtype.LiveVipBarrageBodyCreator;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IControlBodyCreator implements IServiceProvider {

    public Provider_IControlBodyCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries, and the order is as written.
        return Arrays.asList(new Class[]{
                LiveNetworkStatusBodyCreator.class,
                LiveVipBarrageBodyCreator.class,
                LiveNewRewardBodyCreator.class,
                LiveRewardControlBodyCreator.class,
                LiveUserEnterBodyCreator.class
        });
    }
}
