/*
 * Shows elapsed time, a seek bar and total duration for an IMediaResource. initData must come
 * first: it stores the resource and, on a posted pass, sets the bar's maximum and both labels from
 * the resource's duration and position in milliseconds. start runs a once-a-second main-thread
 * timer that copies the current position into the bar and the left label. pause, complete and
 * detaching from the window cancel that timer, and dragging the bar seeks the resource directly.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A video bottom play progress bar view, like  「00:02 ------------------- 12:02」
 */
public class MediaProgressView extends LinearLayout {

    /**
     * The current timer subscription, kept so restarts and stops can cancel it.
     */
    private Subscription mSubscription;
    private SeekBar mMediaProgressBar;
    private TextView mLeftTimeText;
    private TextView mRightTimeText;

    private IMediaResource mMediaResource;
    /**
     * Milliseconds per second, used to round positions down to whole seconds for the labels.
     */
    private final double ONE_SEC = 1000D;

    public MediaProgressView(Context context) {
        this(context, null);
    }

    public MediaProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_media_progres_bar, this, true);
        mLeftTimeText = (TextView) this.findViewById(R.id.tv_media_left_time);
        mMediaProgressBar = (SeekBar) this.findViewById(R.id.sb_media_progress);
        mRightTimeText = (TextView) this.findViewById(R.id.tv_media_right_time);
    }

    private void initEvents() {
        mMediaProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The label is floored to a whole second, so 65,432 ms shows as 01:05, but the
                    // seek uses the exact progress value.
                    int currentPosition = (int)(Math.floor((double)progress / ONE_SEC) * ONE_SEC);
                    mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    mMediaResource.seekToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void initData(IMediaResource mediaResource) {
        mMediaResource = mediaResource;
        // Deferred to the bar's message queue, so the read runs on the main thread after the
        // current work.
        mMediaProgressBar.post(new Runnable() {
            @Override
            public void run() {
                resume();
            }
        });
    }

    public void start() {
        // Cancels any earlier timer so only one updates the bar.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // The first tick comes one second after start, then one every second. Ticks are delivered
        // on the main thread because they touch views.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        int currentPosition = mMediaResource.getMediaCurrentPosition();
                        mMediaProgressBar.setProgress(currentPosition);

                        currentPosition = (int)(Math.floor((double)currentPosition / ONE_SEC) * ONE_SEC);
                        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed. The stream then ends and is not restarted here.
                        throwable.printStackTrace();
                    }
                });
    }

    public void pause() {
        cancelTimer();
    }

    public void buffer(int percent) {
        mMediaProgressBar.setSecondaryProgress(percent);
    }

    /**
     * Stops updates, then resets the left label and the bar to zero; the right label and the
     * maximum keep the duration.
     */
    public void complete() {
        cancelTimer();
        mLeftTimeText.setText(getOptionalHmsStr(0));
        mMediaProgressBar.setProgress(0);
    }

    private void resume() {
        int totalDuration = mMediaResource.getMediaDuration();
        int currentPosition = mMediaResource.getMediaCurrentPosition();
        mMediaProgressBar.setMax(totalDuration);
        mMediaProgressBar.setProgress(currentPosition);
        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
        mRightTimeText.setText(getOptionalHmsStr(totalDuration));
    }

    private void cancelTimer() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Values of an hour or more gain an hours field: 3,725,000 ms gives 01:02:05, while 125,000 ms
     * gives 02:05.
     */
    private String getOptionalHmsStr(long currentDuration) {
        long oneHour = 60 * 60 * 1000;
        if (currentDuration >= oneHour) {
            return getHmsStr(currentDuration, "HH:mm:ss");
        } else {
            return getHmsStr(currentDuration, "mm:ss");
        }
    }

    private String getHmsStr(long currentDuration, String template) {
        SimpleDateFormat formatter = new SimpleDateFormat(template, Locale.getDefault());
        // Formatting in GMT makes the millisecond count read as elapsed time, not a clock time
        // shifted by the local offset.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return formatter.format(currentDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer so it stops updating views once this view leaves the window.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
