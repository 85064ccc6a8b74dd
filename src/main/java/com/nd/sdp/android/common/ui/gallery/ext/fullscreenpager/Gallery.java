/*
 * A builder that collects the images to show, the start index, a loader, plugins and an optional
 * shared-element tracker, then opens a full-screen GalleryPager in one of two ways. start() puts
 * the pager into the given activity, lets the loader fill its ViewPager, and fades it in before
 * switching to immersive mode. transitionStart() registers lifecycle callbacks and launches
 * TransitionGalleryActivity with a scene-transition bundle built from the tracked view.
 * innerStart() then builds the pager in that activity and holds its enter transition until the
 * pager is laid out. The tracker(...) overloads share mTracker and mTransitionCreator, and a later
 * call replaces what an earlier one set.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 短文跳转和内容共享元素的使用,只对在已显示的View有效,请在notifyDataSetChange或setData后使用tracker()
 * Builder模式构造
 */
public class Gallery {

    @NonNull
    private final Activity mActivity;
    /**
     * The default comes from Loader.with(activity). loader(...) replaces it, and the start paths
     * add the tap-exit gesture to whichever loader is current.
     */
    private Loader mLoader; // 用于加载大图
    @NonNull
    private List<GalleryData> mGalleryData = new ArrayList<>();
    private int mPosition; // 初始显示位置,决定了需要替代的图片
    /**
     * Only start(Activity) passes this flag to the pager; innerStart() never reads it.
     */
    private boolean mImmersive = true;// 是否沉浸模式;
    private List<GalleryPlugin> mGalleryPlugins = new ArrayList<>();
    private GalleryTracker mTracker;
    private TransitionCallback mTransitionStartCallback;
    private boolean mTapExit;
    @Nullable
    private TransitionCreator mTransitionCreator;

    private Gallery(@NonNull Activity activity) {
        mActivity = activity;
        mLoader = Loader.with(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Gallery with(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        return new Gallery(activity);
    }

    /**
     * 是否显示为沉浸模式,默认就是开启的
     *
     * @param immersive 是否沉浸模式
     * @deprecated 已废弃
     */
    @Deprecated
    public Gallery immersive(boolean immersive) {
        mImmersive = immersive;
        return this;
    }

    public Gallery plugin(@NonNull GalleryPlugin galleryPlugin) {
        Preconditions.checkNotNull(galleryPlugin, "GalleryPlugin cannot be null");
        mGalleryPlugins.add(galleryPlugin);
        return this;
    }

    /**
     * 图片地址数据,可替换为{@link GalleryData}支持url相加的类
     *
     * @param galleryData 图片数据
     */
    public Gallery data(@NonNull List<GalleryData> galleryData) {
        // addAll appends rather than replaces, so calling data() twice concatenates the lists.
        // position() then indexes into the combined list.
        Preconditions.checkNotNull(galleryData, "Gallery Data cannot be null");
        mGalleryData.addAll(galleryData);
        return this;
    }

    /**
     * 初始位置
     *
     * @param position 初始位置
     */
    public Gallery position(@IntRange(from = 0) int position) {
        mPosition = position;
        return this;
    }

    /**
     * 大图加载器
     *
     * @param loader 指定了大图的加载器和显示方式
     */
    public Gallery loader(@NonNull Loader loader) {
        Preconditions.checkNotNull(loader, "loader cannot be null");
        mLoader = loader;
        return this;
    }

    /**
     * 短文跳转和内容过渡的具体操作实例创建器
     *
     * @param fromTransitions 创建器, 不可为空
     * @deprecated 已废弃
     */
    @Deprecated
    public Gallery tracker(@NonNull final GestureTransitions<Integer> fromTransitions) {
        Preconditions.checkNotNull(fromTransitions, "Tracker fromTransitions cannot be null");
        // Only the transition creator is replaced here. Any mTracker set by an earlier
        // tracker(...) call stays and is still used by transitionStart() and innerStart().
        mTransitionCreator = new TransitionCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                return fromTransitions;
            }
        };
        return this;
    }


