package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the picker returns, as the "SELECTED_PHOTOS_V2" extra of its result: the paths picked, in
 * the order they were picked, and whether the originals are to be sent (not compressed).
 */
public class PhotoPickerResult implements Parcelable {

    private final ArrayList<String> mPathList;
    private final boolean mIsOriginal;

    public PhotoPickerResult(ArrayList<String> pathList, boolean isOriginal) {
        mPathList = pathList == null ? new ArrayList<String>() : pathList;
        mIsOriginal = isOriginal;
    }

    protected PhotoPickerResult(Parcel in) {
        mPathList = in.createStringArrayList();
        mIsOriginal = in.readByte() != 0;
    }

    /**
     * @return the paths picked
     */
    public ArrayList<String> getPathList() {
        return mPathList;
    }

    /**
     * @return true when the originals are to be sent
     */
    public boolean isOriginal() {
        return mIsOriginal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
        dest.writeByte((byte) (mIsOriginal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
