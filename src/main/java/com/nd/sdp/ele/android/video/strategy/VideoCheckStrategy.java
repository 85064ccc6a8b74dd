/*
 * Picks usable video sources out of lists grouped by quality key, doing the work on the Rx io
 * scheduler. A bit-flag strategy, set at construction, decides whether checking is wanted and
 * whether the other qualities are filtered as well. Each public method wraps a deferred single
 * emission whose map step calls checkFirstAvailableVideo. That method walks a list in order and
 * keeps the first video that passes checkVideoValidity. checkOtherVideo first removes the chosen
 * video from the caller's own list, so the map passed in is changed.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.common.util.VideoUrlUtil;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkUtil;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.ele.android.video.tools.VideoFormat;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy {

	/**
	 * The flags are distinct bits meant to be ORed together; for example, the two-argument
	 * constructor uses 1|2 = 3.
	 */
	public static final int NO_CHECK = 0;
	public static final int CHECK_FIRST_VALID = 1;
	public static final int CHECK_OTHER_IN_BUFFER = 2;
	public static final int CHECK_IN_CHANGE_QUALITY = 4;
	public static final int DELETE_CHECK_INVALID = 8;

	/**
	 * The context is held weakly, so get() returns null once it is collected, and that null is
	 * then passed on to the logging calls.
	 */
	private WeakReference<Context> mContext;
	private int strategy;

	private String mAppId;

	/**
	 * strategy接收以下参数：
	 *
	 * 检查默认密度：CHECK_FIRST_VALID
	 * 预下载检查FIRST_VALID|OTHER_IN_BUFFER：VideoCheckStrategy.CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER
	 * 密度切换检测CHECK_IN_CHANGE_QUALITY：VideoCheckStrategy.CHECK_FIRST_VALID | CHECK_IN_CHANGE_QUALITY
	 * 检测return false的视频地址DELETE_CHECK_INVALID:VideoCheckStrategy.DELETE_CHECK_INVALID
	 */
	public VideoCheckStrategy(Context context, String appId, int strategy) {
		mContext = new WeakReference<>(context);
		mAppId = appId;
		this.strategy = strategy;
	}

	/**
	 * 构造函数
	 *
	 * 默认检查策略包括：CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER
	 */
	public VideoCheckStrategy(Context context, String appId) {
		this(context, appId, CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER);
	}

	/**
	 * 是否需要检查
	 */
	public boolean isNeedCheck() {
		// Only the CHECK_FIRST_VALID bit is tested: strategy 3 gives 3&1=1, so true, while
		// strategy 8 alone gives 8&1=0, so false.
		return (strategy & CHECK_FIRST_VALID) > 0 ? true : false;
	}

	/**
	 * 检测可用的第一个视频
	 * @param qualityVideos 视频list
	 * @return 查到后，返回可用的第一个视频
	 */
	public Observable<Video> checkFirstVideo(final Map<String, List<Video>> qualityVideos) {
		// defer reads the map only at subscription, and the whole scan, file checks included, runs
		// on the io scheduler; null is emitted when no quality holds a valid video.
		return Observable.defer(() -> Observable.just(qualityVideos))
				.map(videos -> getFirstAvailableVideo(videos))
				.subscribeOn(Schedulers.io());
	}

	/**
	 * 检测除已选择的密度下的其他所有密度的第一个可用视频
	 *
	 * @param originalVideo 已选的
	 * @param qualityListMap 剩下所有的
	 * @return 其他密度可用视频list
	 */
	public Observable<List<Video>> checkOtherVideo(final Video originalVideo, final Map<String, List<Video>> qualityListMap) {
		// The chosen video is removed before filtering so that it is not returned again among the
		// other videos.
		return Observable.defer(() -> Observable.just(qualityListMap))
				.doOnNext(videos -> removeVideoFromMap(originalVideo, videos))
				.map(videos -> {
					List<Video> otherVideos;
					// With the buffer bit set, each quality gives at most its first valid video;
					// otherwise VideoFormat.mapToList builds the result without any validity
					// check.
					if ((strategy & CHECK_OTHER_IN_BUFFER) > 0) {
						otherVideos = getAvailableVideos(videos);
					} else {
						otherVideos = VideoFormat.mapToList(videos);
					}
					return otherVideos;
				})
				.subscribeOn(Schedulers.io());
	}

	/**
	 * 密度内，第一个有效视频
	 */
	public Observable<Video> checkFirstValidVideoInSameCate(final List<Video> videos) {
		// Placing subscribeOn before map still moves the subscription, and with it the map step,
		// onto the io scheduler.
		return Observable.defer(() -> Observable.just(videos))
				.subscribeOn(Schedulers.io())
				.map(videos1 -> checkFirstAvailableVideo(videos1));
	}

	/**
	 * 多个视频中，第一个可用视频
	 */
	private Video getFirstAvailableVideo(Map<String, List<Video>> videos) {
		Video availableVideo = null;
		// Quality preference follows the map's key iteration order, so the first key whose list
		// yields a valid video wins.
		for (String key :
				videos.keySet()) {
			List<Video> videoList = videos.get(key);
			availableVideo = checkFirstAvailableVideo(videoList);
			if (availableVideo != null) {
				break;
			}
		}
		return availableVideo;
	}

	/**
	 * 从所属密度的列表中移除已选择的视频
	 */
	private void removeVideoFromMap(Video originalVideo, Map<String, List<Video>> videoMap) {
		for (String key : videoMap.keySet()) {
			// Only the list whose key equals the video's map key is touched, and list.remove drops
			// the first equal element; if no key matches, the map stays unchanged.
			if (key.equals(VideoCategoryHelper.getMapKey(originalVideo))) {
				List<Video> list = videoMap.get(key);
				list.remove(originalVideo);
				break;
			}
		}
	}

	/**
	 * 依次判断所有密度中的所有视频，是否有可用(或者存在)
	 * @return 其他可用的视频(每个密度中的第一个可用视频)
	 */
	private List<Video> getAvailableVideos(Map<String, List<Video>> videos) {
		List<Video> otherVideos = new ArrayList<Video>();
		for (String key : videos.keySet()) {
			Video video = checkFirstAvailableVideo(videos.get(key));
			if (video != null) {
				otherVideos.add(video);
			}
		}
		return otherVideos;
	}

	/**
	 * 依次判断所有视频，是否有可用(或者存在)，返回有可用的一个视频，没有则返回null
	 */
    final Video checkFirstAvailableVideo(List<Video> videos) {
		Video availableVideo = null;
		// videos must be non-null; entries with a null or empty URL are skipped, and null is
		// returned when no entry passes.
		for (Video video : videos) {
			String url = video.getVideoUrl();
			if (TextUtils.isEmpty(url)) {
				continue;
			}

			if (checkVideoValidity(video)) {
				availableVideo = video;
				break;
			}
		}
		return availableVideo;
	}

	/**
	 * 验证单个视频是否有效（网络视频直接视为有效）
	 */
	private boolean checkVideoValidity(Video video) {
		boolean isValidity = false;
		// Start and end logging bracket every check, including an empty URL, which ends as
		// invalid.
		LogUtil.checkVideoStart(mContext.get(), video);
		String videoUrl = video.getVideoUrl();
		if (!TextUtils.isEmpty(videoUrl)) {
			LogUtil.showDebugLog(this, "video checking : " + videoUrl);
			// An http URL counts as valid without any network request; any other URL is treated as
			// a local file path.
			if (VideoUrlUtil.isHttpUrl(videoUrl)) {
				isValidity = true;
			} else {
				File file = new File(videoUrl);
				isValidity = checkFileValidity(file);
			}
		}
		LogUtil.checkVideoEnd(mContext.get(), video, isValidity);
		return isValidity;
	}

	/**
	 * 网络视频url验证
	 * @return 视频地址是否有效
	 */
	private boolean checkUrlValidity(Video video) {
		String key = video.getVideoUrl();
		Boolean rst = VideoWhiteList.get(key);
		if (rst != null) {
			return rst;
		}

		if (!NetworkUtil.isNetNotConnect(AppContextUtils.getContext())) {
			try {
				rst = VideoChecker.check(key);
			} catch (ErrorLogException e) {
				uploadErrorMessage(video, e);
				rst = false;
			} catch (NullPointerException e) {
				Logger.printStackTrace(e);
				rst = false;
			}
			VideoWhiteList.set(key, rst);
		} else {
			rst = false;
		}

		return rst;
	}

	/**
	 * 本地视频url验证
	 */
	private boolean checkFileValidity(File file) {
		// Only existence is checked; the file's size and content are never read.
		return file.exists();
	}

	/**
	 * 网络请求错误返回
	 */
	private void uploadErrorMessage(Video video, ErrorLogException e) {
		try {
			UploadErrorMessage errorMessage = e.getErrorMessage(mContext.get(), video);
			if (errorMessage != null) {
				NotificationService.get(mAppId).onVideoError(errorMessage);
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
	}
}
