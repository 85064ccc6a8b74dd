/*
 * Drives one Android Camera and MediaRecorder through preview, recording and release, reporting
 * progress to a MediaRecordListener and to a Callback that owns the preview surface. mRecordStatus
 * is the shared state: startCameraPreview sets preview, MediaPrepareTask sets recording once
 * MediaRecorder.start succeeds off the main thread, and stopRecordMedia, the max-duration info
 * listener or the error listener end it. Preparation is tried up to three times, each retry
 * excluding the preview size that just failed. The profile and the chosen size are cached until a
 * camera switch or a retry clears them. setRecorderOption and setMediaRecordListener must be
 * called before preview or recording, because those paths dereference both without checks.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CameraRecorderCore extends RecorderCommandConst{

    private static final String TAG = "CameraRecorderCore";

    /**
     * Return codes of prepareVideoRecorder; in MediaPrepareTask only RESULT_ERROR_PREPARE and
     * RESULT_ERROR_START lead to another attempt, and every other failure ends the loop at once.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
    private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;

    private Context mContext;
    /**
     * 768 * 1024 = 786432 bits per second, written into every profile that getCamcorderProfile
     * builds.
     */
    private final int BIT_RATE = 768 * 1024;
    private Callback mCallback;
    private Camera mCamera;
    private Camera.Size mOptimalSize;
    /**
     * Preview sizes for which prepare or start failed; they are removed from the supported list
     * before a size is chosen, and this list is only ever added to.
     */
    private List<Camera.Size> mExceptionSize = new ArrayList<>();
    private CamcorderProfile mCamcorderProfile ;
    /**
     * Holds a Camera.CameraInfo facing constant; the initial 0 equals CAMERA_FACING_BACK.
     */
    private int mCameraType = 0;
    /**
     * While false, setFlashMode(Parameters, String) writes no flash mode into the camera
     * parameters.
     */
    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private MediaRecorder mMediaRecorder;
    // 0 idle, 1 preview, 2 recording, 3 recorded, 4 left while too short
    private int mRecordStatus = 0;
    private ScheduledExecutorService mSchedule;
    private MediaPrepareTask mMediaPrepareTask;
    /**
     * Whole seconds, counted up by the timer or taken from a VideoInfo in setVideoInfo.
     */
    private int mRecordDuration;
    private String mVideoFilePath;
    private RecorderOption mRecorderOption;
    private MediaRecordListener mMediaRecordListener;
    /**
     * Period of the duration timer, in seconds.
     */
    private static final int UPDATE_PERIOD = 1;   // 每秒刷新一次;

    private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener(){

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

            switch (what){
                // The recorder stops itself at the limit set by setMaxDuration; stopRecordMedia
                // then settles the state and reports with isBacktoDesktop false.
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    stopRecordMedia(false);
                    break;
                default:
                    break;
            }
        }
    };

    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener(){

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Status goes to idle first, so releaseCamera below skips stopPreview; the recorder is
            // released before the camera, and the listener hears of the error only after teardown.
            mRecordStatus = 0;
            stopTimer();
            releaseMediaRecorder();
            if(mCamera != null)
                mCamera.lock();
            releaseCamera();

            mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what,
                    Integer.toString(extra));
        }
    };

    public interface Callback {

        /**
         * Returning false makes startCameraPreview fail without touching the camera parameters.
         */
        boolean onStartCameraPreview(RecorderOption option, Camera camera, boolean isFrontCamera);

        RecorderTextureView onStartCameraPreviewV23();

        /**
         * Called just before prepare, so the receiver can attach its preview surface to the
         * recorder.
         */
        void onSetPreviewDisplay(MediaRecorder mediaRecorder);
    }

    public CameraRecorderCore(Context context, Callback callback){
        mContext = context;
        mCallback = callback;
        // The arguments are checked after assignment; either one being null throws.
        if( mContext == null || mCallback == null )
            throw new IllegalArgumentException( "Context 和 Callback 参数不能为空");
    }

    @Override
    public boolean startCameraPreview() {

        boolean result = false;
        Camera camera = getCamera();
        // The callback receives the camera, opened on demand by getCamera, and whether it faces
        // front.
        if (!mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera())) {
            Logger.e(TAG, "startCameraPreview onStartCameraPreview false");
        } else {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                setBackCameraParam(parameters);

                // Setting the preview size to the profile's frame size keeps preview and recording
                // at the same dimensions.
                CamcorderProfile camcorderProfile = getCamcorderProfile();
                parameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                Logger.e(TAG, "startCameraPreview Camera.setParameters error");
                // A parameter failure returns false with the status unchanged and no preview
                // started.
                return result;
            }
            camera.startPreview();
            mRecordStatus = 1;
            result = true;
        }
        return result;
    }

    @Override
    public void startRecordMedia() {
        // Only one prepare task runs at a time; a call while one is running is ignored.
        if(mMediaPrepareTask == null || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING){
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void stopRecordMedia(Boolean isBacktoDesktop) {

        // Stopping the timer first freezes mRecordDuration at the value isTooShort checks below.
        stopTimer();
        if( mMediaRecorder != null ) {
            // Detaching the error listener keeps its teardown from also firing during this stop.
            mMediaRecorder.setOnErrorListener(null);
            if (mRecordStatus == 2 ){

                // MediaRecorder.stop() can throw, for instance when stopped before any data was
                // written, so the exception is logged and teardown continues.
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }

        // Example: with a minimum of 3, stopping after 2 ticks is too short and gives status 0;
        // stopping after 5 ticks while recording gives 3.
        boolean isTooShort = isTooShort();
        if( mRecordStatus != 2 || isTooShort)
            mRecordStatus = 0;
        else
            mRecordStatus = 3;

        releaseMediaRecorder();
        releaseCamera();
        // The listener sees status 0 or 3; status 4 is set only afterwards, for a too-short
        // recording left because the app went to the background.
        mMediaRecordListener.onStop(mVideoFilePath, isTooShort, isBacktoDesktop);
        if(isBacktoDesktop && isTooShort)
            mRecordStatus = 4;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if( savedInstanceState != null ) {
            // Keys must match those written in onSaveInstanceState; only fields are restored here,
            // and no camera or recorder is reopened.
            mCameraType = savedInstanceState.getInt("CameraType");
            mFlashMode = savedInstanceState.getString("FlashMode");
            mRecordStatus = savedInstanceState.getInt("RecordStatus");
            mVideoFilePath = savedInstanceState.getString("VideoFilePath");
            mRecordDuration = savedInstanceState.getInt("RecordDuration");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if( outState != null ){
            outState.putInt("CameraType", mCameraType);
            outState.putString("FlashMode", mFlashMode);
            outState.putInt("RecordStatus", mRecordStatus);
            outState.putString("VideoFilePath", mVideoFilePath);
            outState.putInt("RecordDuration", mRecordDuration);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        if( videoInfo != null ){
            mRecordStatus = 3;
            mVideoFilePath = videoInfo.getVideoFilePath();
            // Milliseconds become whole seconds, e.g. 15500 gives 15. mRecorderOption must already
            // be set, and its output path is pointed at the existing file.
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(MediaRecordListener mediaRecordListener) {
        mMediaRecordListener = mediaRecordListener;
    }

    @Override
    public boolean isFontCamera() {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void release() {
        // The recorder goes first because releaseMediaRecorder relocks the camera that
        // releaseCamera then frees.
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public boolean isRecording() {
        return mRecordStatus == 2;
    }

    @Override
    public boolean isRecorded(){
        return mRecordStatus == 3;
    }

    @Override
    public int getRecordDuration() {
        return mRecordDuration;
    }

    @Override
    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public void setRecorderOption(RecorderOption recorderOption) {
        mRecorderOption = recorderOption;
    }

    @Override
    public boolean switchCamera() {

        // Toggles facing, e.g. back becomes front and front becomes back.
        int newCameraID = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;

        boolean result = false;
        // openCamera releases the current camera before opening the new one, so even when it
        // returns false the old camera may already be gone.
        if( openCamera(newCameraID) ){
            // The cached profile is dropped because its frame size was chosen for the previous
            // camera.
            mCamcorderProfile = null;
            mCameraType = newCameraID;
            // Flash is forced off only when switching to the back camera.
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            result = startCameraPreview();
        }
        return result;
    }

    @Override
    public int getRecordStatus() {
        return mRecordStatus;
    }

    @Override
    public String getFlashMode() {
        return mFlashMode;
    }

    @Override
    public void setFlashMode(String flashMode) {

        // The mode is stored even without an open camera, and setBackCameraParam applies it
        // whenever parameters are next set.
        mFlashMode = flashMode;
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                setFlashMode(parameters, mFlashMode);
                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void setFlashModeEnable(boolean value) {
    }

    private int prepareVideoRecorder(){

        try {
            // Reusing an existing recorder requires reset() to return it to its initial state
            // before it is configured again on a retry.
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            } else {
                mMediaRecorder.reset();
            }

            mMediaRecorder.setOnInfoListener(mOnInfoListener);
            mMediaRecorder.setOnErrorListener(mOnErrorListener);
            // May open the camera if none is open.
            Camera camera = getCamera();
            if (camera == null) {
                return RESULT_ERROR_CAMERA_NULL;
            }
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            if( camcorderProfile == null)
                return RESULT_ERROR_CAMERA_PROFILE_NULL;

            // Uses the same frame size as the preview, plus a request for video stabilization.
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
            setBackCameraParam(cameraParameters);
            cameraParameters.setVideoStabilization(true);
            camera.setParameters(cameraParameters);

            camera.cancelAutoFocus();
            // The camera must be unlocked before MediaRecorder.setCamera, or the recorder cannot
            // use it.
            camera.unlock();

            mMediaRecorder.setCamera(camera);
            // Sources must be set before setProfile, which sets the output format and encoders;
            // MediaRecorder rejects these calls in another order.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setProfile(camcorderProfile);
            // Seconds to milliseconds, e.g. 30 becomes 30000; reaching it fires mOnInfoListener.
            mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);
            mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
            mMediaRecorder.setOutputFile(mVideoFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        // The hint is stored in the file for players to rotate by: 90 degrees for the back camera,
        // 270 for the front.
        int orientation = 0;
        if( mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK )
            orientation= 90;
        else
            orientation= 270;

        mMediaRecorder.setOrientationHint(orientation);

        try{
            // let the callback attach the preview surface before preparing
            mCallback.onSetPreviewDisplay(mMediaRecorder);
            // Only an IOException from prepare maps to RESULT_ERROR_PREPARE.
            mMediaRecorder.prepare();
            return RESULT_OK;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "prepare error" + e.getMessage());
        }
        return RESULT_ERROR_PREPARE;
    }

    private void startTimer(){
        // Any earlier schedule is stopped and the count restarts at zero.
        stopTimer();
        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after one period, and every tick runs on the executor's thread, so
        // onRecordingUpdate is called off the main thread.
        mSchedule.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mRecordDuration++;
                mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD, TimeUnit.SECONDS);
    }

    private void stopTimer(){
        // shutdown lets a running tick finish; clearing the field makes the next startTimer create
        // a fresh executor.
        if( mSchedule != null && !mSchedule.isShutdown()){
            mSchedule.shutdown();
            mSchedule = null;
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // stopPreview is called only in the preview or recording states.
            if (mRecordStatus == 1 || mRecordStatus == 2) {
                mCamera.stopPreview();
            }
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
    }

    private void releaseMediaRecorder(){
        if (mMediaRecorder != null) {
            mMediaRecorder.reset(); // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            // Relocking returns camera access to this process after the recorder had it unlocked.
            if( mCamera != null )
                mCamera.lock();         // lock camera for later use
        }
    }

    private Camera getCamera(){

        // Opens lazily, on first use or after a release.
        if (mCamera == null) {
            openCamera(mCameraType);
        }
        return mCamera;
    }

    private boolean openCamera(int type){

        Camera.CameraInfo cameraInfo = null;
        int index = 0;
        int cameraCount = Camera.getNumberOfCameras();
        // Takes the first camera with the wanted facing; if none matches, index stays 0 and camera
        // 0 is opened.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == type) {
                index = camIdx;
                break;
            }
            cameraInfo = null;
        }
        try {
            boolean needResetState = false;
            // Status falls back to idle only when a camera had been open, since its preview ends
            // with the release.
            if(mCamera != null )
                needResetState = true;

            releaseCamera();
            if( needResetState )
                mRecordStatus = 0;
            mCamera = Camera.open(index);

            // The loop leaves cameraInfo null when nothing matched, so the info for the camera
            // actually opened is fetched.
            if( cameraInfo == null ) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
            }
            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), cameraInfo,
                    mCamera);

            // Clearing the size makes the next profile build choose a size for this camera; the
            // cached profile itself is not cleared here.
            mOptimalSize = null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private CamcorderProfile getCamcorderProfile(){

        if( mCamcorderProfile == null ){

            // Example: a width of 1280 tries QUALITY_480P, then QUALITY_HIGH; a width of 640 tries
            // QUALITY_480P, then QUALITY_LOW. The loop stops at the first non-null profile, and a
            // quality that throws is logged so the next one is tried.
            int[] qualities = new int[2];
            qualities[0] = CamcorderProfile.QUALITY_480P;
            qualities[1] = mRecorderOption.getVideoWidth() > 720 ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW;

            int i = 0;
            do{

                try {
                    mCamcorderProfile = CamcorderProfile.get(qualities[i]);
                } catch ( Exception e ){
                    e.printStackTrace();
                }

                i++;
            }while( mCamcorderProfile == null && i < qualities.length );
            // Both qualities failing yields null, and callers report that.
            if( mCamcorderProfile == null )
                return null;

            // Exact mode uses the requested width and height unchanged.
            if(mRecorderOption.isExactly()){
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();
                int bitrate = mRecorderOption.getVideoBitRate();
                final int minBitrate = 192000;
                final int maxBitrate = 720000;
                if( bitrate > maxBitrate)
                    mCamcorderProfile.videoBitRate = maxBitrate;
                else if( bitrate < minBitrate)
                    mCamcorderProfile.videoBitRate = minBitrate;
                else
                    mCamcorderProfile.videoBitRate = bitrate;
            }else {

                // Otherwise the nearest supported preview size is chosen, skipping any size that
                // failed before.
                Camera camera = getCamera();
                if( camera == null )
                    return null;

                if( mOptimalSize == null ) {
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();

                    if( !mExceptionSize.isEmpty()) {
                        for( Camera.Size size : mExceptionSize ) {
                            if( mSupportedPreviewSizes.contains( size) ){
                                mSupportedPreviewSizes.remove( size );
                            }
                        }
                    }
                    mOptimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, mRecorderOption.getVideoWidth(),
                        mRecorderOption.getVideoHeight());
                }

                // If no size is found, the profile keeps its own frame size.
                if( mOptimalSize != null ){
                    mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
                    mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
                }
            }
            // The container is always MPEG-4, and the bit rate is the fixed BIT_RATE.
            mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            mCamcorderProfile.videoBitRate = BIT_RATE;
        }
        return mCamcorderProfile;
    }

    private void setBackCameraParam(Camera.Parameters parameters) {
        // Only the back camera gets continuous-video focus and a flash mode; front camera
        // parameters are left as they are.
        if (!isFontCamera()) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if( focusModes != null && focusModes.contains( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ) {
                parameters
                        .setFocusMode( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO );
            }
            setFlashMode(parameters, mFlashMode);
        }
    }

    private void setFlashMode(Camera.Parameters parameters, String mode) {
        if (parameters == null || !mFlashModeEnable || isFontCamera()) {
            return;
        }
        parameters.setFlashMode(mode);
    }

    private boolean isTooShort(){
        // Compares the timer's tick count with the option's minimum.
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    public int[] getOptimalPreviewSize(){

        // Returns null when no option is set or no profile can be built; building one may open the
        // camera.
        if( mRecorderOption != null){
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            if( camcorderProfile != null)
                return new int[]{camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight};
        }
        return null;
    }

    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Maximum number of prepare-and-start attempts.
         */
        private static final int REPEAT_COUNT = 3;

        @Override
        protected Boolean doInBackground(Void... params) {

            int idx = 0;
            int result = RESULT_ERROR_START;
            boolean startOk = false;
            while (idx < REPEAT_COUNT) {
                result = prepareVideoRecorder();
                if (result == RESULT_OK ){
                    try {
                        mMediaRecorder.start();
                        startOk = true;
                        break;
                    }
                    catch (IllegalStateException e){
                        result = RESULT_ERROR_START;
                        e.printStackTrace();
                        Logger.e(TAG, "MediaRecorder.start() IllegalStateException:" + e.getMessage());
                    } catch (Exception e) {
                        result = RESULT_ERROR_START;
                        e.printStackTrace();
                        Logger.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }

                // Camera-null, profile-null and parameter errors fall to the else branch and end
                // the loop without retrying.
                if (result == RESULT_ERROR_PREPARE || result == RESULT_ERROR_START) {
                    // retry without the preview size that just failed
                    mExceptionSize.add(mOptimalSize);
                    // Clearing the size and profile forces a new choice on the next attempt; the
                    // camera is locked and released so the next prepareVideoRecorder reopens it
                    // via getCamera.
                    mOptimalSize = null;
                    mCamcorderProfile = null;

                    if (mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.lock();
                    }

                    releaseCamera();
                } else {
                    break;
                }
                idx++;
            }

            // After the last failed attempt the recorder is released as well.
            if( !startOk )
                releaseMediaRecorder();
            return startOk;
        }

        @Override
        protected void onPostExecute(Boolean result){

            // onPostExecute runs on the main thread, so the Toast and listener calls happen there.
            // Status 2 is set only here, after start has succeeded.
            if( !result ){
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
                Toast.makeText(mContext, R.string.recorder_other_app_used_camera, Toast.LENGTH_LONG).show();
            }else {
                mRecordStatus = 2;
                // The timer starts only once the status says recording.
                startTimer();
                mMediaRecordListener.onStart(mVideoFilePath);
            }
        }
    }
}
