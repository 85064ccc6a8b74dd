package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * The read buffer of a download: it starts at the largest size; after a network failure the
 * download is retried one size smaller, down to the smallest.
 */
public class BufferControl {

    /**
     * Smallest first, so a smaller index means a smaller buffer: index 3 is 64 KB, index 0 is 1
     * KB.
     */
    private static final int[] SIZES = {1024, 4 * 1024, 16 * 1024, 64 * 1024};

    private final int mPosition;
    private final boolean mIsFirstTry;

    public BufferControl() {
        this(SIZES.length - 1, true);
    }

    /**
     * @param position   the size to use (an index of the sizes, clamped)
     * @param isFirstTry false for a retry
     */
    public BufferControl(int position, boolean isFirstTry) {
        // Out-of-range positions are clamped: -1 gives 1 KB, 9 gives 64 KB.
        mPosition = Math.max(0, Math.min(position, SIZES.length - 1));
        mIsFirstTry = isFirstTry;
    }

    public byte[] getBuffer() {
        // A new array on each call, so no buffer is shared.
        return new byte[SIZES[mPosition]];
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public boolean isMinBufferSize() {
        return mPosition == 0;
    }

    public boolean isFirstTry() {
        return mIsFirstTry;
    }
}
