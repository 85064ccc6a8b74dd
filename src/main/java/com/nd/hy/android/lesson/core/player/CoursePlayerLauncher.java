package com.nd.hy.android.lesson.core.player;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.lesson.core.player.base.CoursePlayerDialogFragment;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.lang.ref.WeakReference;

/** Opens a course resource in the course player over the page, one player at a time. */
public final class CoursePlayerLauncher {

    /** The player open now; the player clears it when it closes. */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference;

    private CoursePlayerLauncher() {
    }

    /** Plays the resource from its start, closing the player open before. */
    public static void launch(FragmentActivity activity, PlatformCourseInfo courseInfo, PlatformResource resource) {
        // Held weakly so this static field does not keep a player alive; a collected one reads as
        // null and is skipped.
        ICoursePlayerContainer open = sCoursePlayerSoftReference == null ? null : sCoursePlayerSoftReference.get();
        if (open != null) {
            // Closed silently, leaving the page as it was before the new player covers it.
            open.finishSilence();
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(AbsPlayerDialogFragment.BK_COURSE, courseInfo);
        arguments.putSerializable(AbsPlayerDialogFragment.BK_RESOURCE, resource);
        // The user id is taken at launch, so the player works for the user signed in then.
        arguments.putString(AbsPlayerDialogFragment.BK_USER_ID, UCManagerUtil.getUserId());
        CoursePlayerDialogFragment player = new CoursePlayerDialogFragment();
        player.setArguments(arguments);
        // Added over the activity's content view under its own tag; commitAllowingStateLoss lets a
        // launch after onSaveInstanceState go through, though the player may then be lost if the
        // state is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, player, player.generateTag())
                .commitAllowingStateLoss();
    }
}
