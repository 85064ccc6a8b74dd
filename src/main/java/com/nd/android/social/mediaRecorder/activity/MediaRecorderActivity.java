/*
 * Runs a video capture screen that checks camera and microphone access, embeds a recorder view
 * picked by CommonUitls.isUseCamera2, and drives it through the RecorderCommand that view
 * provides. The recorder reports back through the MediaRecordListener callbacks (onPrepared,
 * onStart, onRecordingUpdate, onStop, onError), and each callback switches the shared widgets
 * between the idle, recording and recorded layouts. Progress updates pass through ProgressHandler
 * so they reach the views on the main thread. mVideoFile and mVideoThumbBitmap hold the finished
 * clip and its thumbnail, and mIsPreViewMode marks a screen opened to view an existing video. On
 * confirm, the clip's path, size, duration, thumbnail path and UUIDs go back to the caller in the
 * result intent, optionally with a Base64 thumbnail built off the main thread.
 */
package com.nd.android.social.mediaRecorder.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.BaseRecorder;
import com.nd.android.social.mediaRecorder.internal.MediaRecordListener;
import com.nd.android.social.mediaRecorder.internal.RecorderCommand;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.social.mediaRecorder.internal.RecorderSurfaceView;
import com.nd.android.social.mediaRecorder.internal.RecorderTextureView;
import com.nd.android.social.mediaRecorder.internal.RecorderViewChangeListener;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.android.social.mediaRecorder.util.CommonUitls;
import com.nd.android.social.mediaRecorder.util.MediaRecorderUtils;
import com.nd.android.social.mediaRecorder.view.CommonDialog;
import com.nd.android.social.mediaRecorder.view.NoDoubleClickListener;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 录像主界面
 *
 */
