/*
 * Builds the video-quality section of the settings panel and switches quality automatically when
 * playback stalls. onBindView collects the distinct qualities of the player's video list, sorted
 * by id into qualityListInOrder, and shows one radio button for each plus AUTO. onCheckedChanged
 * records the choice and asks NotificationService to switch category. Two stall detectors both end
 * in checkChange: a 10-second timer started in onBeforeVideoPlay, which fires if onVideoPrepare
 * hasn't cleared isPreparing, and onVideoLoading, which fires after 10 seconds stuck at one
 * position. In AUTO mode checkChange steps down one quality; otherwise it shows a suggestion
 * plugin.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.util.AutoChangeQualityUtil;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.common.util.TransformerUtil;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnQualityAutoChangeListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.tools.LastSelectQualityUtil;
import com.nd.sdp.ele.android.video.tools.PluginUtil;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VideoQualityPlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener, OnQualityAutoChangeListener {

    private RadioGroup mRadioGroup;
    /**
     * Distinct qualities of the loaded videos, sorted by ascending id; autoChangeQuality steps
     * down through it by index.
     */
    private List<Quality> qualityListInOrder = new ArrayList<Quality>();

    public VideoQualityPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Holds at most the latest stall timer, because countDown clears it before adding a new one.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * True from onBeforeVideoPlay until onVideoPrepare; the stall timer only acts while it is
     * still true.
     */
    private boolean isPreparing = true;


    @Override
    public void onCreated() {
        super.onCreated();
        onBindView();
    }

    /**
     * Leaves the list empty when there is no player or video list, so callers retry on their next
     * call whenever it is still empty.
     */
    private void initQualityList() {
        if (getVideoPlayer() != null) {
            List<Video> videoList = getVideoPlayer().getVideoList();
            if (videoList != null) {
                for (Video video : videoList) {
                    Quality temp = video.getQuality();
                    if (!qualityListInOrder.contains(temp)) {
                        qualityListInOrder.add(temp);
                    }
                }

                // Sorts ascending by id, so a lower index means a lower id and stepping down means
                // index - 1.
                Collections.sort(qualityListInOrder, new Comparator<Quality>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public int compare(Quality o1, Quality o2) {
                        return (o1.getId() - o2.getId());
                    }
                });
            }
        }

    }

    private void onBindView() {
        if(qualityListInOrder.isEmpty()) {
            initQualityList();
        }
        // Fixed display order of the buttons; entries that none of the loaded videos has are
        // skipped, except AUTO.
        Quality[] qualities = {Quality.AUTO, Quality.Low, Quality.Smooth, Quality.Standard,
                Quality.HD, Quality.SD};

        // 获取layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TextView mTvContext = (TextView) findViewById(R.id.tv_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_child_item_container);

        for (Quality item : qualities) {
            if (qualityListInOrder.contains(item) || item == Quality.AUTO) {
                RadioButton radioButton = (RadioButton) layoutInflater.inflate(getRadioBtnLayout(), mRadioGroup, true).
                        findViewById(R.id.rb_child_item);
                radioButton.setText(layoutInflater.getContext().getResources().getString(item.getResourceId()));
                // The button id is the quality id, which onCheckedChanged and onQualityAutoChange
                // use to find and check buttons.
                radioButton.setId(item.getId());
                radioButton.setTag(item);

                // In AUTO mode only the AUTO button is checked; otherwise the button matching the
                // playing video's quality is checked.
                if (AutoChangeQualityUtil.isAutoQuality() && item == Quality.AUTO) {
                    radioButton.setChecked(true);
                }
                Video playVideo = getVideo();

                if (playVideo != null) {
                    if (playVideo.getQuality() == item && !AutoChangeQualityUtil.isAutoQuality()) {
                        radioButton.setChecked(true);
                    }
                }
            }
        }
        // The listener is attached only after the initial setChecked calls, so building the view
        // doesn't fire onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvContext.setText(layoutInflater.getContext().getResources().getString(R.string.plt_vd_settings_quality));
    }

    /**
     * 选中项改变时，切换清晰度并上报
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = radioGroup.getChildAt(i);
            // Finds the clicked button by id; its tag holds the Quality it stands for.
            if (itemView.getId() == checkId && getVideo() != null) {

                int audioIndex = VideoCategoryHelper.getCurAudioIndex();
                int qualityId = VideoCategoryHelper.getCurQualityId();
                // Category key of the current stream, built from the current quality id and audio
                // track index.
                String beforeCate = VideoCategoryHelper.getMapKey(qualityId, audioIndex);

                Quality afterQuality = (Quality) itemView.getTag();
                // Choosing AUTO switches no stream now; it only turns auto mode on and stores HD
                // as the last selection.
                if (afterQuality == Quality.AUTO) {
                    AutoChangeQualityUtil.setAutoQuality(true);
                    LastSelectQualityUtil.setLastSelectQuality(Quality.HD);
                } else {
                    AutoChangeQualityUtil.setAutoQuality(false);
                    LastSelectQualityUtil.setLastSelectQuality(afterQuality);
                    // A stream switch is requested only when the chosen quality differs from the
                    // current one, keeping the audio index.
                    if (afterQuality.getId() != qualityId) {
                        String afterCate = VideoCategoryHelper.getMapKey(afterQuality.getId(), audioIndex);
                        NotificationService.get(getAppId()).onVideoCateChanged(beforeCate, afterCate);
                    }
                }

                BehaviorCollectionUtil.INSTANCE.onVideoQuality("e101_video_quality", afterQuality.getId());
                onCustomAfterChange(afterQuality);
            }
        }
    }

    private long lastLoadingTime = -1;
    private long lastLoadingPosition = -1;


    /**
     * Stall detection: each callback at a new position stores that time and position; once a
     * callback arrives at the same position 10000 ms or more after the stored time, checkChange
     * runs.
     */
    @Override
    public void onVideoLoading(float bufferedPercent) {
        super.onVideoLoading(bufferedPercent);
        if (lastLoadingPosition == getTime()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastLoadingTime >= 10000L) {
                checkChange();
            }
        } else {
            lastLoadingTime = System.currentTimeMillis();
            lastLoadingPosition = getTime();
        }
    }

    private void autoChangeQuality() {
        int qualityId = VideoCategoryHelper.getCurQualityId();

        // Stays 0 when the current id isn't found, which then counts as already being at the
        // lowest quality.
        int currentIndex = 0;

        if (qualityListInOrder.isEmpty()) {
            initQualityList();
        }
        for (int i = 0; i < qualityListInOrder.size(); i++) {
            Quality quality = qualityListInOrder.get(i);
            if (quality.getId() == qualityId) {
                currentIndex = i;
                break;
            }
        }

        // Example: ids sorted into [Low, Smooth, HD] with HD playing gives index 2, so the switch
        // goes to Smooth; at index 0 there is nothing lower and the network notice is shown.
        if (currentIndex > 0) {

            int audioIndex = VideoCategoryHelper.getCurAudioIndex();
            String beforeCate = VideoCategoryHelper.getMapKey(qualityId, audioIndex);

            Quality afterQuality = qualityListInOrder.get(currentIndex - 1);
            String afterCate = VideoCategoryHelper.getMapKey(afterQuality.getId(), audioIndex);
            NotificationService.get(getAppId()).onVideoCateChanged(beforeCate, afterCate);
        } else {
            showNetworkNoticeDialog();
        }
    }

    private void showNetworkNoticeDialog() {
        showPlugin("@+id/video_network_slow");
    }

    private void showSuggestQualityChangeDialog() {
        showPlugin("@+id/video_auto_quality_notice");
    }

    /**
     * Does nothing when no plugin is registered under the id.
     */
    private void showPlugin(String pluginId) {
        Plugin plugin = PluginUtil.getPlugin(getAppId(), pluginId);
        if (plugin != null) {
            plugin.show();
        }
    }

    /**
     * Subclasses can override the button layout; the layout must contain rb_child_item.
     */
    protected int getRadioBtnLayout() {
        return R.layout.plt_vd_setting_common_item;
    }

    /**
     * Hook called after every selection handled by onCheckedChanged.
     */
    protected void onCustomAfterChange(Quality afterQuality) {

    }

    /**
     * With the view built, checking the AUTO button goes through onCheckedChanged; without it, the
     * step down happens directly.
     */
    @Override
    public void onQualityAutoChange() {
        AutoChangeQualityUtil.setAutoQuality(true);
        if (mRadioGroup != null) {
            mRadioGroup.check(Quality.AUTO.getId());
        } else {
            autoChangeQuality();
        }

    }


    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        isPreparing = true;
        countDown();
        return super.onBeforeVideoPlay(video, position);
    }


    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);
        isPreparing = false;

    }

    /**
     * Starts a 10-second timer; if the video is still preparing when it fires, the stall path
     * runs.
     */
    private void countDown() {


        Subscription subscribe = Observable.timer(10, TimeUnit.SECONDS)
                .compose(TransformerUtil.<Long>getIoTransformer())
                .subscribe(new Action1<Long>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Long aLong) {
                        if (isPreparing) {
                            checkChange();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Unsubscribes the previous timer first, so an earlier play can't trigger checkChange.
        mSubscription.clear();
        mSubscription.add(subscribe);


    }

    /**
     * Resetting the stored position in AUTO mode makes the next loading callback restart the
     * 10-second window; in manual mode it is kept, so later callbacks at the same position call
     * this again.
     */
    private void checkChange() {
        if (AutoChangeQualityUtil.isAutoQuality()) {
            lastLoadingPosition = -1;
            autoChangeQuality();
        } else {
            showSuggestQualityChangeDialog();
        }
    }

    @Override
    public boolean onBeforeAppDestroy() {
        // Stops any pending timer before the app is destroyed.
        mSubscription.clear();
        return super.onBeforeAppDestroy();
    }
}
