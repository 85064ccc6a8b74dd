package com.velsavan.android.monet.core.state;

/**
 * Something with a numeric load state.
 */
public interface IStatable {

    /**
     * Util.showState names the codes for logs; for example, 7 is DONE.
     */
    int getState();

    void setState(int state);
}
