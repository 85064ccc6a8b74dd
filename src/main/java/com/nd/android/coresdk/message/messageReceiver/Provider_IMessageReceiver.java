/*
 * Supplies the service loader with the four message receiver classes through provide, always in
 * the listed order.
 */
package com.nd.android.coresdk.message.messageReceiver;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.BigConversationMessageReceiver;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.core.im.imCore.messageReceiver.CNFMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.GroupMessageReceiver;
import nd.sdp.android.im.sdk.psp.PspMessageReceiver;

@Keep
public final class Provider_IMessageReceiver implements IServiceProvider {
    public Provider_IMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        List<Class> clss = Arrays.asList(new Class[]{
                PspMessageReceiver.class,
                BigConversationMessageReceiver.class,
                GroupMessageReceiver.class,
                CNFMessageReceiver.class
        });
        return clss;
    }
}
