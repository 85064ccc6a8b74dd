package com.nd.ele.android.exp.data.model.zip;

/**
 * The three results of requests made together: first, second and third.
 */
public class Zip3Container<F, S, T> {

    private final F mF;
    private final S mS;
    private final T mT;

    /**
     * Nothing is checked, so any of the three may be null. The fields never change after
     * construction.
     */
    public Zip3Container(F f, S s, T t) {
        mF = f;
        mS = s;
        mT = t;
    }

    public F getF() {
        return mF;
    }

    public S getS() {
        return mS;
    }

    public T getT() {
        return mT;
    }
}
