/*
 * A full-screen badge dialog that is dismissed by a tap on its main container and plays an overlay
 * Lottie animation. The animation loads from an http or https URL, an asset zip or an asset file.
 * setOverlayLottieAnim stores the source and starts an asynchronous load. A loaded composition
 * plays only if the dialog is showing and idle at that moment. URL results are also stored in
 * LottieCompositionCache under the URL. show replays from that cache, or reloads when nothing is
 * cached, so a load that finished before the dialog appeared still gets played. The two labels are
 * looked up by id in this class's own layout on every call.
 */
package com.nd.module_popup.widget.dialog.standard.exts;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.model.LottieCompositionCache;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.util.ColorUtil;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 勋章弹窗
 */

public class NDAchievementDialog extends NDStandardDialog {

    public static final String TAG = "NDAchievementDialog.json";
    /**
     * Only when the overlay source equals this asset name does the loader point the image assets
     * folder at "images".
     */
    public static final String DEFAULT_ANIM_ASSETS_ACHIEVEMENT_ZIP = "common_popup_achievement_default_lottie.zip";

    private LottieAnimationView mAnimationView;
    private String mOverlayAnim;
    private boolean mAnimLoop;


    public NDAchievementDialog(Context context) {
        super(context);
        // init runs after the base constructor and searches for main_container, so that view must
        // already be in the content view at this point.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the requested id and always installs the badge layout, so every lookup by id in
        // this class targets that layout.
        super.setContentView(R.layout.common_popup_dialog_special_achievement);
    }

