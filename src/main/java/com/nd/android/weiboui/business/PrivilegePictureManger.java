package com.nd.android.weiboui.business;

import com.nd.android.weiboui.activity.MicroblogPhotoPickerActivity;

/**
 * The multi-picture privilege: a user who holds it may pick up to {@link #MAX_PRIVILEGE_PIC_NUM}
 * pictures and arrange them by a layout template. The privilege is granted by the privilege
 * service (the reward center), which this build does not hold, so nobody holds it here.
 */
public enum PrivilegePictureManger {
    INSTANCE;

    /** The most pictures a privileged user may pick. */
    public static final int MAX_PRIVILEGE_PIC_NUM = 30;

    /** Whether the picker still has to tell a privileged user that they hold the privilege. */
    public static boolean SHOW_USER_PRIVILEGE_PERMISSION_HINT = true;

    /** Whether the picker still has to tell a privileged user about the layout templates. */
    public static boolean SHOW_USER_PRIVILEGE_TEMPLATE_HINT = true;

    private MicroblogPhotoPickerActivity photoPickerActivity;

    /** Whether the signed-in user holds the multi-picture privilege: only the privilege service can say so. */
    public static boolean isPrivilegeMultiPicEnable() {
        // Always false in this build, whatever the user; changing that is the privilege service's
        // job.
        return false;
    }

    /** The picker that opened the privilege publish page, which hands its result back through it. */
    public MicroblogPhotoPickerActivity getPhotoPickerActivityReference() {
        return photoPickerActivity;
    }

    /**
     * Passing null unregisters the picker; the publish page then closes without handing anything
     * back.
     */
    public void setPhotoPickerActivityReference(MicroblogPhotoPickerActivity activity) {
        photoPickerActivity = activity;
    }
}
