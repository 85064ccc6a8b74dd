package com.velsavan.android.monet.core.load;

/**
 * Chooses how much an image is scaled down while decoding (the power-of-two sample size) from its
 * size and the size wanted.
 */
public interface DecodeSampler {

    /**
     * The result divides both sides of the decoded image; 1 keeps full size.
     */
    int getSampleSize(int inWidth, int inHeight, int outWidth, int outHeight);
}
