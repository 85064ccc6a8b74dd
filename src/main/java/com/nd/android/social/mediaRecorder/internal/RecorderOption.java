/*
 * Holds the serializable settings for one video recording: target frame size, bit rate, output and
 * thumbnail paths, duration limits and a mirror flag. Most setters return the same instance, so
 * calls can be chained after the constructor or after getDefaultRecorderOption. Several getters
 * fill in defaults lazily and store them. An empty output or thumbnail path becomes a fresh file
 * name under the MediaRecorder cache directory. Unset durations become the class defaults, so the
 * first read fixes the value for later reads.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.media.CamcorderProfile;
import android.text.TextUtils;

import com.nd.android.social.mediaRecorder.util.StorageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

public class RecorderOption implements Serializable{


	/**
	 * 默认最短录制时间
	 */
	public static final int DEFAULT_MIN_DURATION = 3;
	/**
	 * 默认最长录制时间
	 */
	public static final int DEFAULT_MAX_DURATION = 60;



	private static final long serialVersionUID = 1L;

	/**
	 * 建议720k
	 */
	public static final int MAX_VIDEO_BIT_RATE = 720 * 1000;

	/**
	 * 建议192k
	 */
	public static final int MIN_VIDEO_BIT_RATE = 192 * 1000;


	private int mVideoHeight;

	private int mVideoWidth;

	private boolean mIsExactly = false; //是否强制固定的视频分辨率

	private int mVideoBitRate;


	private String mVideoOutputPath; //保存视频文件位置，为空则录制到默认地址

	private String mVideoThumbPath; //保存视频缩略图位置，为空则使用默认地址



	private int mMaxVideoDuration; //视频最长时间，单位：秒

	private int mMinVideoDuration; //视频最短时间，单位：秒

	/**
	 * Read through isNeedVideoMirror by the texture preview, which flips the front camera image
	 * horizontally only when this is true. The setter is package-private, so only code in this
	 * package can change it.
	 */
	private boolean mNeedVideoMirror = false;  //视频保存是否需要镜像


	/**
	 * 设置保存视频是否需要镜像
	 * @param needVideoMirror true 保存视频含有镜像， false 保存视频没有镜像。
	 */
	void setNeedVideoMirror(boolean needVideoMirror) {
		this.mNeedVideoMirror = needVideoMirror;
	}

	boolean isNeedVideoMirror() {
		return mNeedVideoMirror;
	}


	/**
	 * 设置视频宽
	 * @param videoWidth
	 * @return RecorderOption
	 */
	public RecorderOption setVideoWidth(int videoWidth) {
		this.mVideoWidth = videoWidth;
		return this;
	}


	/**
	 * 设置视频高
	 * @param videoHeight
	 * @return RecorderOption
	 */
	public RecorderOption setVideoHeight(int videoHeight) {
		mVideoHeight = videoHeight;
		return this;
	}

	/**
	 * 设置是否固定分辨率
	 * @param isExactly
	 * @return RecorderOption
	 */
	public RecorderOption setIsExactly(boolean isExactly) {
		this.mIsExactly = isExactly;
		return this;
	}

	/**
	 * 是否固定分辨率
	 * @return boolean
	 */
	public boolean isExactly() {
		return this.mIsExactly;
	}

	/**
	 * @param context Context to access application's directories
	 * @return The path of video's output. If you don't set it,
	 * 		a default path will be given.
	 * @see #setVideoOutputPath(String)
	 */
	public String getVideoOutputPath(Context context) {
		// The generated path is stored, so repeated calls return the same file until
		// setVideoOutputPath replaces it. If generation failed and yielded an empty path, the next
		// call tries again.
		if (TextUtils.isEmpty(this.mVideoOutputPath)) {
			this.mVideoOutputPath = getDefaultOutputPath(context);
		}

		return mVideoOutputPath;
	}

	public RecorderOption setVideoOutputPath(String videoOutputPath) {
		this.mVideoOutputPath = videoOutputPath;
		return this;
	}

	private static String getDefaultOutputPath(Context ctx) {
		try {
			File dir = StorageUtils.getIndividualCacheDirectory(ctx, "MediaRecorder");
			File file = new File(dir, "Video" + UUID.randomUUID().toString() + ".mp4");

			// A random UUID name makes a clash unlikely. A file already at that name is removed;
			// otherwise an empty file is created, so the path exists before recording starts.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}

			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}



	public String getVideoThumbPath(Context context) {

		// Unlike the output path, no file is created here. Only the name is reserved in the same
		// cache directory, and any file already at that name is removed.
		if (TextUtils.isEmpty(mVideoThumbPath)) {
			File dir = StorageUtils.getIndividualCacheDirectory(context, "MediaRecorder");

			UUID.randomUUID().toString();

			File file = new File(dir, UUID.randomUUID().toString() + ".jpg");

			if (file.exists()) {
				file.delete();
			}
			mVideoThumbPath = file.getAbsolutePath();
		}

		return mVideoThumbPath;
	}


	public void setVideoThumbPath(String videoThumbPath) {
		this.mVideoThumbPath = videoThumbPath;
	}

	/**
	 * @return 返回视频最大录制时长，单位：秒。
	 */
	public int getMaxVideoDuration() {
		// Calling getMinVideoDuration first also fixes the minimum default. Example: with nothing
		// set, min is 3 and max is 0, and 0 <= 3 replaces max with 60. A max of 2 with a min of 3
		// also becomes 60.
		if(mMaxVideoDuration <= getMinVideoDuration()){
			//到这里，说明最大录制时长未设置或者最大录制时长小于最小录制时长，使用缺省值。
			mMaxVideoDuration = DEFAULT_MAX_DURATION;
		}
		return mMaxVideoDuration;
	}

	/**
	 * 设置视频最大录制时长，单位为：秒。
	 * @param maxVideoDuration 视频最大录制时长
	 * @return {@link RecorderOption}
	 */
	public RecorderOption setMaxVideoDuration(int maxVideoDuration) {
		this.mMaxVideoDuration = maxVideoDuration;
		return this;
	}

	/**
	 * @return 返回视频最短录制时长，单位：秒
	 */
	public int getMinVideoDuration() {
		// Zero or a negative value counts as unset and is replaced by 3, which is stored for later
		// calls.
		if(mMinVideoDuration <= 0){
			//到这里说明视频最短录制时长未设置，使用默认值。
			mMinVideoDuration = DEFAULT_MIN_DURATION;
		}
		return mMinVideoDuration;
	}

	/**
	 * 设置视频最短录制时长，单位为：秒。
	 * @param minVideoDuration 视频最短录制时长
	 */
	public void setMinVideoDuration(int minVideoDuration) {
		this.mMinVideoDuration = minVideoDuration;
	}


	public int getVideoBitRate() {
		return mVideoBitRate;
	}


	/**
	 * 设置码率
	 * @param videoBitRate
	 */
	public RecorderOption setVideoBitRate(int videoBitRate) {
		this.mVideoBitRate = videoBitRate;
		return this;
	}


	/**
	 * 生成一个默认录制选项
	 * @return {@link RecorderOption}
	 */
	public static RecorderOption getDefaultRecorderOption() {
		// The 480p profile supplies the frame size and bit rate. The minimum duration is left
		// unset, so it reads as 3 seconds.
		CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		return new RecorderOption(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight)
				.setVideoBitRate(camcorderProfile.videoBitRate)
				.setMaxVideoDuration(60);
	}

	public boolean checkIsValidSize(){
		// Only a landscape size passes: height must be positive and width strictly larger.
		// Example: 640x480 is valid, while 480x640 and 480x480 are not.
		if(this.mVideoHeight <= 0 || this.mVideoWidth <= this.mVideoHeight){
			return false;
		}
		return true;
	}




	public RecorderOption(int videoWidth, int videoHeight) {
		super();
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}





}
