package com.nd.sdp.live.impl.base;

/**
 * Base of the live screens: the same start as the push screens (reads its data, shows its layout,
 * sets up its views).
 */
public abstract class BaseFragmentActivity extends com.nd.sdp.livepush.imp.base.BaseFragmentActivity {
}
