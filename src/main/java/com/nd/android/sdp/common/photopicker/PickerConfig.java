/*
 * Holds the options for the photo and video picker: preselected and blocked paths, count limits, a
 * video length limit, the done-button text, camera and original flags, and an extra item binder
 * class. The outer class has no setters, so values are written only by the nested Builder, which
 * edits one PickerConfig instance in place and returns it from build(). The getters fill in
 * defaults for unset values: empty lists, a maximum count of 9 and a default done-text resource.
 * When both per-type limits are given, build() replaces the overall maximum with their sum.
 */
package com.nd.android.sdp.common.photopicker;

import android.support.annotation.StringRes;

import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.utils.Precondition;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerConfig implements Serializable{
    private ArrayList<String> selectImages;
    private ArrayList<String> cannotSelectImages;
    private int mMaxCount;
    private boolean isSelectImagesOriginal;
    private int mDoneTextRes;
    /**
     * 视频字段
     */
    private boolean isVideo = true;
    private boolean isOnlyVideo;

    /**
     * A value of -1 marks the limit as unset. build() sums the two limits only when neither one is
     * -1.
     */
    private int mVideoMaxCount = -1;
    private int mPictureMaxCount = -1;
    /** 类型为混合时，是否发送原图 */
    private boolean mNeedOriginal;

    /** 是否显示拍照或者拍视频 */
    private boolean isShowCamera = true;

    /**
     * Ten minutes in seconds. It is the starting value of mMaxVideoSecond until setMaxVideoSecond
     * replaces it.
     */
    public static final int DEFAULT_MAX_VIDEO_SECOND = 10*60;
    
    private int mMaxVideoSecond = DEFAULT_MAX_VIDEO_SECOND;//视频时长上限，单位：秒
    private Class<? extends IExtItemBinder> mExtItemBinder;

    public PickerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * When nothing was set, this returns a new empty list on each call, so items added to that
     * list are not kept in the config.
     */
    public ArrayList<String> getSelectImages() {
        return selectImages == null ? new ArrayList<>() : selectImages;
    }

    public ArrayList<String> getCannotSelectImages() {
        return cannotSelectImages == null ? new ArrayList<>() : cannotSelectImages;
    }

    /**
     * Zero means unset and yields 9. Any other value, including a negative one, is returned
     * unchanged.
     */
    public int getMaxCount() {
        return mMaxCount == 0 ? 9 : mMaxCount;
    }

    public boolean isSelectImagesOriginal() {
        return isSelectImagesOriginal;
    }

    /**
     * Falls back to R.string.picker_done when unset and stores it, so later calls skip the check.
     */
    public int getDoneTextRes(){
        if(mDoneTextRes == 0)
            mDoneTextRes = R.string.picker_done;
        return mDoneTextRes;
    }

    public int getMaxVideoSecond() {
        return mMaxVideoSecond;
    }

    public  int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    public int getPictureMaxCount() {
        return mPictureMaxCount;
    }

    public boolean isOnlyVideo() {
        return isOnlyVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isNeedOriginal(){ return mNeedOriginal; }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public Class<? extends IExtItemBinder> getExtItemBinder() {
        return mExtItemBinder;
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance, and build() returns the same
         * object. Setters called after build() therefore still change the config that was
         * returned.
         */
        private PickerConfig mPickerConfig;

        public Builder() {
            mPickerConfig = new PickerConfig();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setVideo(boolean isVideo) {
            mPickerConfig.isVideo = isVideo;
            return this;
        }

        public Builder setOnlyVideo(boolean onlyVideo) {
            this.mPickerConfig.isOnlyVideo = onlyVideo;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.mPickerConfig.mMaxCount = maxCount;
            return this;
        }

        public Builder setVideoMaxCount(int videoMaxCount) {
            this.mPickerConfig.mVideoMaxCount = videoMaxCount;
            return this;
        }

        public Builder setPictureMaxCount(int pictureMaxCount) {
            this.mPickerConfig.mPictureMaxCount = pictureMaxCount;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            this.mPickerConfig.mNeedOriginal = needOriginal;
            return this;
        }

        public Builder setShowCamera(boolean isShowCamera) {
            this.mPickerConfig.isShowCamera = isShowCamera;
            return this;
        }

        public Builder setChooseImages(ArrayList<String> images) {
            this.mPickerConfig.selectImages = images;
            return this;
        }

        public Builder setCannotSelectImages(ArrayList<String> images) {
            this.mPickerConfig.cannotSelectImages = images;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean selectImagesOriginal) {
            this.mPickerConfig.isSelectImagesOriginal = selectImagesOriginal;
            return this;
        }

        public Builder setDoneTextRes(@StringRes int doneTextRes){
            this.mPickerConfig.mDoneTextRes = doneTextRes;
            return this;
        }

        public Builder setExtItemBinder(Class<? extends IExtItemBinder> extItemBinder) {
            // The binder class is checked by Precondition before it is stored.
            Precondition.checkNotNull(extItemBinder, "Class of ExtItemBinder cannot be null.");
            this.mPickerConfig.mExtItemBinder = extItemBinder;
            return this;
        }

        /**
         * 设置视频时长上限
         * @param secondTime 视频时长，单位：秒，必须大于 0
         */
        public Builder setMaxVideoSecond(int secondTime){
            // Zero or a negative value is rejected with IllegalArgumentException, and the previous
            // value stays (600 unless set earlier).
            if(secondTime <=0)
                throw new IllegalArgumentException("maxVideoSecond \u5fc5\u987b\u5927\u4e8e 0 ");
            this.mPickerConfig.mMaxVideoSecond = secondTime;
            return this;
        }

        public PickerConfig build() {
            // Example: setPictureMaxCount(6) and setVideoMaxCount(3) give mMaxCount 9, replacing
            // any setMaxCount value. If either limit is left at -1, mMaxCount keeps what
            // setMaxCount stored, and getMaxCount turns 0 into 9.
            if (mPickerConfig.mPictureMaxCount != -1 && mPickerConfig.mVideoMaxCount != -1) {
                mPickerConfig.mMaxCount = mPickerConfig.mPictureMaxCount + mPickerConfig.mVideoMaxCount;
            }
            return mPickerConfig;
        }
    }

}
