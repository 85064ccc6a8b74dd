package com.nd.rj.common.incrementalupdates;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckVersionResult;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeImpl;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;

/**
 * The in-app update: checks the release service for a newer version and offers it in the upgrade
 * dialog, whose "update" starts {@link IncrementalUpdatesService} (download, patch, install).
 */
public final class UpgradeManager {

    /**
     * Volatile so that a value set on one thread (a check runs on its caller's) is seen by the
     * other threads that read it.
     */
    private static volatile int sNotificationIcon;
    private static volatile int sNotificationSmallIcon;
    private static volatile boolean sIsUpdating;
    private static volatile UpgradeInfo sUpgradeInfo;

    private UpgradeManager() {
    }

    /**
     * Asks the release service (on the calling thread) whether a newer version exists; the one
     * found is kept for {@link #getUpgradeInfo()}.
     */
    public static CheckVersionResult checkVersion(CheckUpgradeParam param) {
        UpgradeImpl upgrade = new UpgradeImpl();
        CheckVersionResult result = upgrade.checkVersion(param);
        // Replaced on every check, so the info always belongs to the last check, even when that
        // check found nothing.
        sUpgradeInfo = upgrade.getUpgradeInfo();
        return result;
    }

    /** @return the newer version the last check found; null when none */
    public static UpgradeInfo getUpgradeInfo() {
        return sUpgradeInfo;
    }

    /**
     * Shows the upgrade dialog.
     *
     * @param otherMD5 names the downloaded file when the package has no MD5
     */
    public static UpgradeDialog popupUpgradeDialog(Context context, ManualUpgradeParam param,
                                                   DialogInterface.OnClickListener negativeListener, String otherMD5) {
        UpgradeDialog dialog = new UpgradeDialog(context, param);
        dialog.setOtherMD5(otherMD5);
        dialog.getDialog(negativeListener);
        return dialog;
    }

    public static void setNotificationIcon(int icon, int smallIcon) {
        sNotificationIcon = icon;
        sNotificationSmallIcon = smallIcon;
    }

    /** @return the update notification's icon; 0 for the module's own */
    public static int getNotificationIcon() {
        return sNotificationIcon;
    }

    public static int getNotificationSmallIcon() {
        return sNotificationSmallIcon;
    }

    /**
     * Package-private: only classes of the update module can change the state that isUpdating
     * reports.
     */
    static void setUpdateState(boolean isUpdating) {
        sIsUpdating = isUpdating;
    }

    /** @return true while the update service works */
    public static boolean isUpdating() {
        return sIsUpdating;
    }
}
