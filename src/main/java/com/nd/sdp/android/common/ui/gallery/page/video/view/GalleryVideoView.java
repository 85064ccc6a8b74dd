/*
 * Combines a video resource view, its progress bar and an optional thumbnail into one playback
 * widget. The constructor inflates the layout and wires the progress bar to the video view, and
 * start, pause and complete drive both together. When the player is prepared, the bar is
 * refreshed, and once the first video frame renders the thumbnail is hidden. A caller-supplied
 * lifecycle callback is wrapped so it only hears events from activities of the hosting activity's
 * class. The wrapper is registered with the Application while this view is attached to a window.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 视频播放
 */
public class GalleryVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener {
    /**
     * The Activity found by unwrapping the constructor context. When no Activity is in the chain
     * it is null, and lifecycle registration is then skipped.
     */
    private final Activity mActivity;
    private VideoResourceView mVideoView;
    private MediaProgressView mProgressBar;
    /**
     * The last Uri passed to setVideoURI, used to skip reloading the same object.
     */
    private Uri mVideoUri;
    /**
     * An optional thumbnail overlay, hidden when video rendering starts; it may stay null.
     */
    private GalleryVideoImageView mThumbView;

    /**
     * The wrapper registered with the Application; it is null until
     * setVideoActivityLifecycleCallback is called.
     */
    private GalleryActivityLifecycleCallback mVideoActivityLifecycleCallback;

    public GalleryVideoView(Context context) {
        this(context, null);
    }

    public GalleryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = contextWrapperToActivity(context);
        initViews();
        initEvents();
    }

    @Nullable
    public static Activity contextWrapperToActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper)context;
            return contextWrapperToActivity(contextWrapper.getBaseContext());
        } else {
            return null;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.common_ui_gallery_video_view, this, true);

        mVideoView = (VideoResourceView) this.findViewById(R.id.view_gallery_video_res);

        mProgressBar = (MediaProgressView) this.findViewById(R.id.view_gallery_progress);
        // The video view is the IMediaResource the bar reads position and duration from. That
        // first read may happen before any media is loaded, hence the second call in onPrepared.
        mProgressBar.initData(mVideoView);

        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);

    }

    private void initEvents() {
        mVideoView.setOnPreparedListener(this);
        // Returning true reports the error as handled, per the MediaPlayer.OnErrorListener
        // contract; nothing else is done with it.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }

    /**
     * 设置视频Uri
     *
     * @param uri Uri
     */
    public void setVideoURI(Uri uri) {
        // Compares references: passing the same Uri object again does nothing, while an equal but
        // separate object reloads the player.
        if ((null == mVideoUri) || (mVideoUri != uri)) {
            mVideoUri = uri;
            mVideoView.setVideoURI(uri);
        }
    }

    /**
     * 获取视频VideoUri
     *
     * @return VideoUri
     */
    public Uri getVideoURI() {
        return mVideoUri;
    }

    /**
     * 开始播放视频
     */
    public void start() {
        // The guard keeps a second call during playback from restarting the progress timer. The
        // video view is made visible because goneVideoView may have hidden it.
        if (!mVideoView.isPlaying()) {
            mVideoView.setVisibility(VISIBLE);
            mVideoView.start();
            mProgressBar.start();
        }
    }

    /**
     * 暂停播放视频
     */
    public void pause() {
        // Pausing only while playing keeps the player and the progress timer in step.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mProgressBar.pause();
        }
    }

    /**
     * 将视频设置为初始状态
     */
    public void complete() {
        // Posted to the video view's queue so the rewind and reset run on the main thread after
        // pending UI work. The bar's timer is cancelled and its left label and progress return to
        // zero.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.seekTo(0);
                mProgressBar.complete();
            }
        });
    }

    /**
     * 关闭VideoView的显示.
     */
    public void goneVideoView() {
        mVideoView.setVisibility(GONE);
    }


    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Re-reads duration and position now that the player knows them, so the bar's maximum and
        // right-hand time match the loaded media.
        this.mProgressBar.initData(this.mVideoView);

        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The thumbnail stays over the video until the player reports its first rendered
                // frame, so no blank frame shows in between. Returning true reports the info as
                // handled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (mThumbView != null) {
                        mThumbView.setShown(false);
                    }
                }

                return true;
            }
        });

    }

    /**
     * 设置缩略图视图
     *
     * @param thumbView 缩略图视图
     * @return GalleryVideoView
     */
    public GalleryVideoView setThumbView(GalleryVideoImageView thumbView) {
        mThumbView = thumbView;
        return this;
    }

    /**
     * 注册视频Activity的LifeCycle回调, 只回调与视频Acitvity相关的场景
     *
     * @param videoActivityLifecycleCallback Activity相关的LifeCycle回调
     * @return GalleryVideoView
     */
    public GalleryVideoView setVideoActivityLifecycleCallback(VideoActivityLifecycleCallback videoActivityLifecycleCallback) {
        // Each call builds a new wrapper. It is registered here only when a host Activity was
        // found.
        mVideoActivityLifecycleCallback = new GalleryActivityLifecycleCallback(videoActivityLifecycleCallback);

        if (this.mActivity != null) {
            mVideoActivityLifecycleCallback.setActivity(this.mActivity);
            Application application = this.mActivity.getApplication();
            // Unregistering first keeps this wrapper from being listed twice, which would deliver
            // every event twice.
            application.unregisterActivityLifecycleCallbacks(mVideoActivityLifecycleCallback);
            application.registerActivityLifecycleCallbacks(mVideoActivityLifecycleCallback);
        }

        return this;
    }

    /**
     * 视频Activity的LifeCycle回调
     */
    public static abstract class VideoActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        protected VideoActivityLifecycleCallback() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Filters Application-wide lifecycle events down to the video activity before forwarding them
     * to the wrapped callback, which may be null.
     */
    private static class GalleryActivityLifecycleCallback extends VideoActivityLifecycleCallback {
        private final VideoActivityLifecycleCallback mCallback;
        private Activity mActivity;

        GalleryActivityLifecycleCallback(VideoActivityLifecycleCallback callback) {
            this.mCallback = callback;
        }

        public GalleryActivityLifecycleCallback setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        private boolean isVideoActivity(Activity activity) {
            // Compares classes, not instances, so a second instance of the same Activity class
            // also passes. A null on either side fails.
            return this.mActivity != null && activity != null && this.mActivity.getClass().equals(activity.getClass());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivityCreated(activity, savedInstanceState);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivityStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivityPaused(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivityStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            super.onActivitySaveInstanceState(activity, outState);

            if (this.isVideoActivity(activity)) {
                if (this.mCallback != null) {
                    this.mCallback.onActivitySaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction is not forwarded. Instead, the wrapper removes itself from the
            // Application once an activity of the watched class is destroyed.
            if (this.isVideoActivity(activity)) {
                if (this.mActivity != null) {
                    this.mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows window attachment with the same unregister-then-register step, so a
        // view re-attached after detaching receives events again.
        if (this.mActivity != null && mVideoActivityLifecycleCallback != null) {
            Application application = this.mActivity.getApplication();
            application.unregisterActivityLifecycleCallbacks(this.mVideoActivityLifecycleCallback);
            application.registerActivityLifecycleCallbacks(this.mVideoActivityLifecycleCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.mActivity != null && mVideoActivityLifecycleCallback != null) {
            // Stops lifecycle delivery while the view is off the window.
            this.mActivity.getApplication().unregisterActivityLifecycleCallbacks(this.mVideoActivityLifecycleCallback);
        }
    }
}
