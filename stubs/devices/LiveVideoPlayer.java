/*
 * Stand-in for the video player of the play screens (a decoder and renderer of RTMP/HLS streams:
 * a device, none on the JVM). It is a plain view put into the player's container: it keeps the
 * address it plays, whether it plays, and a position that the caller moves; it shows the address
 * as text. An address that is empty or not a stream (rtmp, http, https) is refused.
 */
package devices;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class LiveVideoPlayer extends TextView {

    private String mUrl;
    private boolean mPlaying;
    private int mPositionMillis;
    private int mDurationMillis;

    public LiveVideoPlayer(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    /** Plays a stream from its start; false (and nothing plays) for an address that is not a stream. */
    public boolean play(String url, int durationMillis) {
        if (url == null || !(url.startsWith("rtmp://") || url.startsWith("http://") || url.startsWith("https://"))) {
            stop();
            return false;
        }
        mUrl = url;
        mDurationMillis = durationMillis;
        mPositionMillis = 0;
        mPlaying = true;
        setText(url);
        return true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = mUrl != null;
    }

    public void stop() {
        mUrl = null;
        mPlaying = false;
        mPositionMillis = 0;
        setText("");
    }

    public void seekTo(int positionMillis) {
        mPositionMillis = Math.max(0, Math.min(positionMillis, mDurationMillis));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCurrentPosition() {
        return mPositionMillis;
    }

    public int getDuration() {
        return mDurationMillis;
    }
}
