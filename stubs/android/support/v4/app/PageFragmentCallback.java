/*
 * Stand-in for the plugin framework's patched support library (android.support.v4.app
 * PageFragmentCallback, not served): what a page fragment asks of the host for its context,
 * inflater and lifecycle (see BasePageFragment).
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public interface PageFragmentCallback {

    void onCreate(BasePageFragment fragment);

    LayoutInflater getLayoutInflater(BasePageFragment fragment, Bundle savedInstanceState);

    Context getContext(BasePageFragment fragment);

    void onDestroy(BasePageFragment fragment);
}
