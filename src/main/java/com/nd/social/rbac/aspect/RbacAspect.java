/*
 * Enforces permission checks around methods marked with the RbacCheck, RbacCheckAsyn and
 * RbacUpdate annotations, using each annotation's component id and code. RbacUpdate methods first
 * start a cache refresh in RbacCheckManager and then run. RbacCheck methods run only if the cached
 * resource set grants the code. RbacCheckAsyn methods run later, from a subscriber on a fresh
 * resource fetch. When access is denied, a toast shows the string resource named by msgResName.
 * Every advice runs the method unchanged when RbacCheckManager reports that no check is needed.
 */
package com.nd.social.rbac.aspect;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social.rbac.bean.RbacResult;

import java.lang.reflect.Method;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@Aspect
public class RbacAspect {

    /** The one instance, as the AspectJ compiler gives a singleton aspect (woven callers use it). */
    private static final RbacAspect INSTANCE = new RbacAspect();

    public static RbacAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheck * *(..))")
    public void checkMethod() {
    }

    /**
     * Matches only void methods, because the asynchronous advice returns before the method runs
     * and the method's own return value is thrown away.
     */
    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheckAsyn void *..*.*(..))")
    public void checkMethodAsyn() {
    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacUpdate * *(..))")
    public void updateMethod() {
    }

    @Around("updateMethod()")
    public Object updateRbac(ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }
        Signature sig = joinPoint.getSignature();
        MethodSignature msig = (MethodSignature) sig;
        Method currentMethod = msig.getMethod();
        RbacUpdate rbacAnnotation = currentMethod.getAnnotation(RbacUpdate.class);
        String componentIds = rbacAnnotation.componentIds();
        // Refresh results arrive through a subscriber, and proceed below is not tied to them, so
        // the method runs even if the refresh fails.
        RbacCheckManager.instance().updateRbac(componentIds);
        return joinPoint.proceed();
    }

    @Around("checkMethod()")
    public Object checkRbac(ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }
        Signature sig = joinPoint.getSignature();
        MethodSignature msig = (MethodSignature) sig;
        Method currentMethod = msig.getMethod();
        RbacCheck rbacAnnotation = currentMethod.getAnnotation(RbacCheck.class);
        String code = rbacAnnotation.code();
        String cmpId = rbacAnnotation.componentId();
        Logger.i("RbacAspect", "checkRbac---componentId:" + cmpId + ",code:" + code);
        String msgResName = rbacAnnotation.msgResName();
        // Reads only the cache filled by updateRbac. A component with no cached entry is allowed,
        // so the method runs.
        if (RbacCheckManager.instance().checkRbac(cmpId, code)) {
            return joinPoint.proceed();
        }
        toastMsg(msgResName);
        // Access was denied, so the intercepted method is skipped and its caller receives null.
        return null;
    }

    @Around("checkMethodAsyn()")
    public Object checkRbacAsyn(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }
        // Checked before subscribing, so that when called on the main thread the result is
        // delivered back to it through observeOn.
        final boolean isMain = isMainThread();
        Signature sig = joinPoint.getSignature();
        MethodSignature msig = (MethodSignature) sig;
        Method currentMethod = msig.getMethod();
        RbacCheckAsyn rbacAnnotation = currentMethod.getAnnotation(RbacCheckAsyn.class);
        final String code = rbacAnnotation.code();
        String cmpId = rbacAnnotation.componentId();
        Logger.i("RbacAspect", "checkRbacAsyn---componentId:" + cmpId + ",code:" + code);
        final String msgResName = rbacAnnotation.msgResName();

        Observable<RbacResult> ob = RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("", cmpId);
        if (isMain) {
            ob = ob.observeOn(AndroidSchedulers.mainThread());
        }
        // take(1) acts on the first emitted result only, so the method is run or refused at most
        // once per call.
        ob.take(1).subscribe(new Subscriber<RbacResult>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(RbacCheckManager.class, e.getMessage());

                // Only a DaoException still lets the method run. Any other error is logged, and
                // the method is neither run nor answered with a toast.
                if (e instanceof DaoException) {
                    joinPointProceed(joinPoint);
                }
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                // If the result reports RBAC as not enabled, the code is not checked and the
                // method runs.
                if (RbacResult.isEnable(rbacResult.getResultCode())) {
                    Set<String> ss = rbacResult.getResultResources();
                    if (RbacCheckManager.instance().hasRbac(ss, code)) {
                        joinPointProceed(joinPoint);
                    } else {
                        toastMsg(msgResName);
                    }
                } else {
                    Logger.i("RbacAspect", "checkRbacAsyn---rbac not enable");
                    joinPointProceed(joinPoint);
                }
            }
        });
        // Returns at once; the method, if allowed, runs later inside onNext or onError.
        return null;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws, so a missing
     * resource falls back to the default denial message.
     */
    private String getMsgByResName(String msgResName) {
        Context ctx = AppFactory.instance().getApplicationContext();
        String msg;
        try {
            int strId = ctx.getResources().getIdentifier(msgResName, "string", ctx.getPackageName());
            msg = ctx.getString(strId);
        } catch (Exception e) {
            msg = ctx.getString(R.string.rbac_not_has_rbac);
            Logger.e(RbacAspect.class, e.getMessage());
        }

        return msg;
    }

    /**
     * Toasts must be shown on the UI thread, so calls from other threads are posted to the
     * application's UI handler.
     */
    private void toastMsg(final String msgResName) {
        if (isMainThread()) {
            doToastMsg(msgResName);
        } else {
            AppFactory.instance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    doToastMsg(msgResName);
                }
            });
        }
    }

    private void doToastMsg(String msgResName) {
        Context ctx = AppFactory.instance().getApplicationContext();
        // An empty msgResName suppresses the toast entirely; no default message is shown.
        if (!TextUtils.isEmpty(msgResName)) {
            String msg = getMsgByResName(msgResName);
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the deferred method from a callback and logs any throwable, because a subscriber
     * callback cannot rethrow it to the original caller.
     */
    private void joinPointProceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            Logger.e(RbacCheckManager.class, throwable.getMessage());
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
