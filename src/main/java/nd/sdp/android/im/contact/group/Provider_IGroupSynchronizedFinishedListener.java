/*
 * Implements IServiceProvider by returning the classes to load as services, here only
 * GroupSynchronizedFinishedListenerForBigConv; @Keep stops code shrinking from removing or
 * renaming this class.
 */
package nd.sdp.android.im.contact.group;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.GroupSynchronizedFinishedListenerForBigConv;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IGroupSynchronizedFinishedListener implements IServiceProvider {

    public Provider_IGroupSynchronizedFinishedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Arrays.asList gives a fixed-size list, so callers can read it but cannot add or remove
        // entries.
        return Arrays.asList(
                GroupSynchronizedFinishedListenerForBigConv.class
        );
    }
}
