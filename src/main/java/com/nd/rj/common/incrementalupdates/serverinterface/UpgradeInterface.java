package com.nd.rj.common.incrementalupdates.serverinterface;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

/**
 * The release service as the update module uses it: check for a newer version, then download its
 * package (posting the progress on the event bus).
 */
public interface UpgradeInterface {

    CheckVersionResult checkVersion(CheckUpgradeParam param);

    /** @return the newer version the last check found; null when none */
    UpgradeInfo getUpgradeInfo();

    DownloadFileResult downloadUpgradeFile(String saveDir, UpgradeInfo upgradeInfo, EventBus eb);

    /**
     * @param otherMD5 names the file when the package has no MD5
     */
    DownloadFileResult downloadUpgradeFileWithMD5(String saveDir, UpgradeInfo upgradeInfo, EventBus eb, String otherMD5);

    /** A downloaded package: a full APK or a patch, at a path ("" when the download failed). */
    class DownloadFileResult {

        private final boolean mIsFullPackage;
        private final String mFilePath;

        /**
         * A null or empty filePath marks a failed download; isObjectValid is then false, whatever
         * isFullPackage says.
         */
        public DownloadFileResult(boolean isFullPackage, String filePath) {
            mIsFullPackage = isFullPackage;
            mFilePath = filePath;
        }

        /**
         * False means the file is a patch, not an installable APK.
         */
        public boolean isFullPackage() {
            return mIsFullPackage;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public boolean isObjectValid() {
            return !TextUtils.isEmpty(mFilePath);
        }
    }
}
