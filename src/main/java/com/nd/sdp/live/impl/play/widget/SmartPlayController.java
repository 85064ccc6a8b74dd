/*
 * Drives a playback controller bar whose play button, seek bar, expand button and chat button send
 * taps and seeks to an IWorker that the host sets. The host reports playback through start,
 * complete and reset. These set the started and playing flags, which decide what the next play tap
 * means. While playing, a runnable that reposts itself reads the worker's position once a second
 * into the seek bar. It stops itself once playing turns false, and it is removed when the view
 * detaches.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The controller bar under a replay: play or pause, the position, full screen and, in landscape,
 * the chat. What the user does goes to its {@link IWorker}.
 */
public class SmartPlayController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Implemented by the player that owns this bar; the controller calls it on the UI thread, from
     * clicks, seek releases and the posted progress loop.
     */
    public interface IWorker {
        void onVideoProgressChangeByController(int progress);

        void onVideoPlayByController();

        void onVideoResumeByController();

        void onVideoPauseByController();

        void onVideoSizeChangeByController();

        int getCurrentPositionForController();

        int getDuringForController();

        void onChatSwitch();
    }

    private IWorker worker;
    private ImageView ivPlay;
    private SeekBar sbProgress;
    private View ivExpand;
    private View ivPopChat;
    /** Nothing played yet, playing, or paused. */
    private boolean started;
    /**
     * True only between start (or a resume tap) and the next pause tap, complete or reset; the
     * progress loop keeps running only while it holds.
     */
    private boolean playing;
    /**
     * When false, taps and seek releases are ignored, but the progress loop still moves the bar.
     */
    private boolean touchEnabled = true;
    /** While playing, moves the seek bar to the worker's position each second, unless the user holds it. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (worker != null && playing) {
                // Skipped while the user presses the seek bar, so the thumb is not pulled away
                // from the finger.
                if (!sbProgress.isPressed()) {
                    sbProgress.setProgress(worker.getCurrentPositionForController());
                }
                // Reposts itself; once playing is false or the worker is gone, the chain ends at
                // its next run.
                postDelayed(this, 1000);
            }
        }
    };

    public SmartPlayController(Context context) {
        this(context, null);
    }

    public SmartPlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_play_controller, this);
        ivPlay = (ImageView) findViewById(R.id.iv_play_controller_play);
        sbProgress = (SeekBar) findViewById(R.id.sb_play_controller_progress);
        ivExpand = findViewById(R.id.iv_play_controller_expand);
        ivPopChat = findViewById(R.id.iv_play_controller_chat);
        ivPlay.setOnClickListener(this);
        ivExpand.setOnClickListener(this);
        ivPopChat.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
    }

    public void setIWorker(IWorker worker) {
        this.worker = worker;
    }

    /** The replay plays, lasting duration milliseconds. */
    public void start(int duration) {
        started = true;
        playing = true;
        // The seek bar's max is the duration, so its progress is in milliseconds, and seeks reach
        // the worker in the same unit.
        sbProgress.setMax(duration);
        ivPlay.setImageResource(R.drawable.live_play_controller_pause);
        // Removing first means only one update chain runs when start is called again.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    /** The replay reached its end. */
    public void complete() {
        playing = false;
        // The bar is pinned to the end; because playing is now false, the update loop ends on its
        // next run.
        sbProgress.setProgress(sbProgress.getMax());
        ivPlay.setImageResource(R.drawable.live_play_controller_play);
    }

    /** Another part will be played: back to nothing played. */
    public void reset() {
        started = false;
        playing = false;
        sbProgress.setProgress(0);
        ivPlay.setImageResource(R.drawable.live_play_controller_play);
    }

    public void enableTouch(boolean enable) {
        touchEnabled = enable;
    }

    public void enableVpcPopChat(boolean enable) {
        ivPopChat.setVisibility(enable ? VISIBLE : GONE);
    }

    public void enableVpcExpands(boolean enable) {
        ivExpand.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (worker == null || !touchEnabled) {
            return;
        }
        if (v == ivPlay) {
            // Before start, the tap only asks the worker to play; the flags and icon change when
            // the host calls start.
            if (!started) {
                worker.onVideoPlayByController();
            } else if (playing) {
                // Clearing playing ends the update loop at its next run.
                playing = false;
                ivPlay.setImageResource(R.drawable.live_play_controller_play);
                worker.onVideoPauseByController();
            } else {
                playing = true;
                ivPlay.setImageResource(R.drawable.live_play_controller_pause);
                worker.onVideoResumeByController();
                // Restarts the loop, removing any pending run first so that two chains never
                // overlap.
                removeCallbacks(progressUpdater);
                post(progressUpdater);
            }
        } else if (v == ivExpand) {
            worker.onVideoSizeChangeByController();
        } else if (v == ivPopChat) {
            worker.onChatSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending update so the loop does not keep running for a detached view.
        removeCallbacks(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (worker != null && touchEnabled) {
            // A seek is sent only when the finger lifts, using the bar's current value as the
            // target position.
            worker.onVideoProgressChangeByController(seekBar.getProgress());
        }
    }
}
