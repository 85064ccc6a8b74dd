package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;

/**
 * The recorder core of {@link RecorderTextureView}: it records as {@link CameraRecorderCore}
 * does, and once the preview runs it gives the texture view the preview's aspect ratio (the
 * frame is turned to portrait, so width and height swap).
 */
public class Camera2RecorderCore extends CameraRecorderCore {

    public interface Callback extends CameraRecorderCore.Callback {
    }

    private final Callback mCallback;

    public Camera2RecorderCore(Context context, Callback callback) {
        super(context, callback);
        mCallback = callback;
    }

    @Override
    public boolean startCameraPreview() {
        boolean result = super.startCameraPreview();
        if (result) {
            // Asked only after a successful start. A null view or an unknown size leaves the ratio
            // unchanged.
            RecorderTextureView textureView = mCallback.onStartCameraPreviewV23();
            int[] previewSize = getOptimalPreviewSize();
            if (textureView != null && previewSize != null) {
                // Width and height swap for portrait: a 1920x1080 preview gives the view a
                // 1080:1920 ratio.
                textureView.setAspectRatio(previewSize[1], previewSize[0]);
            }
        }
        return result;
    }
}
