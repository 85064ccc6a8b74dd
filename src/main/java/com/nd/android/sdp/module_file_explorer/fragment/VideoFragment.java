/*
 * Plays a local video through a gallery video page binder and holder from a shared UI library.
 * createFragment stores the file path and an optional thumbnail URI. onViewCreated builds a
 * LocalGalleryVideo from them: if that fails it shows centered error text on white, and otherwise
 * it posts the creation, attachment and binding of a VideoViewBinder/VideoHolder pair on a black
 * container. The holder's checkbox serves as play state: a single tap toggles it, and checking it
 * starts playback and hides the round play image. onPause unchecks it, and onDestroy recycles the
 * holder through the binder.
 */
package com.nd.android.sdp.module_file_explorer.fragment;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoPageHolder;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.view.MediaProgressView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;

import java.io.File;
import java.util.HashMap;

public class VideoFragment extends Fragment {

    private static final String KEY_FILE = "KEY_FILE";
    private static final String KEY_THUMB_URI = "KEY_THUMB_URI";
    /**
     * Only lowercase "3gp" and "mp4" are listed; the map is filled once in the static block.
     */
    private static HashMap<String, Boolean> SUPPORT_TYPES = new HashMap<>();

    static {
        SUPPORT_TYPES.put("3gp", true);
        SUPPORT_TYPES.put("mp4", true);
    }

    public static boolean isSupport(String fileExt) {
        if (!TextUtils.isEmpty(fileExt)) {
            return SUPPORT_TYPES.containsKey(fileExt) && SUPPORT_TYPES.get(fileExt);
        }

        return false;
    }

