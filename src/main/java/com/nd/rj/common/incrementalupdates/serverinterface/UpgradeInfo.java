/*
 * Carries a newer version's code, name, history, beta and force flags, plus a full package and an
 * optional incremental one. It is valid only when the full package has an address.
 * hasIncrementalInfo separately tells whether a usable patch came along, and both checks treat a
 * missing package as plain false. The copy constructor and the parcel pair carry every field, both
 * nested packages included, so an instance can be handed on whole.
 */
package com.nd.rj.common.incrementalupdates.serverinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版本的升级信息：版本号、版本名、更新说明、是否测试版/强制升级，以及完整包和（可选的）增量包
 */
public class UpgradeInfo implements Parcelable {

    private int mNewestVersionCode;
    private String mNewestVersionName;
    private String mNewestVersionHistory;
    private boolean mBetaFlag;
    private boolean mForceFlag;
    private PackageInfo mFullPackageInfo;
    private PackageInfo mIncrementalPackageInfo;

    public UpgradeInfo() {
    }

    /**
     * 复制一份（升级包信息也复制）
     */
    public UpgradeInfo(UpgradeInfo other) {
        mNewestVersionCode = other.mNewestVersionCode;
        mNewestVersionName = other.mNewestVersionName;
        mNewestVersionHistory = other.mNewestVersionHistory;
        mBetaFlag = other.mBetaFlag;
        mForceFlag = other.mForceFlag;
        // Each nested package gets its own PackageInfo, so changing a package in the copy leaves
        // the original alone; a null package stays null.
        mFullPackageInfo = other.mFullPackageInfo == null ? null : new PackageInfo(other.mFullPackageInfo);
        mIncrementalPackageInfo = other.mIncrementalPackageInfo == null ? null
                : new PackageInfo(other.mIncrementalPackageInfo);
    }

    protected UpgradeInfo(Parcel in) {
        mNewestVersionCode = in.readInt();
        mNewestVersionName = in.readString();
        mNewestVersionHistory = in.readString();
        // Booleans travel through the parcel as one byte each, 1 or 0, and any non-zero byte reads
        // back as true.
        mBetaFlag = in.readByte() != 0;
        mForceFlag = in.readByte() != 0;
        // PackageInfo's class loader lets readParcelable find its CREATOR, and a package written
        // as null reads back as null.
        mFullPackageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        mIncrementalPackageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
    }

    public int getNewestVersionCode() {
        return mNewestVersionCode;
    }

    public void setNewestVersionCode(int newestVersionCode) {
        mNewestVersionCode = newestVersionCode;
    }

    public String getNewestVersionName() {
        return mNewestVersionName;
    }

    public void setNewestVersionName(String newestVersionName) {
        mNewestVersionName = newestVersionName;
    }

    public String getNewestVersionHistory() {
        return mNewestVersionHistory;
    }

    public void setNewestVersionHistory(String newestVersionHistory) {
        mNewestVersionHistory = newestVersionHistory;
    }

    public void setBetaFlag(boolean betaFlag) {
        mBetaFlag = betaFlag;
    }

    /**
     * 是否强制升级
     */
    public boolean isForce() {
        return mForceFlag;
    }

    public void setForceFlag(boolean forceFlag) {
        mForceFlag = forceFlag;
    }

    public PackageInfo getFullPackageInfo() {
        return mFullPackageInfo;
    }

    public void setFullPackageInfo(PackageInfo fullPackageInfo) {
        mFullPackageInfo = fullPackageInfo;
    }

    public PackageInfo getIncrementalPackageInfo() {
        return mIncrementalPackageInfo;
    }

    public void setIncrementalPackageInfo(PackageInfo incrementalPackageInfo) {
        mIncrementalPackageInfo = incrementalPackageInfo;
    }

    /**
     * 是否带有有效的增量包
     */
    public boolean hasIncrementalInfo() {
        // For example, an incremental package with an empty address gives false, and so does
        // having no incremental package.
        return mIncrementalPackageInfo != null && mIncrementalPackageInfo.isObjectValid();
    }

    /**
     * 有有效的完整包才是有效的升级信息
     */
    public boolean isObjectValid() {
        // A full package with an address is enough on its own: with no incremental package this
        // still returns true.
        return mFullPackageInfo != null && mFullPackageInfo.isObjectValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNewestVersionCode);
        dest.writeString(mNewestVersionName);
        dest.writeString(mNewestVersionHistory);
        // The fields go out in the same order the parcel constructor reads them: code, name,
        // history, beta, force, full, incremental.
        dest.writeByte((byte) (mBetaFlag ? 1 : 0));
        dest.writeByte((byte) (mForceFlag ? 1 : 0));
        dest.writeParcelable(mFullPackageInfo, flags);
        dest.writeParcelable(mIncrementalPackageInfo, flags);
    }

    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
