/*
 * Abstract base for screens. onCreate picks an orientation or theme, inflates the subclass layout,
 * and calls the subclass hooks in a fixed order: intent, toolbar, views, listeners, data. It then
 * registers the instance in a process-wide stack of weak references that finishAllActivities
 * empties. A toolbar in the layout shows an up arrow unless the launching intent marks the page as
 * root, and its click goes through the final onBackPressed, so subclasses react to back only
 * through handleBackEvent. A counted loading dialog lets nested callers share one dialog, and each
 * show must be matched by a hide.
 */
package com.nd.setting.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.utils.ActivityThemeHelper;
import com.nd.setting.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

public abstract class BaseActivity extends SocialBaseCompatActivity {

    /**
     * Created by the first showLoadDialog and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    protected LoadingDialog mDialog;

    private Toolbar toolbar;

    /**
     * The value is the key string itself; isRootPageNow treats a page as root only when this extra
     * carries exactly that same string.
     */
    public static final String INTENT_KEY_IS_ROOT_PAGE = BaseActivity.class.getName() + ".INTENT_KEY_IS_ROOT_PAGE";

    private Bundle savedBundle;

    /**
     * Counts showLoadDialog calls not yet matched by hideLoadDialog; the dialog is shown on the
     * step up from zero and dismissed when the count falls back to zero or below.
     */
    private int loadingDialogRetainCount;

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The layout must be set before initToolBar and initView look up views, and the intent hook
     * runs first so later hooks can use what it read. A transparent theme skips both the
     * orientation lock and the theme helper, and a portrait lock skips the theme helper. The
     * activity is pushed on the stack only after every hook returns, so an exception in a hook
     * leaves it unregistered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActivityThemeTransparent()) {
            if (forceOrientationPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else
                ActivityThemeHelper.applyTheme(this);
        }
        setTitle(null);
        savedBundle = savedInstanceState;
        setContentView(getContentViewLayout());
        initIntent();
        initToolBar();
        initView();
        initListener();
        initData();

        ActivityStack.INSTANCE.push(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so finishAll no longer reaches this instance, then dismisses a showing
        // dialog so it is not left attached to a destroyed activity.
        ActivityStack.INSTANCE.remove(this);
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns the Bundle passed to onCreate, which is null on a fresh start.
     */
    public Bundle getSavedBundle() {
        return savedBundle;
    }

    private void initToolBar() {

        boolean isRootPage = isRootPageNow();

        // A failed lookup or cast is swallowed and leaves toolbar null, so every toolbar step
        // below and in setToolBarTitle is skipped.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } catch (Exception ignored) {
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Root pages get no up arrow; all other pages do.
                actionBar.setDisplayHomeAsUpEnabled(!isRootPage);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Runs even without a toolbar, in which case setToolBarTitle does nothing.
        setToolBarTitle(getPageTitle());
    }

    protected abstract int getContentViewLayout();

    protected abstract String getPageTitle();

    protected abstract void initIntent();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();


    protected boolean forceOrientationPortrait() {
        return false;
    }

    protected boolean isActivityThemeTransparent() {
        return false;
    }


    /**
     * An extra equal to INTENT_KEY_IS_ROOT_PAGE gives true; a missing extra, an empty string, or a
     * value such as "true" gives false.
     */
    protected boolean isRootPageNow() {
        String value = getIntent().getStringExtra(INTENT_KEY_IS_ROOT_PAGE);
        return !(TextUtils.isEmpty(value) || !value.equals(INTENT_KEY_IS_ROOT_PAGE));
    }

    protected void setToolBarTitle(String title) {
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Final so that every back path, including the toolbar arrow, runs handleBackEvent before the
     * default behaviour; the hook cannot stop the back action.
     */
    @Override
    public final void onBackPressed() {

        handleBackEvent();
        super.onBackPressed();
    }

    protected void handleBackEvent() {

    }


    /**
     * Only the first of several nested calls posts the show, so the msg of later calls is ignored
     * while the dialog is up. For example, show, show, hide leaves the count at 1 and the dialog
     * visible, and a second hide posts the dismiss. Posting to the decor view queues the work on
     * the UI thread, and during onCreate it waits until the window is attached.
     */
    public void showLoadDialog(final String msg) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }
        if (loadingDialogRetainCount <= 0) {
            getWindow().getDecorView().post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mDialog.setSubtitle(msg);
                    mDialog.show();
                }
            });
            loadingDialogRetainCount = 1;
        } else
            loadingDialogRetainCount++;
    }

    /**
     * Does nothing before the first showLoadDialog. Surplus hides push the count below zero and
     * each posts another dismiss; the next showLoadDialog resets the count to 1.
     */
    public void hideLoadDialog() {
        if (mDialog != null) {
            loadingDialogRetainCount--;
            if (loadingDialogRetainCount <= 0) {
                getWindow().getDecorView().post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no view has focus; the focused view's window token tells the input manager
     * which window's keyboard to hide.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void finishAllActivities() {
        ActivityStack.INSTANCE.finishAll();
    }

    // Keeps weak references to created activities so they can all be finished at once.
    private enum ActivityStack {
        INSTANCE;

        /**
         * Holds references in creation order with the newest on top; remove scans from the top and
         * drops only the first match.
         */
        private final Stack<WeakReference<Activity>> stack = new Stack<>();
        /**
         * Keeps the latest reference per class name, so a second instance of the same class
         * overwrites the first one's entry.
         */
        private final Map<String, WeakReference<Activity>> stackIndex = new ArrayMap<>(10);

        ActivityStack() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void push(Activity activity) {
            WeakReference<Activity> ref = new WeakReference<Activity>(activity);
            stackIndex.put(activity.getClass().getName(), ref);
            stack.push(ref);
        }

        private void remove(Activity activity) {
            // Drops the index entry only while it still points to this instance, so destroying an
            // older instance of a class keeps the newer one's entry.
            WeakReference<Activity> ref = stackIndex.get(activity.getClass().getName());
            if (ref != null && ref.get() == activity) {
                stackIndex.remove(activity.getClass().getName());
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get() == activity) {
                    stack.remove(i);
                    break;
                }
            }
        }

        /**
         * Finishes each activity that is still reachable, in creation order, skipping cleared
         * references, then empties both collections so the later onDestroy calls find nothing to
         * remove.
         */
        private void finishAll() {
            for (WeakReference<Activity> activityRef : stack) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            stack.clear();
            stackIndex.clear();
        }
    }


}
