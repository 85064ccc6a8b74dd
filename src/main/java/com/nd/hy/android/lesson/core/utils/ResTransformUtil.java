/*
 * Builds a download ResourceVo from a player PlatformResource by copying four fields (resource id,
 * uuid, title and type) into a new object; every other ResourceVo field keeps its default.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.lesson.core.download.ResourceVo;
import com.nd.hy.android.lesson.core.model.PlatformResource;

/** Turns the players' resources into the downloads' resources. */
public final class ResTransformUtil {

    private ResTransformUtil() {
    }

    /**
     * A null resource throws at the first getter.
     */
    public static ResourceVo mapToResourceVo(PlatformResource platformResource) {
        ResourceVo resourceVo = new ResourceVo();
        resourceVo.setResourceId(platformResource.getResourceId());
        resourceVo.setUuid(platformResource.getUuid());
        resourceVo.setTitle(platformResource.getTitle());
        resourceVo.setType(platformResource.getType());
        return resourceVo;
    }
}
