/*
 * Holds one upgrade package's download address, MD5 and size, and lets it travel in a Parcel or be
 * copied. The parcel constructor reads the fields in the order writeToParcel writes them. CREATOR
 * builds instances from parcels through that constructor.
 */
package com.nd.rj.common.incrementalupdates.serverinterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 一个升级包（完整包或增量包）的下载地址、MD5 和大小
 */
public class PackageInfo implements Parcelable {

    private String mPackageUrl;
    private String mPackageMd5;
    private int mPackageSize;

    public PackageInfo() {
    }

    /**
     * Copies the three fields one by one; other must not be null.
     */
    public PackageInfo(PackageInfo other) {
        mPackageUrl = other.mPackageUrl;
        mPackageMd5 = other.mPackageMd5;
        mPackageSize = other.mPackageSize;
    }

    /**
     * Reads the address, then the MD5, then the size; this order must stay the same as in
     * writeToParcel, or the fields come back swapped.
     */
    protected PackageInfo(Parcel in) {
        mPackageUrl = in.readString();
        mPackageMd5 = in.readString();
        mPackageSize = in.readInt();
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        mPackageUrl = packageUrl;
    }

    public String getPackageMd5() {
        return mPackageMd5;
    }

    public void setPackageMd5(String packageMd5) {
        mPackageMd5 = packageMd5;
    }

    public int getPackageSize() {
        return mPackageSize;
    }

    public void setPackageSize(int packageSize) {
        mPackageSize = packageSize;
    }

    /**
     * 有下载地址才是有效的升级包
     */
    public boolean isObjectValid() {
        return !TextUtils.isEmpty(mPackageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageUrl);
        dest.writeString(mPackageMd5);
        dest.writeInt(mPackageSize);
    }

    /**
     * The Parcelable contract needs this public static field; UpgradeInfo's readParcelable uses it
     * to rebuild its nested packages.
     */
    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            return new PackageInfo(in);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
