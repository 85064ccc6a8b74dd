/*
 * The callback and the path generator are fixed at construction. The three times start at a 1000
 * ms minimum, a 60000 ms maximum and a 200 ms interval between volume reads, and chained setters
 * can change them. No setter checks its value, so a minimum above the maximum or a zero interval
 * is stored as given.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * The settings of a hold-to-record button: its callback, where recordings go, the shortest and
 * longest recording (milliseconds) and how often the volume is read (milliseconds).
 */
public class AudioRecordConfig {

    private final IAudioRecordCallback callback;
    private final IRecordPathGenerator recordPathGenerator;
    private long minRecordTime = 1000L;
    private long maxRecordTime = 60000L;
    private long volumeChangeDuration = 200L;

    /**
     * Both arguments are stored as given, with no null check.
     */
    public AudioRecordConfig(IAudioRecordCallback callback, IRecordPathGenerator recordPathGenerator) {
        this.callback = callback;
        this.recordPathGenerator = recordPathGenerator;
    }

    public IAudioRecordCallback getCallback() {
        return callback;
    }

    public IRecordPathGenerator getRecordPathGenerator() {
        return recordPathGenerator;
    }

    public long getMinRecordTime() {
        return minRecordTime;
    }

    /**
     * Returns this so settings chain, e.g. new AudioRecordConfig(cb,
     * gen).setMinRecordTime(500L).setMaxRecordTime(30000L).
     */
    public AudioRecordConfig setMinRecordTime(long minRecordTime) {
        this.minRecordTime = minRecordTime;
        return this;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public AudioRecordConfig setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    public long getVolumeChangeDuration() {
        return volumeChangeDuration;
    }

    public AudioRecordConfig setVolumeChangeDuration(long volumeChangeDuration) {
        this.volumeChangeDuration = volumeChangeDuration;
        return this;
    }
}
