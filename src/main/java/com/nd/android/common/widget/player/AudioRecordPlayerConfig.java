package com.nd.android.common.widget.player;

/**
 * How {@link AudioRecordPlayer} plays a voice: built with {@link Builder}.
 */
public class AudioRecordPlayerConfig {

    private PlayerCallBack mAudioRecordPlayerCallback;

    /**
     * Private, so a config can come only from Builder.
     */
    private AudioRecordPlayerConfig() {
    }

    /**
     * @return told of the events of the voice; may be null
     */
    public PlayerCallBack getAudioRecordPlayerCallback() {
        return mAudioRecordPlayerCallback;
    }

    public static class Builder {
        private final AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig();

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callback) {
            mConfig.mAudioRecordPlayerCallback = callback;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            // Returns the builder's single instance, so setters called after build() still change
            // the returned config.
            return mConfig;
        }
    }
}
