/*
 * Service provider that offers DepartmentShareUploaderCreator as the default share uploader
 * creator when the service loader asks for implementations.
 */
package nd.sdp.android.im.core.im.transmit;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * <p>IShareUploaderCreator默认提供者</p>
 */
@Keep
public final class Provider_IShareUploaderCreator implements IServiceProvider {
    /**
     * The public no-argument constructor lets the service loader create the provider.
     */
    public Provider_IShareUploaderCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * IShareUploaderCreator默认提供者
     */
    @Override
    public Collection<Class> provide() {
        // Returns a fixed single-element list, so this is the only class this provider supplies.
        return Arrays.asList(new Class[]{DepartmentShareUploaderCreator.class});
    }
}
