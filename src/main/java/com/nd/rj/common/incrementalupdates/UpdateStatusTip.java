/*
 * Shows a long toast naming why an update stopped, each time an UpdateStatus event arrives on the
 * event bus this object is registered with. registerEvent and unRegisterEvent are to be paired on
 * the same bus.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;

import de.greenrobot.event.EventBus;

/**
 * Tells the user why an update stopped (the {@link UpdateStatus} the service posts).
 */
public class UpdateStatusTip {

    private final Context mContext;

    public UpdateStatusTip(Context context) {
        // Keeping the application context means the tip doesn't hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public void registerEvent(EventBus eventBus) {
        eventBus.register(this);
    }

    public void unRegisterEvent(EventBus eventBus) {
        eventBus.unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted UpdateStatus, which is where the
     * toast has to be shown.
     */
    public void onEventMainThread(UpdateStatus status) {
        Toast.makeText(mContext, mContext.getString(R.string.inc_upgrade_status_tip, getReason(status)), Toast.LENGTH_LONG).show();
    }

    private String getReason(UpdateStatus status) {
        switch (status) {
            case EXTERNAL_STORAGE_NOT_WRITEABLE:
                return mContext.getString(R.string.inc_upgrade_storage_not_writeable);
            case DOWNLOAD_FAILED:
                return mContext.getString(R.string.inc_upgrade_download_failed);
            case SRC_APK_NOT_FOUND:
                return mContext.getString(R.string.inc_upgrade_src_apk_not_found);
            case MD5_CHECK_FAILS:
                return mContext.getString(R.string.inc_upgrade_md5_check_failed);
            // COPY_FILE_FAILED and APPLY_PATCH_FAILED both land here and show the patch-failed
            // text.
            default:
                return mContext.getString(R.string.inc_upgrade_patch_failed);
        }
    }
}
