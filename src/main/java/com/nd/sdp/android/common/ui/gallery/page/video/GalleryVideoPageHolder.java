/*
 * Drives one gallery page from thumbnail to video playback. bindData resets the page and loads the
 * cover image. Tapping the circle button, or the delayed auto-start that onEnter posts, fetches a
 * play URI through getPlayUri on an io thread while onProgress fills the progress bar.
 * onFinishFetch then stores the URI and checks the control checkbox, and its listener starts
 * playback. The checkbox is the one switch between playing and paused. Completion, scrolling away,
 * the activity stopping and the exit animation all return the page to the thumbnail state, while
 * onScroll and recycle cancel pending work.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoImageView;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoView;
import com.nd.sdp.android.common.ui.gallery.page.video.view.VideoResourceView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IEntranceCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IFinishCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class GalleryVideoPageHolder<T extends GalleryVideo>
        extends ExtendablePageHolder<T>
        implements IEntranceCapability,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        MediaPlayer.OnCompletionListener,
        IGalleryVideoLoader.Callback,
        IFinishCapability {

    /**
     * Obtained once from the manager for this context and reused for every thumbnail this holder
     * loads.
     */
    private GalleryImageLoader mGalleryImageLoader;
    protected GalleryVideoView mGalleryVideoView;
    protected VideoResourceView mVideoView;
    protected GalleryVideoImageView mVideoThumbImage;
    protected ImageView mCirclePlayImage;
    protected ProgressBar mDownloadProgressBar;
    /**
     * Its checked state is the play/pause switch. CompoundButton only calls onCheckedChanged when
     * the state actually changes, so setChecked(false) on an unchecked box does nothing.
     */
    private CheckBox mControlPlayBtn;
    protected LinearLayout mControlPlayLayout;
    /**
     * Subscription of the latest getPlayUri request. It is null until the first fetch and is not
     * cleared after unsubscribing.
     */
    private Subscription mSubscribe;
    /**
     * Set by bindData. onEnter, startFetch and the gesture callbacks read it, so a page must be
     * bound before it is entered or tapped.
     */
    protected T mGalleryVideo;
    /**
     * Non-null while an auto-start tap is pending. The runnable clears it when it runs, and
     * recycle clears it after removing the runnable.
     */
    private Runnable mAutoStartCallback;

    /**
     * The order matters: the views must be looked up in initViews before initEvents attaches
     * listeners to them.
     */
    public GalleryVideoPageHolder(@NonNull final View itemView, final ViewGroup container) {
        super(itemView);
        initParams();
        initViews(container);
        initEvents();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initParams() {
        Context context = itemView.getContext();
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(context).getGalleryImageLoader();
    }

    private void initViews(final ViewGroup container) {
        mGalleryVideoView = (GalleryVideoView) itemView.findViewById(R.id.view_gallery_video);
        mVideoView = (VideoResourceView) itemView.findViewById(R.id.view_gallery_video_res);
        mVideoThumbImage = (GalleryVideoImageView) itemView.findViewById(R.id.iv_gallery_video_thumbnail);
        mGalleryVideoView.setThumbView(mVideoThumbImage);
        mCirclePlayImage = (ImageView) itemView.findViewById(R.id.iv_gallery_video_circle);
        mDownloadProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_gallery_video_progress);
        mControlPlayLayout = (LinearLayout) itemView.findViewById(R.id.layout_media_control);
        mControlPlayBtn = (CheckBox) itemView.findViewById(R.id.cb_media_control);

        // Only a ViewPager container is wired in, which lets horizontal swipes on the thumbnail
        // reach the pager instead of staying with the gesture controller.
        if (container instanceof ViewPager) {
            mVideoThumbImage.getController().enableScrollInViewPager((ViewPager) container);
        }
        // 关闭平移、双击和缩放，开启退出手势。
        mVideoThumbImage.getController()
                .getSettings()
                .setPanEnabled(false)
                .setDoubleTapEnabled(false)
                .setZoomEnabled(false)
                .setExitEnabled(true);

        // Waits for the first pre-draw after the container has a non-zero height. If the container
        // is as tall as the root view, it adds navigation-bar margins to the control bar and
        // progress bar. The listener then removes itself, so this check runs only once.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onPreDraw() {
                if (container.getHeight() != 0) {
                    if (container.getHeight() == container.getRootView().getHeight()) {
                        DecorUtils.marginForNavBar(mControlPlayLayout);
                        DecorUtils.marginForNavBar(mDownloadProgressBar);
                    }
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the current draw pass, so a frame is not drawn before
                // the margins are applied.
                return false;
            }
        });
    }

    private void initEvents() {
        mControlPlayBtn.setOnCheckedChangeListener(this);
        mCirclePlayImage.setOnClickListener(this);
        mVideoView.setOnCompletionListener(this);
        // When the hosting activity stops, resetViews unchecks the control box, which pauses a
        // playing video and shows the thumbnail again.
        mGalleryVideoView.setVideoActivityLifecycleCallback(new GalleryVideoView.VideoActivityLifecycleCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                resetViews();
            }
        });
    }

    /**
     * While the thumbnail is showing, the enter and exit animations track it; otherwise they track
     * the video surface.
     */
    @Override
    public View getTrackView() {
        //绘制进场和退场动画
        return mVideoThumbImage != null && mVideoThumbImage.isShown() ? mVideoThumbImage : mVideoView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Gestures are detected only on the thumbnail view. Only confirmed single taps, long
        // presses and double taps are forwarded, together with the bound item and its adapter
        // position. With a null listener, the boolean callbacks return false so the event is not
        // consumed.
        mVideoThumbImage.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDown(@NonNull MotionEvent event) {
                //nothing to do
            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {
                //nothing to do
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                return onGestureListener != null &&
                        onGestureListener.onSingleTapConfirmed(mVideoThumbImage, mGalleryVideo, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                if (onGestureListener != null) {
                    onGestureListener.onLongPress(mVideoThumbImage, mGalleryVideo, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                return onGestureListener != null &&
                        onGestureListener.onDoubleTap(mVideoThumbImage, mGalleryVideo, getAdapterPosition());
            }
        });
    }

    @Override
    public void onScroll() {
        // Cancels an in-flight fetch. Because of this, its error handler does not run and the
        // progress bar is hidden here instead. Unchecking pauses playback only if the box was
        // checked.
        super.onScroll();
        if (mSubscribe != null)
            mSubscribe.unsubscribe();
        mDownloadProgressBar.setProgress(0);
        setViewVisibility(mDownloadProgressBar, View.GONE);
        mControlPlayBtn.setChecked(false);
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(T galleryVideo) {
        // A recycled holder may still show the previous item's state, so the page is reset and the
        // stored video URI cleared. Clearing the URI makes the next circle tap fetch again.
        resetViews();
        mGalleryVideo = galleryVideo;
        mGalleryVideoView.setVideoURI(null);
        String path = mGalleryVideo.thumbnailUri == null ? null : mGalleryVideo.thumbnailUri.getPath();
        // The cover is loaded only when the thumbnail URI has a non-empty path. Otherwise the
        // thumbnail view is left as is.
        if (!TextUtils.isEmpty(path))  //是否存在缩略图
            loadVideoThumbnail(mGalleryVideo.thumbnailUri);//显示视频封面
        ViewPositionAnimator positionAnimator = mVideoThumbImage.getPositionAnimator();
        // A new listener is added to the thumbnail's animator on each bind.
        positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                if (position == positionAnimator.getToPosition() && isLeaving) {//绘制退场动画之前，隐藏视频信息
                    mGalleryVideoView.pause();
                    mVideoThumbImage.setShown(true);
                    mGalleryVideoView.goneVideoView();
                    setViewVisibility(mCirclePlayImage, View.GONE);
                    setViewVisibility(mDownloadProgressBar, View.GONE);
                    setViewVisibility(mControlPlayLayout, View.INVISIBLE);
                }
            }
        });
    }

    protected void autoStart() {
        autoStart(null);
    }

    /**
     * Reuses the pending runnable if one exists. The runnable performs a click on the circle
     * button, so auto-start follows the same onClick path as a user tap. A null delay posts the
     * tap to the next message-loop turn; onEnter passes 200L, so the tap fires about 200 ms after
     * the page is entered.
     */
    private void autoStart(Long delay) {
        if (mAutoStartCallback == null) {
            mAutoStartCallback = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mCirclePlayImage.performClick();
                    mAutoStartCallback = null;
                }
            };
        }
        if (delay != null) {
            mCirclePlayImage.postDelayed(mAutoStartCallback, delay);
        } else {
            mCirclePlayImage.post(mAutoStartCallback);
        }
    }

    /**
     * Restores the idle look: thumbnail and circle visible, progress hidden and cleared, control
     * bar invisible but still taking up its space. Unchecking goes through pauseVideo only if the
     * box was checked.
     */
    private void resetViews() {
        mDownloadProgressBar.setProgress(0);
        mVideoThumbImage.setShown(true);
        setViewVisibility(mCirclePlayImage, View.VISIBLE);
        setViewVisibility(mDownloadProgressBar, View.GONE);
        setViewVisibility(mControlPlayLayout, View.INVISIBLE);
        mControlPlayBtn.setChecked(false);
    }

    @Override
    public void recycle() { // 解绑资源
        // Cancels the fetch and any pending auto-start tap; playback itself is not stopped here.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        if (mAutoStartCallback != null) {
            mCirclePlayImage.removeCallbacks(mAutoStartCallback);
            mAutoStartCallback = null;
        }
    }

    @Override
    public FrameLayout getContainer() {
        // The cast requires the root view of the inflated page layout to be a FrameLayout.
        return (FrameLayout) itemView;
    }

    private void loadVideoThumbnail(Uri thumbnailUri) {
        // The load callbacks do nothing, so a failed cover load leaves the thumbnail view
        // unchanged with no retry or error shown.
        mGalleryImageLoader.loadImage(thumbnailUri, thumbnailUri, true, false, mVideoThumbImage, new GalleryImageLoader.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_gallery_video_circle) {
            // If a URI was already fetched, checking the box resumes playback without a new fetch.
            // If the video is already playing, the tap is ignored.
            if (mGalleryVideoView.getVideoURI() != null) { //已获取到视频地址
                if(!mGalleryVideoView.isPlaying())
                    mControlPlayBtn.setChecked(true);
            } else {
                onFetchVideo(v);
            }
        }
    }

    protected void onFetchVideo(final View v) {
        // Hides the circle so it cannot be tapped again while the fetch runs. Subclasses can
        // override this to change what happens before fetching.
        setViewVisibility(mCirclePlayImage, View.GONE);
        startFetch(v);
    }

    protected void startFetch(final View v) {
        // The subscription is kept so onScroll and recycle can cancel it. Errors are printed,
        // and the circle button shows again after a failure.
        mSubscribe = mGalleryVideo.getPlayUri(v.getContext(), GalleryVideoPageHolder.this).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Uri>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Uri uri) {
                onFinishFetch(uri);
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mDownloadProgressBar.setProgress(0);
                setViewVisibility(mDownloadProgressBar, View.GONE);
                setViewVisibility(mCirclePlayImage, View.VISIBLE);
            }
        });
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Every play and pause goes through this listener. This includes the programmatic
        // setChecked calls in onClick, onFinishFetch, onScroll, resetViews and onCompletion.
        if (isChecked) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    protected void pauseVideo() {
        // Sets visibility directly instead of through setViewVisibility.
        mCirclePlayImage.setVisibility(View.VISIBLE);
        mGalleryVideoView.pause();
    }

    protected void playVideo() {
        setViewVisibility(mCirclePlayImage, View.GONE);
        // The control bar becomes visible and the download bar is hidden before playback starts.
        setViewVisibility(mControlPlayLayout, View.VISIBLE);
        setViewVisibility(mDownloadProgressBar, View.GONE);
        mGalleryVideoView.start();
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Returns to the thumbnail state. The box is still checked at this point, so unchecking
        // runs pauseVideo, which also shows the circle.
        mGalleryVideoView.complete();
        mGalleryVideoView.goneVideoView();
        mControlPlayBtn.setChecked(false);
        mVideoThumbImage.setShown(true);
        setViewVisibility(mCirclePlayImage, View.VISIBLE);
    }

    private void setViewVisibility(final View view, final int visibility) {
        // Skips setVisibility when the view already has the requested visibility.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onProgress(final long total, final long progress) {
        // Shows the bar on the first update. Both values are cast to int, so they map correctly
        // only up to Integer.MAX_VALUE. Example: total 5,000,000 and progress 1,250,000 draw a
        // quarter-full bar.
        setViewVisibility(mDownloadProgressBar, View.VISIBLE);
        mDownloadProgressBar.setMax((int) total);
        mDownloadProgressBar.setProgress((int) progress);
    }

    public void onFinishFetch(final Uri uri) {
        mGalleryVideoView.setVideoURI(uri);
        // Checking the box triggers playVideo through onCheckedChanged. If it is already checked,
        // nothing starts.
        mControlPlayBtn.setChecked(true);
    }

    @Override
    public void onEnter() {
        // Reads the bound item, so bindData must have run before the page is entered.
        if (mGalleryVideo.isAutoStart()) {
            autoStart(200L);
        }
    }

    @Override
    public void prepairBeforeFinishTransition() {
        // When the thumbnail is not in its shown state, it is hidden completely so it does not
        // appear over the video during the finish transition.
        if (!mVideoThumbImage.isShown()) { //退出转场
            mVideoThumbImage.setVisibility(View.GONE);
        }
    }
}
