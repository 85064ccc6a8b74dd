package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An emotion group (package): its id, folder, name, type, the extension of its thumbnails, its
 * tab image and its emotions by code. Where its files are is told by its file strategy.
 */
public class Group {

    private final IFileStragedy mFileStragedy;
    /**
     * Insertion order keeps the emotions in the order of the config's array. A repeated code
     * replaces the earlier emotion but keeps the earlier place.
     */
    private final Map<String, Emotion> mEmotions = new LinkedHashMap<String, Emotion>();
    private String mId;
    private String mDirName;
    private String mGroupName;
    private int mType;
    private String mThumbExt;
    private String mSelectedImg;
    private long mCreateTime;

    public Group(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    /** @return the address of a file of the group's folder, as an image loader reads it */
    public String getFileUri(Context context, String fileName) {
        // The strategy decides how the folder name is used: the collection and downloaded
        // strategies ignore it.
        return mFileStragedy.getFileUri(context, mDirName, fileName);
    }

    public Map<String, Emotion> getEmotions() {
        // The live map, not a copy, so changes to it change the group.
        return mEmotions;
    }

    public void addEmotion(Emotion emotion) {
        mEmotions.put(emotion.getId(), emotion);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getDirName() {
        return mDirName;
    }

    public void setDirName(String dirName) {
        mDirName = dirName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getThumbExt() {
        return mThumbExt;
    }

    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    public String getSelectedImg() {
        // Null when the config names no tab image.
        return mSelectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        mSelectedImg = selectedImg;
    }

    public long getCreateTime() {
        // 0 when the config has no create_time.
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
