/*
 * Drives a loading overlay for a video player plugin, showing a spinner, a status line and a cover
 * image while videos are checked, loaded and buffered. The checker callbacks run in order:
 * onCheckStart stores the list, onChecking records the current video and its position, and
 * onCheckEnd either shows the first rate text or reports failure. Load failures send an error
 * report, show a message and finish the player after three seconds through mExitHandler. A
 * category or quality change pauses playback, plays the first valid video in the new category, and
 * falls back to the old video if none is found. The inChangedQuality flag is shared by these paths
 * and blocks hide() while a switch is in progress.
 */
package com.nd.sdp.ele.android.video.plugins.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.common.util.ToastUtil;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoCateChangeListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoReloadListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.RateConvert;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;
import com.nd.sdp.ele.android.video.tools.VideoFormat;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OnContentLoadingPlugin extends VideoPlugin implements OnCheckerListener,
        OnVideoReloadListener, OnVideoCateChangeListener, OnShowFromErrorListener {

    private ImageView mLoading;
    private TextView mTvProgress;
    private Video mVideo;
    private List<Video> mVideoList;
    private ImageView mIvBlur;
    private ImageView mIvBg;
    private boolean inChangedQuality = false;

    /**
     * Finishes the player when message 0 arrives, which onError posts with a delay.
     * onBeforeAppDestroy removes message 0 so the player is not finished after teardown.
     * Exceptions from finish() are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getVideoPlayer().finish();
            } catch (Exception e) {
            }
        }
    };

    public OnContentLoadingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * Binds the overlay views and starts the spinner. The first status text depends on whether a
     * category switch set inChangedQuality before the views were created.
     */
    @Override
    public void onCreated() {
        super.onCreated();
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mLoading = (ImageView) findViewById(R.id.iv_loading);
        mIvBlur = (ImageView) findViewById(R.id.iv_cover);
        mIvBg = (ImageView) findViewById(R.id.iv_background);
        // The cast on the next line needs plt_vd_loading to be an animation-list drawable. Any
        // other drawable type throws ClassCastException.
        mLoading.setBackgroundResource(R.drawable.plt_vd_loading);
        AnimationDrawable drawable = (AnimationDrawable) mLoading.getBackground();
        drawable.start();
        displayBackground();
        if (!inChangedQuality) {
            showLoading(R.string.plt_vd_get_video);
        } else {
            showLoading(R.string.plt_vd_changed_cate);
        }
    }

    /**
     * The cover is loaded only when both an activity and a player exist, so a plugin created
     * without them keeps an empty background.
     */
    private void displayBackground() {
        Activity activity = getActivity();
        if (activity != null  && getVideoPlayer() != null) {
            Glide.with(activity).load(getVideoPlayer().getCoverUrl()).into(mIvBg);
        }
    }

    @Override
    public void onContentLoadingStart() {
        super.onContentLoadingStart();
        show();
    }

    /**
     * While the overlay is visible, a change in playback position counts as the end of buffering.
     * The overlay is hidden and the buffer end is logged for the active video.
     */
    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        try {
            if (isVisible()) {
                hide();
                LogUtil.bufferVideoEnd(getContext(), getVideoPlayer().getActiveVideo());
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
        super.onContentLoadingFailed(e);
        onError(R.string.plt_vd_no_video_for_play);
    }

    @Override
    public void onCheckStart(List<Video> videos) {
        // A copy is stored so that indexOf in onChecking keeps working if the caller later changes
        // its own list.
        mVideoList = new ArrayList<>(videos);
    }

    @Override
    public void onChecking(Video video) {
        mVideo = video;
        try {
            // Gives the checked video's position as a percentage. For example, index 2 of 5 gives
            // 100*2/5 = 40. If onCheckStart was never called, the null list throws here, and the
            // exception is only logged.
            checkVideo((int) ((float) (100 * mVideoList.indexOf(video)) / mVideoList.size()));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCheckEnd(List<Video> videoList) {
        // A non-empty result shows the zero rate text. A null or empty result is passed to the
        // app's NotificationService as a loading failure.
        if (videoList != null && videoList.size() > 0) {
            formatRate(0);
        } else {
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
        }
    }

    @Override
    public void onVideoLoadingRate(float rate) {
        super.onVideoLoadingRate(rate);
        formatRate(rate);
    }

    @Override
    public void onVideoLoading(float progress) {
        super.onVideoLoading(progress);
        // Below 100, the percentage is shown only for the VLC_NEW engine. At 100 or more the
        // overlay hides, unless a category switch is pending.
        if (progress < 100) {
            try {
                if (EngineType.VLC_NEW == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.formatProgress(getContext(), progress));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            hide();
        }
    }

    private void checkVideo(final int index) {
        if (mTvProgress != null) {
            // Posting to the view queues the text change on the view's own message queue instead
            // of setting it directly from the caller.
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String value =
                                String.format(getContext().getResources().getString(R.string.plt_vd_get_video));
                        mTvProgress.setText(value);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * VLC shows the formatted rate and ORIGINAL shows a fixed string. Any other engine leaves the
     * current text unchanged.
     */
    private void formatRate(float rate) {
        if (mTvProgress != null) {
            try {
                if (EngineType.VLC == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.format(getContext(), rate));
                } else if (EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(getContext().getResources().getString(R.string.plt_vd_loading_rate_original));
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

    }

    private void onError(final int resourceId) {
        // Does nothing when onCreated has not bound the views yet.
        if (mLoading != null) {
            // The error report is built off the main thread, and the UI work is then moved to the
            // main thread. With a null mVideo only the UI part runs. mVideo is the last video
            // passed to onChecking.
            Observable.just(mVideo).doOnNext(new Action1<Video>() {
                @Override
                public void call(Video video) {
                    if (video != null) {
                        try {
                            UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
                            uploadErrorMessage.errorMessage = MessageBuilder.buildErrorMessage(getContext(),
                                    ErrorType.RESOURCE_PLAY_FAIL, "");
                            uploadErrorMessage.resourceMessage = MessageBuilder.buildResourceMessage(
                                    ResourceType.VIDEO, mVideo.getTitle(), mVideo.getVideoId(), mVideo.getVideoUrl());
                            uploadErrorMessage.requestMessage = MessageBuilder
                                    .buildRequestMessage(mVideo.getVideoUrl(), "", "", "");
                            NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }

                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Video>() {
                @Override
                public void call(Video video) {
                    try {
                        show();
                        // Only the spinner is removed, so the error text stays on screen until the
                        // delayed exit.
                        mLoading.setVisibility(View.GONE);
                        mTvProgress.setText(getContext().getResources().getString(resourceId));
                        // Gives the user 3000 ms to read the error before mExitHandler finishes
                        // the player.
                        mExitHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            }, new Action1<Throwable>() {
                // Errors from the report chain are dropped, so a failure there never reaches the
                // UI step.
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Cancels any pending delayed exit, then recycles the cover view's bitmap unless it is already
     * recycled. The return value comes from the superclass.
     */
    @Override
    public boolean onBeforeAppDestroy() {
        if (mExitHandler != null) {
            mExitHandler.removeMessages(0);
        }
        try {
            Drawable drawable = mIvBlur.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first back press leaves full screen. Only a press outside full screen finishes the
        // player.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            if (getVideoPlayer() != null) {
                getVideoPlayer().finish();
            }
        }
    }

    /**
     * Resets the overlay to its initial loading state and hands the new list to
     * onContentLoadingComplete, which starts loading again.
     */
    @Override
    public void onReload(List<Video> videos) {
        show();
        showLoading(R.string.plt_vd_get_video);
        NotificationService.get(getAppId()).onContentLoadingComplete(videos);
    }

    private void showLoading(final int loadTxtId) {
        mLoading.setVisibility(View.VISIBLE);
        mTvProgress.setText(loadTxtId);
    }

    /**
     * Takes an already formatted text, as needed by the quality-switch message in showSpecText.
     */
    private void showLoading(final String loadTxtId) {
        mLoading.setVisibility(View.VISIBLE);
        mTvProgress.setText(loadTxtId);
    }

    /**
     * Sets inChangedQuality before showing the overlay and pausing, so that hide calls from
     * playback callbacks are ignored during the switch. The player's videos are grouped by
     * category, and only a key equal to afterCate starts a check.
     */
    @Override
    public void onVideoCateChanged(String beforeCate, final String afterCate) {
        if (getVideoPlayer() != null) {
            inChangedQuality = true;
            showSpecText(beforeCate,afterCate);
            show();
            getVideoPlayer().pause();
            Map<String, List<Video>> map = VideoFormat.listToMap(getVideoPlayer()
                    .getVideoList(), getAppId());
            boolean isMatch = false;
            // At most one category can match, because the loop breaks after the first
            // subscription. With no match, isMatch stays false and the switch fails right away.
            for (String cate : map.keySet()) {
                if (cate.equals(afterCate)) {
                    isMatch = true;
                    getVideoPlayer()
                            .getVideoCheckStrategy()
                            .checkFirstValidVideoInSameCate(map.get(cate))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Video>() {
                                @Override
                                public void call(Video video) {
                                    if (video != null) {
                                        // Copies the last position from the video that was
                                        // playing, so the new category resumes at the same point.
                                        // The new video is then played by its index in the
                                        // player's full list.
                                        video.setLastPosition(getVideoPlayer().getActiveVideo().getLastPosition());
                                        getVideoPlayer().playVideo(
                                                getVideoPlayer().getVideoList().indexOf(video));
                                        // The flag is cleared only after playback of the new video
                                        // has started. Until then the overlay stays visible.
                                        inChangedQuality = false;
                                    } else {
                                        changedQualityFail();
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.printStackTrace(throwable);
                                    changedQualityFail();
                                }
                            });
                    break;
                }
            }

            if (!isMatch){
                changedQualityFail();
            }
        }
    }

    /**
     * Clears the flag first so that the hide() call at the end really hides the overlay. It then
     * resumes the paused video and shows a failure toast.
     */
    private void changedQualityFail() {
        inChangedQuality = false;
        try {
            getVideoPlayer().play();
            ToastUtil.showShort(R.string.plt_vd_changed_cate_fail);
            hide();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Skips hiding while a category switch is pending. This keeps the switch message visible until
     * playVideo or changedQualityFail clears the flag.
     */
    @Override
    public void hide() {
        if (!inChangedQuality) {
            super.hide();
        }
    }

    @Override
    public void onShowFromError() {
        show();
    }

    /**
     * Compares the quality ids taken from the two category keys. If they differ, the text names
     * the target quality, found by mapping its parsed id to a Quality resource. If they match, the
     * generic switching text is shown. Any exception, such as a null id or a non-numeric id, falls
     * back to the generic text.
     */
    protected void showSpecText(String before,String after){
        try {
            String beforeQuality = VideoCategoryHelper.getQualityIdFromKey(before);
			String afterQuality = VideoCategoryHelper.getQualityIdFromKey(after);
            if (!beforeQuality.equals(afterQuality)) {
                Quality quality = Quality.map(Integer.parseInt(afterQuality));
                String qualityStr = AppContextUtils.getContext().getString(quality.getResourceId());
                showLoading(AppContextUtils.getContext().getString(R.string.plt_vd_dlg_switch_cate, qualityStr));
            } else {
                showLoading(R.string.plt_vd_changed_cate);
            }
        } catch (Exception e) {
            showLoading(R.string.plt_vd_changed_cate);
        }
    }
}
