/*
 * Stand-in for the live push engine (camera, microphone and the RTMP pusher: a device, none on
 * the JVM). It keeps which camera is in use and whether it pushes, and tells its listener when
 * a push starts and stops; an address that is not rtmp is refused with an error.
 */
package devices;

public class LivePushEngine {

    /** The engine could not connect to the push address. */
    public static final int ERROR_CONNECT = 1;

    public interface Listener {
        void onPushStarted();

        void onPushStopped();

        void onPushError(int errorCode);
    }

    private Listener mListener;
    private String mUrl;
    private boolean mFrontCamera = true;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            if (mListener != null) {
                mListener.onPushError(ERROR_CONNECT);
            }
            return;
        }
        mUrl = url;
        if (mListener != null) {
            mListener.onPushStarted();
        }
    }

    public void stop() {
        if (mUrl == null) {
            return;
        }
        mUrl = null;
        if (mListener != null) {
            mListener.onPushStopped();
        }
    }

    public boolean isPushing() {
        return mUrl != null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }
}
