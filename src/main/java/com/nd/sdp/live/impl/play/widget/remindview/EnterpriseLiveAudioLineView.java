package com.nd.sdp.live.impl.play.widget.remindview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Shown over the player while the audio line plays: a tap goes back to the video
 * ({@link IEnterpriseLiveAudioView#audioToStudio()}).
 */
public class EnterpriseLiveAudioLineView extends TextView implements View.OnClickListener {

    public interface IEnterpriseLiveAudioView {
        /** Back from the audio line to the video watch type. */
        void audioToStudio();
    }

    private IEnterpriseLiveAudioView audioView;

    public EnterpriseLiveAudioLineView(Context context) {
        this(context, null);
    }

    public EnterpriseLiveAudioLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in code, so any text given in the layout is replaced.
        setText(R.string.live_audio_line_back_to_video);
        // The whole view is the tap target.
        setOnClickListener(this);
    }

    public void setAudioView(IEnterpriseLiveAudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void onClick(View v) {
        // Before setAudioView is called, a tap does nothing.
        if (audioView != null) {
            audioView.audioToStudio();
        }
    }
}
