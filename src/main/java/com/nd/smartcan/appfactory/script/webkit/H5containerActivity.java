/*
 * Hosts a single H5Fragment in this activity's layout and serves as its ISubpageContainer.
 * onCreate attaches the fragment, built from the launching Intent, under a fixed tag. onResume, or
 * onActivityResult if a result comes first, looks the fragment up by container id into mSubPage.
 * Key-up, navigate-up and activity results are then forwarded to it. Orientation is held at
 * portrait, and landscape requests made while nested in an IContainInterface parent are undone.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IH5SubPage;
import com.nd.smartcan.frame.js.ISubpageContainer;

public class H5containerActivity extends CommonBaseCompatActivity implements ISubpageContainer {
    private static final String TAG = H5containerActivity.class.getSimpleName();
    /**
     * Fixed tag that lets onCreate find a fragment the FragmentManager restored after recreation,
     * so a second copy is not added.
     */
    private static final String FRAGMENT_TAG = "H5Fragment";

    private H5Fragment mFragment;
    private IH5SubPage mSubPage;

    public H5containerActivity() {
        // Boolean.FALSE unboxes to false, so this body never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onCreate ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5container);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // After a recreation the restored fragment is reused; only when none exists is a new one
        // made from getIntent().
        mFragment = (H5Fragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (null == mFragment) {
            mFragment = H5Fragment.newInstance(getIntent());
        }
        // The add is committed only when the fragment is not yet attached; otherwise the opened
        // transaction is left uncommitted and has no effect.
        if (!mFragment.isAdded()) {
            ft.add(R.id.ll_h5_fragment_contanier, mFragment, FRAGMENT_TAG);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onStart ");
        super.onStart();
    }


    @Override
    public IH5SubPage getSubPage() {
        return mSubPage;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onPostCreate ");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onResume ");
        // Portrait is requested on every resume, before super.onResume runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();
        // mSubPage is set here, or earlier when an activity result arrives first; key forwarding
        // below does nothing before that.
        mSubPage = (IH5SubPage) fm.findFragmentById(R.id.ll_h5_fragment_contanier);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        // This applies only when nested in an IContainInterface parent. A landscape or
        // sensor-landscape request is reverted to portrait, a toast says full screen is not
        // allowed, and a back key down-and-up pair is sent to the parent.
        if (getParent() instanceof IContainInterface) { //不处于一级界面
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                Logger.i(TAG, "不在一级界面显示x5横屏播放视频");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Toast.makeText(this, R.string.appfactory_webview_not_allow_full_screen, Toast.LENGTH_SHORT).show();
                getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onPause ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onStop ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG,"h5 life cycle =============H5containerActivity : onDestroy ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result arrives before onResume has run, the fragment is looked up here so the
        // result still reaches it.
        if (mSubPage == null) {
            mSubPage = (IH5SubPage) getSupportFragmentManager().findFragmentById(R.id.ll_h5_fragment_contanier);
        }
        if (mSubPage != null) {
            mSubPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only key-ups whose key-down was tracked are offered to the subpage; untracked ones go
     * straight to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // 先交给子页面处理按键，子页面未处理时再交给父类
        if (event != null && !event.isTracking()) {
            return super.onKeyUp(keyCode, event);
        }
        // If mSubPage is still unset or returns false, the default handler runs.
        if (mSubPage != null && mSubPage.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        boolean isNavigate;
        // Without a subpage, navigate-up reports true and does nothing else.
        if (mSubPage != null) {
            isNavigate = mSubPage.onSupportNavigateUp();
        }else{
            isNavigate = true;
        }
        return isNavigate;
    }
}
