package com.nd.schoollife.ui;

import android.text.TextUtils;

import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.smartcan.content.CsManager;

/**
 * Download addresses of the forum's attachments on the content service.
 */
public final class AttachPathHelper {

    private AttachPathHelper() {
    }

    /** The list thumbnail of a picture (160 px). */
    public static String smallSizeUrl(String dentryId) {
        // 160 px is the size asked of the content service. getThumbPath and getThumbUrl answer
        // this same address.
        return CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    /** The picture as the browser shows it (480 px). */
    public static String normalSizeUrl(String dentryId) {
        // 480 px. getImageUrl answers this same address.
        return CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_480);
    }

    /** The thumbnail the gallery shows while a picture loads (160 px). */
    public static String getThumbPath(String dentryId) {
        return smallSizeUrl(dentryId);
    }

    /** The picture as it was sent (no size asked). */
    public static String getOriginalPath(String dentryId) {
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }

    /** A picture's address in a post's list or page (the 480 px size). */
    public static String getImageUrl(String dentryId) {
        return normalSizeUrl(dentryId);
    }

    /** A picture's thumbnail (160 px). */
    public static String getThumbUrl(String dentryId) {
        return smallSizeUrl(dentryId);
    }

    /** A picture as it was sent. */
    public static String getOriginImageUrl(String dentryId) {
        return getOriginalPath(dentryId);
    }

    /**
     * The content-service address of a video attachment (isVideo), or of its cover picture.
     */
    public static String getAttachUrl(AttachInfo attachInfo, boolean isVideo) {
        if (attachInfo == null) {
            // A null attachment gives an empty address rather than null.
            return "";
        }
        // A video is fetched as sent, with no size. A cover picture is fetched at 480 px, by its
        // image id.
        return isVideo ? getOriginalPath(attachInfo.getVideoId()) : normalSizeUrl(attachInfo.getImageId());
    }

    /**
     * Where a video attachment (isVideo), or its cover picture, is read from: the file on the
     * device while the post is not sent, else the content service.
     */
    public static String getAttachPath(AttachInfo attachInfo, boolean isVideo) {
        if (attachInfo == null) {
            return "";
        }
        // For a cover, the local file is the video's thumbnail.
        String local = isVideo ? attachInfo.getVideoLocalPath() : attachInfo.getVideoThumbLocalPath();
        // A null or empty local path falls back to the content service, which is the case once a
        // post is sent.
        return TextUtils.isEmpty(local) ? getAttachUrl(attachInfo, isVideo) : local;
    }

    /** {@link #getAttachPath}, as the post rows name it. */
    public static String getVideoPath(AttachInfo attachInfo, boolean isVideo) {
        return getAttachPath(attachInfo, isVideo);
    }

    /** The name a video attachment is shown and kept under: its content-service id, as an mp4 file. */
    public static String getAttachName(AttachInfo attachInfo) {
        // Only the video id is used, whatever the attachment holds.
        return attachInfo == null ? "" : attachInfo.getVideoId() + ".mp4";
    }

    /** {@link #getAttachName}, as the post rows name it. */
    public static String getVideoMeta(AttachInfo attachInfo) {
        return getAttachName(attachInfo);
    }
}
