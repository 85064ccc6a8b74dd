/*
 * Abstract base for screens. It applies the theme helper, inflates the subclass layout, and runs
 * the subclass hooks in a fixed order: intent, toolbar, views, data. It then registers the
 * instance in a process-wide stack of weak references that finishAllActivities empties. A toolbar
 * in the layout becomes the action bar, shows an up arrow unless the intent marks the page as
 * root, and sends its click through the final onBackPressed. A counted loading dialog lets nested
 * callers share one dialog, and each show must be matched by a hide.
 */
package com.nd.setting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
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

public abstract class SettingBaseActivity extends SocialBaseCompatActivity {

    /**
     * Created on the first showLoadingDialog and kept for the life of the activity.
     */
    private LoadingDialog loadingDialog;

    private Toolbar toolbar;

    /**
     * A page counts as root only when this extra holds this exact string.
     */
    public static final String INTENT_KEY_IS_ROOT_PAGE = SettingBaseActivity.class.getName() + ".INTENT_KEY_IS_ROOT_PAGE";

    private Bundle savedBundle;

    /**
     * Counts showLoadingDialog calls not yet matched by hideLoadingDialog.
     */
    private int loadingDialogRetainCount;

    public SettingBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Bundle getSavedBundle() {
        return savedBundle;
    }

    /**
     * The layout is set before initToolBar and initView so their lookups find views, and the
     * intent hook runs first so later hooks can use its results. Registration in the stack happens
     * only after all hooks return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeHelper.applyTheme(this);
        setTitle(null);
        savedBundle = savedInstanceState;
        setContentView(getContentViewLayout());
        initIntent();
        initToolBar();
        initView();
        initData();

        ActivityStack.INSTANCE.push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass teardown so that finishAll cannot reach this instance
        // afterwards.
        ActivityStack.INSTANCE.remove(this);
        super.onDestroy();
    }

    /**
     * The cast is unchecked, so the caller's declared type decides T. A mismatch throws
     * ClassCastException at the caller's assignment, and an id that is not found gives null.
     */
    protected <T extends View> T lookupViewById(@IdRes int id) {
        View view = findViewById(id);
        return (T) view;
    }

    protected void finishAllActivities() {
        ActivityStack.INSTANCE.finishAll();
    }

    private void initToolBar() {

        // An extra equal to INTENT_KEY_IS_ROOT_PAGE makes the page root with no up arrow; a
        // missing, empty or different value shows the arrow.
        String value = getIntent().getStringExtra(INTENT_KEY_IS_ROOT_PAGE);
        boolean isRootPage = !(TextUtils.isEmpty(value) || !value.equals(INTENT_KEY_IS_ROOT_PAGE));

        // No exception is caught here, so a view with this id that is not a Toolbar makes onCreate
        // throw.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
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
    }

    protected void setToolBarTitle(String title) {
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Ignores ids of zero or below, and ignores calls made when there is no toolbar.
     */
    protected void setToolBarTitle(@StringRes int titleId) {
        if (toolbar != null && getSupportActionBar() != null && titleId > 0) {
            getSupportActionBar().setTitle(getString(titleId));
        }
    }

    /**
     * Final so that the toolbar arrow and the system back key both run handleBackEvent first; the
     * hook cannot cancel the back action.
     */
    @Override
    public final void onBackPressed() {

        handleBackEvent();
        super.onBackPressed();
    }

    protected void handleBackEvent() {

    }

    protected abstract int getContentViewLayout();

    protected abstract void initIntent();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Only the call that lifts the count from zero or below posts the show; nested calls just add
     * to the count. Posting to the decor view runs show on the UI thread, after the window is
     * attached if called during onCreate. For example, show, show, hide keeps the dialog up with a
     * count of 1.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
                    loadingDialog.show();
                }
            });
            loadingDialogRetainCount = 1;
        } else
            loadingDialogRetainCount++;
    }

    /**
     * Uses hide rather than dismiss, so the same dialog instance can be shown again. Does nothing
     * before the first show; surplus hides drive the count negative until the next show resets it
     * to 1.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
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
                        loadingDialog.hide();
                    }
                });
            }
        }
    }

    /**
     * Does nothing if no view has focus.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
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
         * Keeps the most recent reference per class name, so a second instance of a class replaces
         * the first one's entry.
         */
        private final Map<String, WeakReference<Activity>> stackIndex = new ArrayMap<>(10);

        ActivityStack() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void push(Activity activity) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            stackIndex.put(activity.getClass().getName(), ref);
            stack.push(ref);
        }

        private void remove(Activity activity) {
            // Removes the index entry only while it still refers to this instance, which keeps a
            // newer instance's entry intact.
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
         * Finishes each activity that is still reachable, in creation order, then clears both
         * collections so the later onDestroy calls find nothing left to remove.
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
