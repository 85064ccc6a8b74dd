package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.net.Uri;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.utils.CmpLaunchUtil;
import com.nd.smartcan.appfactory.AppFactory;

/** Opens the players of a business course's resources that live in other components. */
public final class ActivityLaunchUtil {

    private ActivityLaunchUtil() {
    }

    /** The live lesson of the resource (its "room_id"), for the user. */
    public static void launchLivePlayer(Context context, PlatformCourseInfo courseInfo, PlatformResource resource, String userId) {
        // The resource's "room_id" must be a String or the cast throws. Every value is URL-encoded
        // before it joins the link.
        AppFactory.instance().goPage(context, CmpLaunchUtil.LIVE_DETAIL
                + "?bid=" + Uri.encode((String) resource.getExData().get("room_id"))
                + "&course_id=" + Uri.encode(courseInfo.getCourseId())
                + "&resource_id=" + Uri.encode(resource.getResourceId())
                + "&user_id=" + Uri.encode(userId));
    }
}