public class MediaRecorderActivity extends FragmentActivity implements MediaRecordListener, RecorderViewChangeListener {
    /**
     * The only message ProgressHandler acts on; updateAfterRecordedFinish removes pending ones so
     * a late update cannot overwrite the final time.
     */
    private static final int MSG_PROGRESS_UPDATED = 111;
    private static final String TAG = "MediaRecorderActivity";
    private final static String CAMERA_PERMISSION = "android.permission.CAMERA";
    private final static String MICROPHONE_PERMISSION = "android.permission.RECORD_AUDIO";
    /**
     * Serves both as the fallback when the system setting is absent and as the threshold compared
     * against it in onCreate.
     */
    private static final int DEFAULT_BRIGHT = 165;
    private RelativeLayout mPreviewContainer;
    private ImageView mIvVideoThumb;
    private ImageButton mIbStartRecord;
    private ProgressBar mProgressBar;
    /**
     * Created in initComponent on the main thread, so its messages are handled on the main looper
     * whatever thread onRecordingUpdate is called from.
     */
    private ProgressHandler mHandler;
    private TextView mTvTime;
    private TextView mTvOpMsg;
    private Button mBtReRecord;
    private Button mBtOk;
    private TextView mTvCancel;
    /**
     * Obtained from the recorder view in initComponent; it stays null when onCreate returns early,
     * which is why the lifecycle methods check it.
     */
    private RecorderCommand mRecorderCommand;
    private ImageView mIvFlashLight;
    private ImageView mIvSwitchCamera;
    /**
     * True only when CameraHelper reports a usable flash; when false the flash icon is hidden and
     * setFlashLightEnable does nothing.
     */
    private boolean mIsFlashLightEnable;
    /**
     * Set when a recording finishes and cleared by onStart and initOrResetView; isVideoFileExist,
     * the play case of onStartButtonClick and onOkButtonClick all read it.
     */
    private File mVideoFile;
    /**
     * True when the screen was opened with a video_info extra or restored in that state; back then
     * returns RESULT_CANCELED without the give-up dialog.
     */
    private boolean mIsPreViewMode = false;
    private RecorderOption mRecorderOption;
    /**
     * Built from mVideoFile, shown as the thumbnail and written out by saveBitmap; recycleBitmap
     * recycles it and sets it back to null.
     */
    private Bitmap mVideoThumbBitmap;
    private boolean mIsDynamicPermissionGrantedV15 = true;
    /**
     * Stays true below API 23; from API 23 on it is recomputed in onCreate from the two runtime
     * permission checks.
     */
    private boolean mIsDynamicPermissionGrantedV23V1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //marshmallow sdk版本检查运行权限
        if (CommonUitls.isSdkOver23()) {
            boolean cameraCheckResult;
            if (PermissionChecker.checkSelfPermission(this, CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                cameraCheckResult = true;
            } else {
                cameraCheckResult = false;
            }
            boolean microPhoneCheckResult;
            if (PermissionChecker.checkSelfPermission(this, MICROPHONE_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                microPhoneCheckResult = true;
            } else {
                microPhoneCheckResult = false;
            }
            // Both permissions must be granted: camera granted but microphone denied gives false,
            // and the screen then closes with the toast below.
            mIsDynamicPermissionGrantedV23V1 = !(!cameraCheckResult || !microPhoneCheckResult);
        }

        // Checked before the permission result is used, so a device with no camera gets its own
        // message.
        if (!CameraHelper.checkIsHasCamera(this)) {
            toastAndFinish(R.string.recorder_camera_unable);
            return;
        }
        // Denied permissions and a camera that CameraHelper finds unusable share one message and
        // both close the screen.
        if (!mIsDynamicPermissionGrantedV15 || !mIsDynamicPermissionGrantedV23V1 || !CameraHelper.checkIsCameraValid()) {
            toastAndFinish(R.string.recorder_other_app_used_camera);
            return;
        }

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //是否全屏
        HashMap<String, String> extendParams = (HashMap)getIntent().getSerializableExtra("extendmap");
        // Without an extendmap extra the window is always full screen; with one, full screen is
        // used only when fullScreen equals "1".
        if (extendParams == null ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            if (extendParams != null && TextUtils.equals("1", extendParams.get("fullScreen"))){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        setContentView(R.layout.recorder_activity_main);
        // A missing record option ends the screen without a message before any recorder is
        // created, so all later code can assume mRecorderOption is set.
        mRecorderOption = (RecorderOption) getIntent().getSerializableExtra("record_option");
        if (mRecorderOption == null) {
            finish();
            return;
        }
        // Order matters: initComponent creates mRecorderCommand and the handler, initEvent wires
        // the views it found, and initOrResetView then puts them in the idle layout.
        initComponent(savedInstanceState);
        initEvent();
        initOrResetView();
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        // Reads the system setting with DEFAULT_BRIGHT as the fallback; a value below it makes
        // this window alone use a brightness of 110/170, about 0.65 of full.
        int n = Settings.System.getInt(this.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                DEFAULT_BRIGHT);
        if (n < DEFAULT_BRIGHT) {
            localLayoutParams.screenBrightness = (1.0F * 110F / 170F);
            this.getWindow().setAttributes(localLayoutParams);
        }
    }

    /**
     * 提示并关闭界面
     *
     * @param msgId 提示语id
     */
    private void toastAndFinish(int msgId) {
        // A zero id skips the toast and only closes the screen.
        if (msgId != 0) {
            Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
        }

        finish();
    }

    private void initComponent(Bundle savedInstanceState) {

        mIbStartRecord = (ImageButton) findViewById(R.id.recorder_btn_start);
        mTvOpMsg = (TextView) findViewById(R.id.recorder_tv_operate_msg);
        mBtReRecord = (Button) findViewById(R.id.recorder_btn_redo);
        mBtOk = (Button) findViewById(R.id.recorder_btn_ok);
        mTvTime = (TextView) findViewById(R.id.recorder_tv_time);
        mTvCancel = (TextView) findViewById(R.id.recorder_tv_cancel);
        mIvFlashLight = (ImageView) findViewById(R.id.recorder_iv_flashlight);
        mIvSwitchCamera = (ImageView) findViewById(R.id.recorder_iv_cam_switch);
        mIvVideoThumb = (ImageView) findViewById(R.id.recorder_iv_video_thumb);
        mProgressBar = (ProgressBar) findViewById(R.id.recorder_progress_bar);
        mPreviewContainer = (RelativeLayout) findViewById(R.id.recorder_previewer_container);
        BaseRecorder recorderViewBuilder;
        // The TextureView-based recorder is used when CommonUitls.isUseCamera2 says so, otherwise
        // the SurfaceView-based one; the rest of the class uses it only through BaseRecorder and
        // RecorderCommand.
        if (CommonUitls.isUseCamera2()) {
            recorderViewBuilder = new RecorderTextureView(this);
        } else {
            recorderViewBuilder = new RecorderSurfaceView(this);
        }

        // The activity registers itself on both the view and its command, so recording callbacks
        // and size changes reach this class.
        recorderViewBuilder.setMediaRecorderListener(this);
        recorderViewBuilder.setRecorderViewChangeListener(this);
        mRecorderCommand = recorderViewBuilder.getRecorderCommand();
        mRecorderCommand.setMediaRecordListener(this);
        mRecorderCommand.setRecorderOption(mRecorderOption);
        // Index 0 puts the preview beneath the container's other children, and -1 by -1 is
        // MATCH_PARENT in both directions.
        mPreviewContainer.addView(recorderViewBuilder.getView(), 0, new ViewGroup.LayoutParams(-1, -1));
        mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);
        //onSaveInstanceState
        if (savedInstanceState != null) {
            mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            mIsPreViewMode = savedInstanceState.getBoolean("isPreViewMode");
        } else {
            //view recorded video
            VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
            if (videoInfo != null) {
                mRecorderCommand.setVideoInfo(videoInfo);
                mIsPreViewMode = true;
            }
        }
        mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);
        // setTime later passes its values to setProgress, so progress and maximum share the unit
        // returned by getMaxVideoDuration.
        mProgressBar.setMax(mRecorderOption.getMaxVideoDuration());
        mHandler = new ProgressHandler(this);
        // Without a flash the icon is removed; otherwise its description comes from
        // getDefaultFlashDescription, which needs mRecorderCommand to be set above.
        if (!mIsFlashLightEnable) {
            mIvFlashLight.setVisibility(View.GONE);
        } else {
            mIvFlashLight.setContentDescription(getString(getDefaultFlashDescription()));
        }
        // The switch button's description names the camera that a tap would switch to.
        if (mRecorderCommand.isFontCamera()){
            mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_back));
        }
        else {
            mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_front));
        }
    }

    /**
     * 根据当前状态获取预留无障碍描述
     */
    private  int getDefaultFlashDescription(){
        // The description names the mode the next tap selects, matching onFlashButtonClick: off
        // gives flash_open, torch gives flash_auto, auto gives flash_close, and a null or unknown
        // mode keeps flash_open.
        int id = R.string.recorder_access_flash_open;
        String mode = mRecorderCommand.getFlashMode();


        if (!"off".equals( mode)) {
            if ("torch".equals( mode)) {
                id = R.string.recorder_access_flash_auto;
            }
            else if ("auto".equals( mode)) {
                id = R.string.recorder_access_flash_close;
            }
        }

        return id;
    }

    /**
     * One listener serves all six clickable views and chooses the action by comparing the clicked
     * view's identity.
     */
    private NoDoubleClickListener btnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v == mBtReRecord) {
                onReRecordBtnClick();
            } else if (v == mBtOk) {
                onOkButtonClick();
            } else if (v == mIbStartRecord) {
                onStartButtonClick();
            } else if (v == mIvFlashLight) {
                onFlashButtonClick();
            } else if (v == mIvSwitchCamera) {
                // The failure toast shows only when switching fails.
                if (mRecorderCommand.switchCamera()) {
                    if (mRecorderCommand.isFontCamera()) {
                        mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
                        setFlashLightEnable(false);
                        mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_back));
                    } else {
                        setFlashLightEnable(true);
                        mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_front));
                    }
                } else {
                    Toast.makeText(MediaRecorderActivity.this, R.string.recorder_camera_switch_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (v == mTvCancel) {
                doBack();
            }
        }
    };

    private void initEvent() {
        mIbStartRecord.setOnClickListener(btnClickListener);
        mBtReRecord.setOnClickListener(btnClickListener);
        mBtOk.setOnClickListener(btnClickListener);
        mTvCancel.setOnClickListener(btnClickListener);
        mIvSwitchCamera.setOnClickListener(btnClickListener);
        mIvFlashLight.setOnClickListener(btnClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Recorder state goes into the bundle through the command, and mIsPreViewMode is stored
        // next to it as a boxed Boolean that initComponent reads back with getBoolean.
        if (mRecorderCommand != null){
            mRecorderCommand.onSaveInstanceState(outState);
        }
        //message {is activity recorder preview interface}
        outState.putSerializable("isPreViewMode", mIsPreViewMode);
    }

    @Override
    public void onRecorderViewSizeChange(int newWidth, int newHeight) {
        // Keeps the thumbnail exactly the size of the recorder view so it covers the preview when
        // shown; the null check covers calls made before initComponent has found the view.
        if (mIvVideoThumb != null){
            ViewGroup.LayoutParams params = mIvVideoThumb.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            mIvVideoThumb.setLayoutParams(params);
        }
    }

    /**
     * Progress bar and label take the same value: 7 shows as 7 followed by a double quote mark,
     * and the accessibility text is formatted from 7.
     */
    private void setTime(int secondes) {
        mProgressBar.setProgress(secondes);
        mTvTime.setText(secondes + "\"");
        mTvTime.setContentDescription(String.format(getString(R.string.recorder_access_long_time_of_record), secondes));
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // A screen opened to view an existing video returns RESULT_CANCELED at once, with no
        // dialog.
        if (mIsPreViewMode) {
            doBackWithCancel();
        } else {
            // Any recording in progress is stopped with false before the isRecorded check below.
            if (mRecorderCommand != null && mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia(false);
            }
            if (mRecorderCommand != null && mRecorderCommand.isRecorded()) {
                // Confirming deletes the clip and returns through doNoneBack; cancelling only
                // closes the dialog and keeps the screen.
                new CommonDialog.Builder(this).setMessage(R.string.recorder_confirm_give_up_video).setNegativeButton(R.string.recorder_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.recorder_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideoFile();
                        doNoneBack();
                    }
                }).create().show();
            } else {
                doNoneBack();
            }
        }
    }

    /**
     * RESULT_OK here carries an intent with no extras, unlike the result onOkButtonClick builds
     * for a kept clip.
     */
    private void doNoneBack() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void doBackWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Cycles off to torch to auto and back to off, each step setting the icon and a description
     * that names the following mode; any other mode value changes nothing.
     */
    private void onFlashButtonClick() {
        String mode = mRecorderCommand.getFlashMode();
        if ("off".equals(mode)) {
            mRecorderCommand.setFlashMode("torch");
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_open);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_auto));
        } else if ("torch".equals(mode)) {
            mRecorderCommand.setFlashMode("auto");
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_auto);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_close));
        } else if ("auto".equals(mode)) {
            mRecorderCommand.setFlashMode("off");
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_open));
        }
    }

    private void onStartButtonClick() {
        // Status 2 stops the recording and hides the progress bar, status 3 plays mVideoFile, and
        // every other status starts a new recording and shows the bar.
        switch (mRecorderCommand.getRecordStatus()) {
            case 2:
                mRecorderCommand.stopRecordMedia(false);
                mProgressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //play the video
                MediaRecorderFactory.playVideo(this, mVideoFile.getAbsolutePath());
                break;
            default:
                //start to record
                mRecorderCommand.startRecordMedia();
                mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onOkButtonClick() {
        VideoInfo videoInfo = null;
        // With no clip on disk the result is RESULT_OK with an empty intent, the same as
        // doNoneBack.
        if (isVideoFileExist()) {
            videoInfo = new VideoInfo();
            videoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
            videoInfo.setVideoSize(mVideoFile.length());
            String sDuration = MediaRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
            // saveBitmap must run before the thumbnail UUID is read below, because it is what sets
            // the thumbnail path on videoInfo.
            saveBitmap(videoInfo);
            int duration = 0;
            // A duration string that is null or not a number leaves the duration at 0 instead of
            // failing the confirm.
            try {
                duration = Integer.valueOf(sDuration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            videoInfo.setVideoDuration(duration);
        }
        Intent data = new Intent();
        if (videoInfo == null) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            //传递给前端的Data中增加UUID
            data.putExtra("videoUUID", JsTempFileManager.instance().getUUid(mVideoFile.getAbsolutePath()));
            data.putExtra("videoSize", "" + mVideoFile.length());
            // Whole seconds by integer division plus the raw value: a duration of 12345 gives
            // videoDuration "12" and videoDurationMillion "12345".
            data.putExtra("videoDuration", "" + videoInfo.getVideoDuration() / 1000);
            data.putExtra("videoDurationMillion", "" + videoInfo.getVideoDuration());
            data.putExtra("imageUUID", JsTempFileManager.instance().getUUid( videoInfo.getVideoThumbImgPath()));

            // When the extend map has imagebase64 equal to "1", readImageBase64 finishes the
            // screen later with thumbWidth and thumbHeight parsed from the same map; otherwise
            // videoInfo is attached and the screen closes at once.
            HashMap<String, String> extendParams = (HashMap)getIntent().getSerializableExtra("extendmap");
            if (extendParams != null  && TextUtils.equals("1", extendParams.get("imagebase64"))) {
                readImageBase64(data, videoInfo,
                        Integer.parseInt(extendParams.get("thumbWidth")),
                        Integer.parseInt(extendParams.get("thumbHeight")));
            }
            else {
                data.putExtra("video_info", videoInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Builds the Base64 thumbnail on the io scheduler and delivers it on the main thread, where
     * the result is set and the screen finished. A missing thumbnail file reaches onError, which
     * only shows a toast and leaves the screen open.
     */
    private void readImageBase64(final Intent intent, final VideoInfo videoInfo, final int reqWidth, final int reqHeight){
        Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                try {
                    String imageBase64 = CommonUitls.getBase64(videoInfo.getVideoThumbImgPath(), reqWidth, reqHeight);
                    singleSubscriber.onSuccess(imageBase64);
                } catch (FileNotFoundException e) {
                    singleSubscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String value) {
                        intent.putExtra("imageBase64String", value);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Toast.makeText(MediaRecorderActivity.this, R.string.recorder_read_thumb_fail, Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * 保存录像的缩略图至本地文件
     *
     * @param videoInfo 视频信息对象 用以设置缩略图文件路径
     */
    private void saveBitmap(VideoInfo videoInfo) {
        // Writes the thumbnail as a PNG to the option's path, replacing any file there; PNG is
        // lossless, so the quality of 90 has no effect. Width and height come from the bitmap. If
        // no bitmap can be produced the file stays empty, and the thumbnail path is set on
        // videoInfo in either case once the stream is closed.
        String thumbPath = mRecorderOption.getVideoThumbPath(this);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbPath);
            // If the bitmap was already recycled by deleteVideoFile, it is regenerated from the
            // video file here.
            if (mVideoThumbBitmap == null) {
                generateVideoThumbnail();
            }
            if (mVideoThumbBitmap != null) {
                mVideoThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                videoInfo.setWidth(mVideoThumbBitmap.getWidth());
                videoInfo.setHeight(mVideoThumbBitmap.getHeight());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        videoInfo.setVideoThumbImgPath(thumbPath);
    }

    private void onReRecordBtnClick() {
        // Discarding needs confirmation; only the positive button calls resetAction, and it does
        // so with false so the preview reopens.
        new CommonDialog.Builder(this).setMessage(R.string.recorder_confirm_give_up_video).setNegativeButton(R.string.recorder_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.recorder_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetAction(false);
            }
        }).create().show();
    }

    private void resetAction(Boolean isBacktoDesktop) {
        // Order matters: deleteVideoFile reads mVideoFile, so it runs before initOrResetView
        // clears it. The camera is then released and, unless isBacktoDesktop is true, the preview
        // is started again.
        mIsPreViewMode = false;
        deleteVideoFile();
        initOrResetView();
        //重置后释放相机,回到桌面时不再重新开启预览
        mRecorderCommand.release();
        if (isBacktoDesktop){
            return;
        }

        mRecorderCommand.startCameraPreview();
    }

    private void initOrResetView() {
        // Clearing the file here makes isVideoFileExist false until the next recording finishes.
        mVideoFile = null;
        setFlashLightEnable(true);
        setSwitchCameraEnable(true);
        mIvVideoThumb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
        mTvTime.setVisibility(View.INVISIBLE);

        mTvOpMsg.setText(getString(R.string.recorder_click_to_record));
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_start_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_begin_to_record));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    private void setFlashLightEnable(boolean enable) {
        // Controls stay visible when disabled, drawn at 20% opacity.
        if (mIsFlashLightEnable) {
            mIvFlashLight.setEnabled(enable);
            mIvFlashLight.setAlpha(enable ? 1.0f : 0.2f);
        }
    }

    private void setSwitchCameraEnable(boolean enable) {
        mIvSwitchCamera.setEnabled(enable);
        mIvSwitchCamera.setAlpha(enable ? 1.0f : 0.2f);
    }

    @Override
    public void onPrepared() {
        // When the command already holds a recording, its duration and file are shown in the
        // recorded layout instead of starting a preview.
        if (mRecorderCommand.isRecorded()) {
            mTvTime.setVisibility(View.VISIBLE);
            setTime(mRecorderCommand.getRecordDuration());
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            //重新将录制参数设置到 mRecorderCommand 中
            if (mRecorderOption != null){
                mRecorderCommand.setRecorderOption(mRecorderOption);
            }

            mIvVideoThumb.setVisibility(View.GONE);
            // If the preview cannot start, the camera is released and the screen closes with a
            // toast.
            if (!mRecorderCommand.startCameraPreview()) {
                Toast.makeText(this, R.string.recorder_camera_preview_err, Toast.LENGTH_SHORT).show();
                mRecorderCommand.release();
                finish();
            }
        }
    }

    @Override
    public void onStart(String videoFilePath) {
        // Switches to the recording layout: camera switching is disabled, the timer restarts at 0,
        // and the OK and re-record buttons are hidden. The given path is not stored; mVideoFile is
        // set only when recording finishes.
        mVideoFile = null;
        setSwitchCameraEnable(false);
        mProgressBar.setProgress(0);
        mTvTime.setText("0\"");
        mTvTime.setVisibility(View.VISIBLE);
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_stop_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_stop_to_record));
        mTvOpMsg.setText(getString(R.string.recorder_click_to_stop));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    public void updateAfterRecordedFinish(String videoFilePath){
        // Also reached from onPrepared for a recording the command already holds. mVideoFile is
        // set before displayVideoThumbnail, which depends on it; both camera controls are
        // disabled; queued progress messages are dropped so a late update cannot change the final
        // time.
        mVideoFile = new File(videoFilePath);
        displayVideoThumbnail();
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_play_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_begin_to_play_record));
        mTvOpMsg.setText(getString(R.string.recorder_click_to_play));
        mBtReRecord.setVisibility(View.VISIBLE);
        mBtOk.setVisibility(View.VISIBLE);
        setSwitchCameraEnable(false);
        setFlashLightEnable(false);
        mHandler.removeMessages(MSG_PROGRESS_UPDATED);
    }

    @Override
    public void onRecordingUpdate(String recordingFile, int duration) {
        // Posted through ProgressHandler rather than applied directly, so setTime runs on the main
        // thread whichever thread reports the duration.
        Message msg = mHandler.obtainMessage(MSG_PROGRESS_UPDATED);
        msg.obj = duration;
        msg.sendToTarget();
    }

    @Override
    public void onStop(String videoFilePath, boolean isTooShort, final Boolean isBacktoDesktop) {
        // A clip shorter than the option's minimum is reported in a toast and thrown away by
        // resetAction, which restarts the preview unless isBacktoDesktop is true.
        if (!isTooShort) {
            updateAfterRecordedFinish(videoFilePath);
        } else {
            Toast.makeText(MediaRecorderActivity.this, String.format(getString(R.string.recorder_min_time_limit), mRecorderOption.getMinVideoDuration()), Toast.LENGTH_SHORT).show();
            resetAction(isBacktoDesktop);
        }
    }

    @Override
    public void onError(String filePath, String message, String extra) {
        Logger.e(TAG, message);
        // resetAction changes views, so off the main thread it is posted with runOnUiThread; on
        // the main thread it runs at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAction(false);
                }
            });
        } else {
            resetAction(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during recording stops it with true, unlike the false passed by user
        // actions; otherwise the camera is simply released.
        if (mRecorderCommand != null) {
            if (mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia(true);
            } else {
                mRecorderCommand.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview is restarted only for statuses 1 and 4; any other status leaves the screen
        // as it is.
        if (mRecorderCommand != null && (mRecorderCommand.getRecordStatus() == 1 || mRecorderCommand.getRecordStatus() == 4)) {
            mRecorderCommand.startCameraPreview();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail bitmap; the clip file itself is kept.
        recycleBitmap();
    }

    private boolean isVideoFileExist() {
        return mVideoFile != null && mVideoFile.exists();
    }

    private void deleteVideoFile() {
        // The bitmap is recycled only when there was a file to delete.
        if (isVideoFileExist()) {
            mVideoFile.delete();
            recycleBitmap();
        }
    }

    private void recycleBitmap() {
        // Setting the field to null after recycling lets saveBitmap see the missing bitmap and
        // rebuild it.
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    private void displayVideoThumbnail() {
        // bringToFront raises the thumbnail above its siblings so it covers the preview; a null
        // bitmap only produces a toast.
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvVideoThumb.setImageBitmap(mVideoThumbBitmap);
                mIvVideoThumb.bringToFront();
                mIvVideoThumb.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, R.string.recorder_create_video_thumb_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void generateVideoThumbnail() {
        // Needs mVideoFile to be set; both callers reach it only after isVideoFileExist has
        // returned true.
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    private static class ProgressHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued; a
         * message whose activity is gone is dropped.
         */
        private WeakReference<MediaRecorderActivity> mActivityWf;

        public ProgressHandler(MediaRecorderActivity activity) {
            mActivityWf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_UPDATED:
                    MediaRecorderActivity activity = mActivityWf.get();
                    if (activity != null) {
                        // onRecordingUpdate boxed the duration into msg.obj, and it is unboxed
                        // here.
                        final int duration = (int) msg.obj;
                        activity.setTime(duration);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
