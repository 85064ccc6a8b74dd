package com.nd.android.social.mediaRecorder.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera checks and settings for the recorder: is there a camera, can it be opened, has it a
 * flash, how to turn the preview, and which preview size fits a wanted video size.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static boolean checkIsHasCamera(Context context) {
        // Both the declared feature and at least one camera that the Camera API counts are needed.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && Camera.getNumberOfCameras() > 0;
    }

    /** Opens and closes the first camera: false when another app holds it or it cannot be opened. */
    public static boolean checkIsCameraValid() {
        Camera camera = null;
        try {
            // Index 0 is the first camera the API lists, which need not be the back one.
            camera = Camera.open(0);
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Releasing at once frees the camera, so the recorder can open it afterwards.
                camera.release();
            }
        }
    }

    public static boolean checkIsFlashLightValid(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Turns the preview to follow the screen's rotation, mirrored for a front camera. */
    public static void setCameraDisplayOrientation(Activity activity, Camera.CameraInfo info, Camera camera) {
        if (camera == null || info == null) {
            return;
        }
        // Without an activity, the screen is taken as unrotated.
        int rotation = activity == null ? Surface.ROTATION_0
                : activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_0 to ROTATION_270 are 0 to 3, so this gives 0, 90, 180 or 270.
        int degrees = rotation * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored. For example, orientation 270 and rotation 90 give (360
            // - 0) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // For example, orientation 90 and rotation 90 give (90 - 90 + 360) % 360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The supported size whose ratio is nearest to width:height, and of those the one whose height
     * is nearest to the wanted height; null when there are no sizes.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // A height of zero or less would divide by zero in the target ratio.
        if (sizes == null || sizes.isEmpty() || height <= 0) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Null sizes and sizes with zero height are skipped, since their ratio cannot be
            // taken.
            if (size == null || size.height <= 0) {
                continue;
            }
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - height);
            // Ratios within 0.01 count as equal, and then the nearer height wins. For example, for
            // 16:9 at height 720, 1920x1080 and 1280x720 tie on ratio, and 1280x720 is chosen.
            if (ratioDiff < bestRatioDiff - 0.01
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                optimalSize = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return optimalSize;
    }
}
