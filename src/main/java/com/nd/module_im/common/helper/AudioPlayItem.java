package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;

/**
 * One voice message to play: the message's local id and its audio file on this device. Two
 * items are the same when both are equal.
 */
public class AudioPlayItem {

    /** Hears the item start, stop or finish playing. */
    public interface PlayStateListener {
        void onPlayStart();

        void onPlayStop();

        void onPlayComplete();
    }

    /**
     * One shared listener that does nothing, so callers never have to check the listener for null.
     */
    private static final PlayStateListener NO_LISTENER = new PlayStateListener() {
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayComplete() {
        }
    };

    /**
     * Only id and path decide equality; message and listener can change without moving the item in
     * a set or map.
     */
    private final String id;
    private final String path;
    private IAudioMessage message;
    private PlayStateListener playStateListener = NO_LISTENER;

    public AudioPlayItem(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public IAudioMessage getMessage() {
        return message;
    }

    public void setMessage(IAudioMessage message) {
        this.message = message;
    }

    /** Never null: an item nobody listens to has a listener that does nothing. */
    public PlayStateListener getPlayStateListener() {
        return playStateListener;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener == null ? NO_LISTENER : listener;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioPlayItem)) {
            return false;
        }
        AudioPlayItem other = (AudioPlayItem) o;
        // Two null ids count as equal, and so do two null paths.
        return equal(id, other.id) && equal(path, other.path);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // With id null and path "a" the hash is 0 * 31 + "a".hashCode() = 97, which stays
        // consistent with equals.
        return (id == null ? 0 : id.hashCode()) * 31 + (path == null ? 0 : path.hashCode());
    }
}