    public void init() {
        if (getWindow() != null) {
            // MATCH_PARENT in both directions lets the dialog fill the window, so main_container
            // covers the whole screen and any tap on it dismisses.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        mainContainer.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dismiss();
             }
         });
    }




    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        // Runs the base inflation first, so the color set next is applied on top of it.
        super.inflateContentAreaView(contentAreaRootView);
        setContentColor(ColorUtil.getColorInHex("b2333333"));
    }

    /**
     * 设置浮层动画
     * @param anim 动画文件名或者网络地址
     * @param loop 是否一直循环动画
     * @see NDStandardDialog#setBackground(String)
     */
    @Override
    public void setOverlayLottieAnim(String anim, boolean loop) {
        // Source and loop flag are stored before the empty check so that show can repeat the load
        // later with the same values.
        mOverlayAnim = anim;
        mAnimLoop = loop;
        if (!TextUtils.isEmpty(mOverlayAnim)) {
            try {
                mAnimationView = (LottieAnimationView) findViewById(R.id.lottie_anim_view);
                mAnimationView.loop(mAnimLoop);
                // Only non-looping animations get the listener that hides the view after the last
                // frame.
                if (!mAnimLoop) {
                    addAnimatorListener(mAnimationView);
                }
                // Only URL loads pass a cache key, so only URL compositions enter the cache; zip
                // and asset loads pass none and are reloaded by show.
                if (mOverlayAnim.startsWith("http://") || mOverlayAnim.startsWith("https://")) {
                    addCompositionListener(mAnimationView,
                            LottieCompositionFactory.fromUrl(getContext(), mOverlayAnim),
                            mOverlayAnim);
                } else {
                    //读取本地资源
                    if (mOverlayAnim.endsWith(".zip")) {
                        // observeOn comes before map, so opening the asset and the subscriber both
                        // run on the main thread; only emitting the name happens on the io
                        // scheduler.
                        Observable
                                .just(mOverlayAnim)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<String, ZipInputStream>() {
                                    @Override
                                    public ZipInputStream call(String s) {
                                        try {
                                            return new ZipInputStream(getContext().getAssets().open(s));
                                        } catch (IOException e) {
                                            // Wraps the checked IOException in an unchecked one so
                                            // that it reaches the error action below instead of
                                            // escaping map.
                                            throw Exceptions.propagate(e);
                                        }
                                    }
                                })
                                .subscribe(new Action1<ZipInputStream>() {
                                    @Override
                                    public void call(ZipInputStream zipInputStream) {
                                        //默认动画压缩包的图片资源位于 images 目录
                                        if (mOverlayAnim.equals(DEFAULT_ANIM_ASSETS_ACHIEVEMENT_ZIP)) {
                                            mAnimationView.setImageAssetsFolder("images");
                                        }
                                        addCompositionListener(mAnimationView,
                                                LottieCompositionFactory.fromZipStream(zipInputStream, null));
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Logger.w(TAG, "load lottie zip file from assets failed: " + throwable.getMessage());
                                        throwable.printStackTrace();
                                    }
                                });
                    } else {
                        addCompositionListener(mAnimationView,
                                LottieCompositionFactory.fromAsset(getContext(), mOverlayAnim));
                    }
                }
            } catch (IllegalStateException e) {
                Logger.w(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void addAnimatorListener(final LottieAnimationView animationView) {
        // Visibility tracks the run: the view appears when playback starts and turns invisible on
        // end or cancel, leaving it hidden once a one-shot animation finishes.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //do nothing
            }
        });
    }

    /**
     * Convenience overload for loads whose result is not cached.
     */
    private void addCompositionListener(LottieAnimationView animationView, LottieTask<LottieComposition> lottieCompositionLottieTask) {
        addCompositionListener(animationView, lottieCompositionLottieTask, null);
    }

    private void addCompositionListener(final LottieAnimationView animationView, LottieTask<LottieComposition> lottieCompositionLottieTask, final String cacheKey) {
        lottieCompositionLottieTask.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                try {
                    // Caching happens before the showing check, so a URL result that arrives while
                    // the dialog is hidden is kept and played later by show.
                    putLottieCompositionToCache(result, cacheKey);
                    // Skipped while another composition is playing, so the first result that
                    // arrives while the dialog is showing wins.
                    if (animationView != null && isShowing() && !animationView.isAnimating()) {
                        animationView.setComposition(result);
                        animationView.playAnimation();
                    }
                } catch (Exception e) {
                    Logger.w(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                Logger.w(TAG, "Lottie Composition Failded:" + result.getMessage());
                result.printStackTrace();
            }
        });
    }

    @Override
    public void show() {
        // Shows the window first, so isShowing holds when a load started here completes.
        super.show();
        try {
            if (mAnimationView != null
                    && !mAnimationView.isAnimating()
                    && !TextUtils.isEmpty(mOverlayAnim)) {
                // Example: for a URL loaded before show, the cache lookup succeeds and plays at
                // once; for an asset name it misses, and setOverlayLottieAnim loads again now that
                // the dialog is visible.
                if (getLottieCompositionFromCache(mOverlayAnim) != null) {
                    mAnimationView.setComposition(getLottieCompositionFromCache(mOverlayAnim));
                    mAnimationView.playAnimation();
                } else {
                    setOverlayLottieAnim(mOverlayAnim, mAnimLoop);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    private LottieComposition getLottieCompositionFromCache(String cacheKey) {
        // An empty or null key always yields null without touching the cache.
        return TextUtils.isEmpty(cacheKey)?null:LottieCompositionCache.getInstance().get(cacheKey);
    }

    @SuppressLint("RestrictedApi")
    private void putLottieCompositionToCache(LottieComposition composition, String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            LottieCompositionCache.getInstance().put(cacheKey, composition);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //窗口销毁后取消正在播放的动画
        if (mAnimationView != null && mAnimationView.isAnimating()) {
            // Cancelling also triggers the listener's cancel callback, which hides a non-looping
            // view.
            mAnimationView.cancelAnimation();
        }
    }


    @Override
    @UiThread
    public void setHeadImage(String src) {
        if (mHeadImageView != null) {
            // The head image view is made visible first, then the image is loaded from src into
            // it.
            if (mHeadImageView.getVisibility() != View.VISIBLE) {
                mHeadImageView.setVisibility(View.VISIBLE);
            }
            ImageUtils.showImage(mHeadImageView, src);
        }
    }

    /**
     * 设置勋章标签1
     */
    @Override
    public void setLabelText1(String text){
        // No null check: the badge layout must contain this id, or setText throws
        // NullPointerException.
        TextView label1 = (TextView) findViewById(R.id.dialog_head_label1);
        label1.setText(text);
    }
    /**
     * 设置勋章标签1颜色
     * @param color
     */
    @Override
    public void setLabel1Color(int color){
        TextView label1 = (TextView) findViewById(R.id.dialog_head_label1);
        label1.setTextColor(color);
    }
    /**
     * 设置勋章标签2
     */
    @Override
    public void setLabelText2(String text){
        TextView label2 = (TextView) findViewById(R.id.dialog_head_label2);
        label2.setText(text);
    }
    /**
     * 设置勋章标签2颜色
     * @param color
     */
    @Override
    public void setLabel2Color(int color){
        TextView label2 = (TextView) findViewById(R.id.dialog_head_label2);
        label2.setTextColor(color);
    }

}
