/*
 * Builds the playback-speed section of the settings panel and applies the chosen speed. onCreated
 * picks the speed list: only 1x under the ORIGINAL engine when VideoCommonUtil reports no MP speed
 * support, otherwise getRates(), which subclasses can override. It then adds one radio button per
 * speed and checks the button matching the current rate. onCheckedChanged maps the button index
 * back to a speed and reports it.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.common.util.VideoCommonUtil;
import com.nd.sdp.ele.android.video.core.model.rate.IRate;
import com.nd.sdp.ele.android.video.core.model.rate.Rate100X;
import com.nd.sdp.ele.android.video.core.model.rate.Rate125X;
import com.nd.sdp.ele.android.video.core.model.rate.Rate150X;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.imapp.fix.Hack;

public class VideoRatePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {
    private static final IRate [] ONE_RATE = {new Rate100X()}; // 不支持倍速
    private static final IRate[] DEFAULT_RATE = {new Rate100X(), new Rate125X(), new Rate150X()};

    /**
     * Speeds currently offered; a button's id is its index here. It stays null when onCreated
     * found no player or engine.
     */
    protected IRate[] mRates;

    public VideoRatePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();

        if(getVideoPlayer() != null && getVideoPlayer().getVideoEngine() != null) {
            // ORIGINAL 引擎下 MP 不支持倍速时，只提供 1 倍速
            if(EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()
                    && !VideoCommonUtil.isMpSupportSpeed()){
                mRates = ONE_RATE;
            } else {
                mRates = getRates();
            }
            // An override returning null or an empty array still gets the single 1x option.
            if(mRates == null || mRates.length == 0) mRates = ONE_RATE;

            // 获取layout
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            TextView mTvContext = (TextView) findViewById(R.id.tv_content);
            RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rg_child_item_container);

            for (int i = 0; i < mRates.length; i++) {
                IRate item = mRates[i];
                RadioButton radioButton = (RadioButton) layoutInflater
                        .inflate(getRadioBtnLayout(), mRadioGroup, true).findViewById(R.id.rb_child_item);
                radioButton.setText(item.getStrId());
                // The id is the array index, which onCheckedChanged reads back as the index into
                // mRates.
                radioButton.setId(i);

                // The current rate is normalised first, so a stored 1.01 still checks the 1x
                // button.
                if(fixSpeed(getRate()) == item.getSpeed()) {
                    radioButton.setChecked(true);
                }
            }

            mRadioGroup.setOnCheckedChangeListener(this);
            mTvContext.setText(R.string.plt_vd_settings_rate);
        }
    }

    /**
     * Maps exactly 1.01 to 1.0; any other value is returned unchanged.
     */
    protected float fixSpeed(float rate) {
        if(1.01f == rate) {
            return 1.0f;
        }
        return rate;
    }

    /**
     * 选中项改变时，设置对应的播放倍速并上报
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        float rate = 1;
        // Uses 1x when mRates is null or the id is out of range, such as -1 when the group is
        // cleared.
        if (mRates != null && checkId >= 0 && checkId < mRates.length) {
            rate = mRates[checkId].getSpeed();
        }
        setRate(rate);

        BehaviorCollectionUtil.INSTANCE.onVideoRate("e101_video_play_speed", rate);
    }

    protected IRate[] getRates(){
        return DEFAULT_RATE;
    }

    protected int getRadioBtnLayout() {
        return R.layout.plt_vd_setting_common_item;
    }
}
