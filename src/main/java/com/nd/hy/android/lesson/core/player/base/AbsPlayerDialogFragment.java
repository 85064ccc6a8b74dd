/*
 * Hosts a CoursePlayer widget for one course resource and acts as its container and delegate.
 * Fields marked @Restore are read from the arguments bundle under the BK_* keys. On first creation
 * the fragment finds the player, registers itself in CoursePlayerLauncher's static weak reference
 * and calls start(null). That call prepares the player, applies the full-screen state, opens the
 * resource at mLocation and tells the course study expander that the resource was opened. finish
 * and finishSilence both post a sticky close event and remove the fragment, while the full-screen
 * hooks toggle the window flag and broadcast the change.
 */
package com.nd.hy.android.lesson.core.player.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.ResourceType;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public abstract class AbsPlayerDialogFragment extends BaseCourseFragment implements ICoursePlayerContainer {
    public static final String BK_COURSE = "course";
    public static final String BK_RESOURCE = "resource";
    public static final String BK_LOCATION = "location";
    public static final String BK_FULL_SCREEN = "fullScreen";
    public static final String BK_AUTO_FULLSCREEN = "autoFullScreen";
    public static final String BK_MIN_WIDTH = "width";
    public static final String BK_MIN_HEIGHT = "height";
    public static final String BK_PLUGIN_PATH = "pluginPath";
    public static final String BK_USER_ID = "userId";
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_EXERCISE_PLAYER = "exercisePlayer";


    @Restore(BK_PLUGIN_PATH)
    protected String mPluginPath;
    @Restore(BK_USER_ID)
    protected String mUserId;

    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;

    protected CoursePlayer mCoursePlayer;
    protected boolean mFinishSilence;

    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;

    /**
     * -1 means no stored position; the two-argument open passes -1 as well.
     */
    @Restore(BK_LOCATION)
    protected long mLocation = -1;

    protected WeakReference<ViewGroup> mContainerWeakRef;
    @Restore(BK_AUTO_FULLSCREEN)
    protected boolean mIsAutoFullScreen;
    protected String mTag;
    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;
    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;
    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;
    @Restore(BK_EXERCISE_PLAYER)
    protected Class<? extends Fragment> mExercisePlayer;
    protected View mPlayerBackground;
    /**
     * Static, so the counter is shared by every instance; pre-increment from 1 makes the first tag
     * "AbsPlayerDialogFragment2", the next "AbsPlayerDialogFragment3".
     */
    private static int sIndex = 1;

    public AbsPlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the tag once per instance and then always returns the cached value, so repeated calls
     * on one fragment agree.
     */
    public String generateTag() {
        if (mTag == null) {
            mTag = AbsPlayerDialogFragment.class.getSimpleName() + (++sIndex);
        }
        return mTag;
    }

    /**
     * Removal happens only while attached to a fragment manager, and commitAllowingStateLoss lets
     * it run after state has been saved. Unless finishSilence set mFinishSilence, the background
     * is hidden and the launcher's static reference is cleared, so this fragment is no longer
     * reachable as the current container.
     */
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!mFinishSilence) {
            if (mPlayerBackground != null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_course_player;
    }


    /**
     * The player is stopped before being reconfigured. mCoursePlayer, mPlatformResource and
     * mPlatformCourseInfo must already be set, since each is dereferenced here.
     */
    protected void readyPlayer() {
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(AbsPlayerDialogFragment.this)
                .setResourceType(mPlatformResource.getType());
        mCoursePlayer.setCover(mPlatformCourseInfo.getImageUrl());
        mCoursePlayer.setScaleType(mScaleType);

        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setUserId(mUserId);

        mCoursePlayer.setExercisePlayer(mExercisePlayer);
        mCoursePlayer.ready();
    }

    protected void open(PlatformCourseInfo platformCourseInfo, PlatformResource platformResource) {
        open(platformCourseInfo, platformResource, -1);
    }

    /**
     * The background view is shown only once a resource has actually been opened;
     * dismissAllowingStateLoss hides it again.
     */
    protected void open(PlatformCourseInfo platformCourseInfo, PlatformResource platformResource, long location) {
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(platformCourseInfo, platformResource, location));

        if (mPlayerBackground != null) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFirstCreateView(ViewGroup container) {
        // Held weakly so the fragment does not keep the parent view group alive.
        mContainerWeakRef = new WeakReference<>(container);
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Order matters: the player must be found and registered before start(null), which uses
        // the fields already restored from the arguments.
        mCoursePlayer = (CoursePlayer) findViewCall(R.id.cp_course_player);
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);
        View coverView = findViewCall(R.id.v_course_player_cover);
        mCoursePlayer.setCoverView(coverView);

        start(null);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returning the child manager nests any fragments the player adds inside this fragment.
        return getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void start(Bundle bundle) {

        // With a new bundle, the arguments are replaced wholesale and the annotated fields are
        // reloaded from it before the player is prepared; a null bundle keeps the current values.
        if (bundle != null) {
            getArguments().clear();
            getArguments().putAll(bundle);
            RestoreUtil.loadState(bundle, this);
        }
        readyPlayer();

        setFullScreen(mIsFullScreen);

        open(mPlatformCourseInfo, mPlatformResource, mLocation);


        // The expander is found through a MethodBridge key and then fetched from its plugin. Any
        // failure along that chain is caught and printed, so playback already started is not
        // affected.
        try {
            CourseStudyExpander courseStudyExpander = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
            PluginApplication<CourseStudyExpander> expanderPluginApplication = (PluginApplication<CourseStudyExpander>) PluginServices.getInstance().getPluginApplication(courseStudyExpander.getAppId());
            CourseStudyExpander expander = expanderPluginApplication.getPluginContext().get();
            expander.onResourceAction(OnResourceListener.Action.OPEN, mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void stop() {
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
        }
    }



    @Override
    public void finish() {
        if (getActivity() != null) {
            // Forces portrait and clears the full-screen flag before closing.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mIsFullScreen = false;
        // Sticky, so subscribers that register later still receive the closed resource.
        EventBus.postEventSticky("com.nd.hy.android.platform.course.OnCloseResource", this.mPlatformResource);

        dismissAllowingStateLoss();

    }

    @Override
    public void finishSilence() {
        // Set before dismissing, so dismissAllowingStateLoss skips hiding the background and
        // resetting the launcher reference.
        mFinishSilence = true;
        EventBus.postEventSticky("com.nd.hy.android.platform.course.OnCloseResource", this.mPlatformResource);

        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes can arrive before the player view is found or after the fragment
        // is detached.
        if (mCoursePlayer == null || getActivity() == null) {
            return;
        }


        setFullScreen(mIsFullScreen);
    }


    public boolean isOrientationLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onBackPressed() {
    }

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }

    protected void onEnterFullScreen() {
        if (mPlatformResource != null) {
            ResourceType resourceType = mPlatformResource.getType();

            // Only the two video types hide the status bar; every resource type still posts the
            // full-screen event.
            if (resourceType == ResourceType.LESSON_VIDEO
                    || resourceType == ResourceType.LESSON_NDR_VIDEO) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", true);

    }

    protected void onExitFullScreen() {

        // Cleared regardless of resource type; clearing a flag that was never added leaves the
        // window unchanged.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", false);

    }
}