    /**
     * 短文跳转和内容共享元素的使用之一,只支持第一张图片加载完成之前的共享
     *
     * @param view 可替代为第一张图片
     */
    @Deprecated
    public Gallery tracker(@NonNull final View view) {
        Preconditions.checkNotNull(view, "Tracker view cannot be null");
        // Every position maps to the same view, so shared-element matching can only line up with
        // that one view.
        mTracker = new GalleryTracker() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Nullable
            @Override
            public View getViewAt(@Nullable GalleryPager pager, int pos) {
                return view;
            }
        };
        mTransitionCreator = new TransitionCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                return GestureTransitions.from(view);
            }
        };
        return this;
    }

    /**
     * 短文跳转和内容共享元素的使用之一
     *
     * @param recyclerViewSource 数据源
     * @param simpleTracker      跟踪一个RecyclerView,其元素为View类
     */
    public Gallery tracker(@Nullable final RecyclerView recyclerViewSource,
                           @NonNull final SimpleTracker simpleTracker) {
        Preconditions.checkNotNull(recyclerViewSource, "Tracker recyclerViewSource cannot be null");
        Preconditions.checkNotNull(simpleTracker, "Tracker simpleTracker cannot be null");
        // Both objects capture the same RecyclerView and SimpleTracker. The tracker's lookups go
        // to simpleTracker.getViewById with the pager position used as the id.
        mTransitionCreator = new TransitionCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                return GestureTransitions.from(recyclerViewSource, simpleTracker);
            }
        };
        mTracker = new GalleryTracker() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Nullable
            @Override
            public View getViewAt(@Nullable GalleryPager pager, int pos) {
                return simpleTracker.getViewById(pos);
            }
        };
        return this;
    }

    /**
     * 短文跳转和内容共享元素的使用之一.用精确到数据点内的从数据到View的查找器,可支持其他View,扩展性更好
     *
     * @param recyclerViewSource 数据源
     * @param galleryDataTracker 支持数据到View进行查找,数据点的精度由Gallery本身设定,如果需要
     *                           数据内的其他View,请使用{@link #tracker(TransitionCreator)}自行设置
     */
    public Gallery tracker(@NonNull final RecyclerView recyclerViewSource,
                           @NonNull final GalleryDataTracker galleryDataTracker) {
        Preconditions.checkNotNull(recyclerViewSource, "Tracker recyclerViewSource cannot be null");
        Preconditions.checkNotNull(galleryDataTracker, "Tracker galleryDataTracker cannot be null");
        mTracker = new GalleryTracker() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Nullable
            @Override
            public View getViewAt(GalleryPager galleryPager, int pos) {
                // Before a pager exists, positions index this builder's own data list. Once
                // setGalleryPager has run, they index the adapter's list instead, which must be a
                // RecyclePagerAdapter or the cast fails. An out-of-range pos fails in List.get.
                List<GalleryData> datas;
                if (null == galleryPager) {
                    datas = mGalleryData;
                } else {
                    ViewPager viewPager = galleryPager.getViewPager();
                    RecyclePagerAdapter adapter = (RecyclePagerAdapter) viewPager.getAdapter();
                    datas = adapter.getDatas();
                }
                return galleryDataTracker.getViewByData(datas.get(pos));
            }
        };
        mTransitionCreator = new TransitionCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                // The pager is handed to the tracker before the transitions are built, so lookups
                // made during the transition resolve against the pager adapter's data. The
                // mTracker field is read when this runs, not when it was created.
                mTracker.setGalleryPager(galleryPager);
                return GestureTransitions.from(recyclerViewSource, mTracker);
            }
        };

        return this;
    }

    /**
     * 短文跳转和内容过渡的具体操作
     *
     * @param transitionCreator 创建器, 不可为空
     * @deprecated 已废弃
     */
    @Deprecated
    public Gallery tracker(TransitionCreator transitionCreator) {
        Preconditions.checkNotNull(transitionCreator, "transitionCreator cannot be null");
        this.mTransitionCreator = transitionCreator;
        return this;
    }

    /**
     * 单击出场
     */
    public Gallery tapExit() {
        mTapExit = true;
        return this;
    }

    /**
     * 可替代为{link:{@link #with(Activity)}, {link:{@link #start()}}合在一起使用
     */
    public GalleryPager start(final Activity activity) {
        GalleryPager galleryPager = GalleryPager.start(activity);
        if (null != mTransitionCreator) {
            // Transitions are set on the pager before the loader fills it, and before the posted
            // runnable reads galleryPager.getAnimator(). Without a creator, null is passed.
            galleryPager.initFromTransition(mTransitionCreator.getTransitions(galleryPager));
        } else {
            galleryPager.initFromTransition(null);
        }
        final ViewPager pager = galleryPager.getPager();
        if (mTapExit) {
            // A single tap on the loaded images then runs OnTapExitListener. The gesture is set on
            // the loader before into(pager), so it is in place when the pages are loaded.
            mLoader.gesture(GestureListenerOptions.singleTap(new OnTapExitListener()));
        }
        mLoader.data(mGalleryData).position(mPosition).into(pager);

        // Posting delays the enter animation until the pager has been attached and laid out.
        // setImmersive and the plugins below run first, because they execute synchronously before
        // the runnable.
        galleryPager.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // 开始处理进入动画
                ViewsTransitionAnimator<Integer> animator = galleryPager.getAnimator();
                if (null != animator) {
                    animator.enter(mPosition, true);
                }
                // The pager starts fully transparent and fades to opaque over 300 ms. Immersive
                // mode is applied only when the fade ends, so a cancelled fade still reaches
                // onAnimationEnd.
                galleryPager.setAlpha(0f);
                galleryPager.animate().setListener(new Animator.AnimatorListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        GalleryUtil.doImmersiveMode(activity, galleryPager);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).alpha(1f).setDuration(300).start();
            }
        });
        galleryPager.setImmersive(mImmersive);
        applyPlugin(galleryPager);
        return galleryPager;
    }

    public Gallery transitionCallback(TransitionCallback transitionCallback) {
        mTransitionStartCallback = transitionCallback;
        return this;
    }

    /**
     * 短文跳转和内容共享元素的使用之一,transitionCallback做最终控制操作,特别是显示开始状态,保存pager等
     * 创建一个新的Activity来允许动画
     */
    public void transitionStart() {
        // The wrapper runs the base start and then the caller's own callback, if one is set. In
        // afterStart it also installs an exit shared-element callback, which needs mTracker.
        mActivity.getApplication().registerActivityLifecycleCallbacks(
                new TransitionGalleryActivity.GalleryLifeCycle(this, new TransitionCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void start(Activity activity) {
                        super.start(activity);
                        if (null != mTransitionStartCallback) {
                            mTransitionStartCallback.start(activity);
                        }
                    }

                    @Override
                    public void afterStart(final GalleryPager pager) {
                        if (null != mTransitionStartCallback) {
                            mTransitionStartCallback.afterStart(pager);
                        }
                        if (null != mTracker) {
                            SharedElementCallback callback = new SharedElementCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onMapSharedElements(List<String> names,
                                                                Map<String, View> sharedElements) {
                                    super.onMapSharedElements(names, sharedElements);
                                    if (null != mTracker) {
                                        // The mapping uses the page showing when the shared
                                        // elements are mapped, not mPosition. That way the shared
                                        // element on return lines up with the view for the page
                                        // the user ended on.
                                        Integer pos = pager.getCurrentItem();
                                        View view = mTracker.getViewById(pos);
                                        // The key "gallery_shared" must match the transition name
                                        // passed to makeSceneTransitionAnimation below, or the
                                        // element is not paired.
                                        sharedElements.put("gallery_shared", view);
                                    }
                                }
                            };
                            ActivityCompat.setExitSharedElementCallback(mActivity, callback);
                        }
                    }
                }));
        Bundle options = null;
        if (null != mTracker) {
            View view = mTracker.getViewById(mPosition);
            if (null != view) {
                // Any exit callback left from an earlier launch is cleared before this one starts.
                // Otherwise a stale mapping could redirect the opening transition.
                ActivityCompat.setExitSharedElementCallback(mActivity, null);
                // The bundle pairs the view for the start position with the shared name. With no
                // tracker, or a null view, options stays null and the activity opens without a
                // shared element.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, view, "gallery_shared").toBundle();
            }
        }
        Intent intent = new Intent(mActivity, TransitionGalleryActivity.class);
        ActivityCompat.startActivity(mActivity, intent, options);
    }

    /**
     * The caller must pass the TransitionGalleryActivity that is being started. Its enter
     * transition is postponed first so it cannot play before the pager has content.
     */
    GalleryPager innerStart(TransitionGalleryActivity activity) {
        // 等待过渡动画结束
        ActivityCompat.postponeEnterTransition(activity);

        GalleryPager galleryPager = GalleryPager.setActivityContentView(activity);
        final ViewPager pager = galleryPager.getPager();
        if (null != mTransitionCreator) {
            galleryPager.initFromTransition(mTransitionCreator.getTransitions(galleryPager));
        } else {
            galleryPager.initFromTransition(null);
        }
        if (mTapExit) {
            mLoader.gesture(GestureListenerOptions.singleTap(new OnTapExitListener()));
        }

        // The tracker gets the live pager, so getViewAt lookups index the adapter's data rather
        // than this builder's list.
        if (null != mTracker) {
            mTracker.setGalleryPager(galleryPager);
        }
        mLoader.data(mGalleryData).position(mPosition).into(pager);
        galleryPager.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // 开始处理进入动画
                ViewsTransitionAnimator<Integer> animator = galleryPager.getAnimator();
                if (null != animator) {
                    // The animator enters with false, as opposed to true in start(Activity). After
                    // that, startPostponedEnterTransition releases the activity transition that
                    // was postponed at the top.
                    animator.enter(mPosition, false);
                }
                ActivityCompat.startPostponedEnterTransition(activity);
            }
        });
        // Plugins run synchronously, after loading is set up but before the posted runnable.
        applyPlugin(galleryPager);
        return galleryPager;
    }

    public GalleryPager start() {
        return start(mActivity);
    }

    private void applyPlugin(GalleryPager galleryPager) {
        // Plugins are applied in the order they were added, and each one receives both this
        // builder and the pager.
        for (GalleryPlugin galleryPlugin : mGalleryPlugins) {
            galleryPlugin.apply(this, galleryPager);
        }
    }

    /**
     * Maps one gallery item to the view that shows it in the source list. A null result gives the
     * transition no view for that item.
     */
    public interface GalleryDataTracker {
        View getViewByData(GalleryData galleryData);
    }

}
