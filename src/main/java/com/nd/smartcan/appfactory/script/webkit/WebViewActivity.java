/*
 * Shows one H5Fragment built from the start intent and passes activity results, tracked key
 * releases and the up button on to it. After the activity is recreated, the fragment is found
 * again by its tag instead of being added a second time, so the field always refers to the
 * fragment in the container.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.js.IH5SubPage;

/**
 * The activity of a web page of the factory ("http(s)://", "local://", "online://" addresses):
 * it shows an {@link H5Fragment} made from its start intent (see
 * {@link H5WebViewUtils#setStartIntentExtra}) and forwards results, key releases and the up
 * button to it.
 */
public class WebViewActivity extends AbsContainerActivity {

    private static final String FRAGMENT_TAG = "H5Fragment";

    private H5Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5container);
        FragmentManager fm = getSupportFragmentManager();
        // Looking up the tag first reuses the fragment the system restored; adding one every time
        // would stack a second page over it.
        mFragment = (H5Fragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (mFragment == null) {
            mFragment = H5Fragment.newInstance(getIntent());
            fm.beginTransaction().add(R.id.ll_h5_fragment_contanier, mFragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    public IH5SubPage getSubPage() {
        return mFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only tracked releases reach the page, so a key whose press began elsewhere is ignored;
        // keys the page does not use fall through to the activity.
        if (mFragment != null && mFragment.isAdded() && event != null && event.isTracking()
                && mFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (mFragment != null && mFragment.isAdded()) {
            // The fragment's answer is returned as it is; the activity finishes itself only when
            // no fragment is attached.
            return mFragment.onSupportNavigateUp();
        }
        finish();
        return true;
    }
}
