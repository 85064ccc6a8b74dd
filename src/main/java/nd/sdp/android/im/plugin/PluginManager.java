package nd.sdp.android.im.plugin;

import android.content.Context;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

/**
 * The entry of the IM SDK's plugins for the account; set up when IM is initialised.
 */
public class PluginManager implements SingleInstantiatable {

    private Context mContext;

    public void init(Context context) {
        // Keeps the application context rather than an Activity passed in; a null context clears
        // it.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
