/*
 * Shows a banner inviting the user to open a background keep-alive help page. It appears only when
 * four things hold: the page URL is configured and available, the user has not dismissed the
 * banner, at least 24 hours have passed since the page was last opened from it, and the observable
 * from CustomOnDetectBeKilledListener emits true. checkBgPrivilegeAndDetect reads the two saved
 * preferences on the IO scheduler, chains into that detection observable and shows the banner on
 * the main thread; it then asks IMCore to run the detection. The banner buttons write those
 * preferences back, and those values hold back later banners.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class KeepAliveHelper {
    public KeepAliveHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stored as a lasting flag. checkBgPrivilegeAndDetect reads it and nothing in this class
     * clears it, so once it is set this class shows no more banners.
     */
    private static void saveBgPrivilegeCancelByUser(final boolean value) {
        RxUtils.startAction(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                IMSharedPrefUtils.saveBoolean("bgPrivilegeCancelByUser", value);
            }
        });
    }

    /**
     * The saved click time starts the 24-hour quiet period that checkBgPrivilegeAndDetect measures
     * against the current time.
     */
    private static void saveBgPrivilegeGotoSetTime(final long value) {
        RxUtils.startAction(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                IMSharedPrefUtils.saveLong("bgPrivilegeGotoSetTime", value);
            }
        });
    }

    /**
     * view must contain the banner, its cancel icon and its open button, because a null from
     * findViewById for any of them throws here.
     */
    private static void showBgPermissionBanner(final View view) {
        final View banner = view.findViewById(R.id.rv_open_bg_permission);
        banner.setVisibility(View.VISIBLE);
        // Dismissing hides the banner and records the cancel flag.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                banner.setVisibility(View.GONE);
                saveBgPrivilegeCancelByUser(true);
            }
        });
        // Rebuilds the URL at click time, and a non-empty URL that is not available is only
        // logged. In every case the banner hides and the click time is saved, which starts the
        // quiet period even when no page opened.
        view.findViewById(R.id.btn_open_permission_helper).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                String keepAliveUrl = buildKeepAliveUrl();
                if (!TextUtils.isEmpty(keepAliveUrl) && AppFactory.instance().getIApfPage().urlAvailable(keepAliveUrl)) {
                    AppFactory.instance().getIApfPage().goPage(v.getContext(), keepAliveUrl);
                } else if (!TextUtils.isEmpty(keepAliveUrl)) {
                    Log.e("keepAlive", "keepAlive Url is unvalid " + keepAliveUrl);
                }
                banner.setVisibility(View.GONE);
                saveBgPrivilegeGotoSetTime(System.currentTimeMillis());
            }
        });
    }

    /**
     * Fills the {brand}, {type} and {version} placeholders of the configured URL from Build.BRAND,
     * Build.MODEL and Build.VERSION.RELEASE, replacing every occurrence. An unconfigured URL gives
     * null.
     */
    private static String buildKeepAliveUrl() {
        String keepAliveUrl = CompPage_ChatList.getImKeepAliveUrl();
        if(!TextUtils.isEmpty(keepAliveUrl)) {
            String brand = Build.BRAND;
            String type = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            return keepAliveUrl.replace("{brand}", brand).replace("{type}", type).replace("{version}", version);
        } else{
            return null;
        }
    }

    public static void checkBgPrivilegeAndDetect(final View view) {
        String keepAliveUrl = buildKeepAliveUrl();
        // Without a usable page there is nothing to offer, so neither the banner check nor the
        // detection request happens.
        if (TextUtils.isEmpty(keepAliveUrl) || (!AppFactory.instance().getIApfPage().urlAvailable(keepAliveUrl))) {
            return;
        }
        Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());
        BaseIMCompatActivity compatActivity = null;
        if (activity instanceof BaseIMCompatActivity) {
            compatActivity = (BaseIMCompatActivity) activity;
        }
        // Emits a single allow flag. It is false if the user cancelled, false if under 86,400,000
        // ms (24 hours) have passed since the open button was last clicked, and true otherwise.
        // Example: a click 23 hours ago gives an interval of 82,800,000, so false.
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean cancelByUser = IMSharedPrefUtils.getBoolean("bgPrivilegeCancelByUser", false);
                if (cancelByUser) {
                    subscriber.onNext(false);
                } else {
                    long gotoSetTime = IMSharedPrefUtils.getLong("bgPrivilegeGotoSetTime");
                    long interval = System.currentTimeMillis() - gotoSetTime;
                    if(interval < 24 * 60 * 60 * 1000) {
                        subscriber.onNext(false);
                    } else {
                        subscriber.onNext(true);
                    }
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call(Boolean allow) {
                // A false flag passes straight through and the filter below drops it; only a true
                // flag subscribes to the be-killed detection.
                return !allow? Observable.just(allow) : CustomOnDetectBeKilledListener.getBeKillObservable();
            }
        });

        // The stream is bound to the activity's lifecycle through RxUtils only when the view's
        // activity is a BaseIMCompatActivity; other activities get no such binding.
        if (compatActivity != null) {
            observable = observable.compose(RxUtils.BaseIMCompatActivityBindLifeCycleOnDestory(compatActivity));
        }
        observable
                .filter(new Func1<Boolean, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(Boolean b) {
                        return b;
                    }
                })
                .onTerminateDetach()
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Boolean beKilled) {
                        // The value here is always true, because the filter drops false.
                        showBgPermissionBanner(view);
                    }
                });
        // Runs right after subscribing, on the caller's thread. It does not wait for the
        // preference check, which runs separately on the IO scheduler.
        detectBeKilled2();
    }



    private static void detectBeKilled2() {
        IMCore.instance.getQueryService().detectBeKilled();
    }
}
