package com.nd.hy.android.refactor.elearning.template.util;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The icon of an image type that a card template names: the drawable "ele_vtnew_ic_type_" plus
 * the type, 0 when the app has none.
 */
public final class ImageResource {

    private static final String PREFIX = "ele_vtnew_ic_type_";

    private ImageResource() {
    }

    /**
     * A blank type gives 0 without a lookup.
     */
    public static int getdrawable(String imageType) {
        if (StringUtil.isBlank(imageType)) {
            return 0;
        }
        // The type is trimmed and lower-cased: " Video " looks up ele_vtnew_ic_type_video.
        // getIdentifier gives 0 when there is no such drawable.
        return AppContextUtil.getContext().getResources().getIdentifier(PREFIX + imageType.trim().toLowerCase(),
                "drawable", AppContextUtil.getContext().getPackageName());
    }
}