    /**
     * The thumbnail key is written only when non-empty, so a read returns null and initVideoByArgs
     * uses the single-Uri overload.
     */
    public static VideoFragment createFragment(File targetFile, String thumbUriString) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILE, targetFile.getAbsolutePath());
        if (!TextUtils.isEmpty(thumbUriString)) {
            bundle.putString(KEY_THUMB_URI, thumbUriString);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    private FrameLayout mFlContainer;
    private VideoViewBinder mViewBinder;
    private VideoHolder mViewHolder;
    private LocalGalleryVideo mGalleryVideo;

    private String mFile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_explorer_fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        initVideoByArgs();

        // mGalleryVideo stays null if the arguments were missing or building the video threw.
        if (mGalleryVideo == null) {
            initUnsupported();
        } else {
            mFlContainer.setBackgroundColor(Color.BLACK);
            // Posting runs the holder setup after onViewCreated returns, so onPause and onDestroy
            // must handle a binder or holder that does not exist yet.
            mFlContainer.post(new Runnable() {
                @Override
                public void run() {
                    mViewBinder = new VideoViewBinder();
                    mViewHolder = mViewBinder.onCreateViewHolder(mFlContainer);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    mFlContainer.addView(mViewHolder.itemView, params);

                    mViewBinder.onBindViewHolder(mViewHolder, mGalleryVideo);
                    // Starting unchecked leaves the video paused until the user taps.
                    mViewHolder.setChecked(false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mViewHolder != null) {
            mViewHolder.pauseVideoAndUI();
        }
    }

    private void initVideoByArgs() {
        try {
            Bundle bundle = getArguments();
            mFile = bundle.getString(KEY_FILE);
            String thumbUriString = bundle.getString(KEY_THUMB_URI);

            if (TextUtils.isEmpty(thumbUriString)) {
                mGalleryVideo = LocalGalleryVideo.newLocalVideo(Uri.fromFile(new File(mFile)));
            } else {
                // The thumbnail Uri comes first and the video file Uri second.
                mGalleryVideo = LocalGalleryVideo.newLocalVideo(Uri.parse(thumbUriString), Uri.fromFile(new File(mFile)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUnsupported() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.file_explorer_file_ext_error);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        mFlContainer.setBackgroundColor(Color.WHITE);
        mFlContainer.addView(textView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null when the posted setup never ran, and then nothing is recycled.
        if (mViewBinder != null && mViewHolder != null) {
            mViewBinder.onRecycleViewHolder(mViewHolder);
        }
    }

    /**
     * Only onCreateViewHolder differs from the base binder: it inflates the shared video page and
     * wraps it in the local VideoHolder. The other overrides just delegate.
     */
    private static class VideoViewBinder extends GalleryVideoViewBinder<LocalGalleryVideo> {

        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup container) {
            View videoPage = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.common_ui_gallery_page_video, container, false);
            return new VideoHolder(videoPage, container);
        }

        @Override
        public void onRecycleViewHolder(@NonNull GalleryVideoPageHolder holder) {
            super.onRecycleViewHolder(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull GalleryVideoPageHolder<LocalGalleryVideo> holder, LocalGalleryVideo data) {
            super.onBindViewHolder(holder, data);
        }
    }

    /**
     * Ties play state to the checkbox in the page layout; both views are looked up once in the
     * constructor and may be null.
     */
    private static class VideoHolder extends GalleryVideoPageHolder<LocalGalleryVideo> {
        private final CheckBox mCheckBox;
        private final MediaProgressView mMediaProgressView;

        VideoHolder(@NonNull View itemView, ViewGroup container) {
            super(itemView, container);

            mCheckBox = ((CheckBox) itemView.findViewById(R.id.cb_media_control));
            mMediaProgressView = ((MediaProgressView) itemView.findViewById(R.id.view_gallery_progress));


            setOnGestureListener(new OnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(@NonNull View view, Object data, int position) {
                    // A single tap flips the checkbox and is always consumed; double taps are
                    // passed on and long presses do nothing.
                    if (mCheckBox != null) {
                        mCheckBox.setChecked(!isChecked());
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(@NonNull View view, Object data, int position) {
                    return false;
                }

                @Override
                public void onLongPress(@NonNull View view, Object data, int position) {
                }
            });
        }

        public boolean isChecked() {
            return mCheckBox != null && mCheckBox.isChecked();
        }

        public void setChecked(boolean checked) {
            if (mCheckBox != null) {
                mCheckBox.setChecked(checked);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When checked, the play image is clicked before the base handling runs, then hidden;
            // unchecking shows it again.
            if (isChecked) {
                mCirclePlayImage.performClick();
            }

            super.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                mCirclePlayImage.setVisibility(View.GONE);
            } else {
                mCirclePlayImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindData(final LocalGalleryVideo galleryVideo) {
            super.bindData(galleryVideo);
            // The control layout is forced visible, and the progress view reads and seeks the
            // position through mVideoView.
            mControlPlayLayout.setVisibility(View.VISIBLE);
            mMediaProgressView.initData(new IMediaResource() {
                @Override
                public int getMediaCurrentPosition() {
                    return mVideoView.getMediaCurrentPosition();
                }

                @Override
                public void seekToPosition(int seekKeyPosition) {
                    mVideoView.seekToPosition(seekKeyPosition);
                }

                @Override
                public int getMediaDuration() {
                    // Duration starts at 0, and player exceptions are printed and swallowed.
                    int duration = 0;
                    try {
                        duration = mVideoView.getMediaDuration();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fall back to the file's metadata when the player has no duration yet
                    if (duration <= 0) {
                        try {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(mCheckBox.getContext(), galleryVideo.originVideoUri);
                            // The metadata duration is a millisecond string; if it is null or
                            // cannot be parsed, the exception is caught and 0 is returned.
                            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return duration;
                }
            });
        }

        /**
         * Unchecking the box goes through onCheckedChanged to show the play image; the thumbnail
         * is reset to full opacity (255).
         */
        void pauseVideoAndUI() {
            if (mCheckBox != null) {
                mCheckBox.setChecked(false);
            }
            if (mVideoThumbImage != null) {
                mVideoThumbImage.setImageAlpha(255);
            }
        }

        void startVideoAndUI() {
            mCirclePlayImage.performClick();
        }
    }
}
