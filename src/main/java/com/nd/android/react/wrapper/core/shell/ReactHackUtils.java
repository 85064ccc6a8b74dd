package com.nd.android.react.wrapper.core.shell;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;

import org.json.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reaches the React Native members the public API does not offer (by reflection where they are not
 * public): the instance manager's activity, lifecycle, developer support and late packages, the
 * root view's module and manager, and loading a business bundle into a catalyst instance.
 */
public final class ReactHackUtils {

    private ReactHackUtils() {
    }

    public static void setCurrentActivity(ReactInstanceManager manager, android.app.Activity activity) {
        manager.setCurrentActivity(activity);
    }

    public static void moveResume(ReactInstanceManager manager, boolean force) {
        manager.moveToResumedLifecycleState(force);
    }

    public static void moveToBeforeResume(ReactInstanceManager manager) {
        manager.moveToBeforeResumeLifecycleState();
    }

    public static void setUseDeveloperSupport(ReactInstanceManager manager, boolean useDeveloperSupport) {
        manager.setUseDeveloperSupport(useDeveloperSupport);
    }

    public static void recreateReactContextInBackgroundInner(ReactInstanceManager manager) {
        manager.recreateReactContextInBackground();
    }

    public static void registerAdditionalPackages(ReactInstanceManager manager, List<ReactPackage> packages)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException,
            JSONException {
        Method register = manager.getClass().getMethod("registerAdditionalPackages", List.class);
        register.invoke(manager, packages);
    }

    /** Drops the options dialog the developer support holds, so it is made anew. */
    public static void setDevOptionsDialog2Null(DevSupportManager devSupportManager) {
        try {
            Field dialog = devSupportManager.getClass().getDeclaredField("mDevOptionsDialog");
            dialog.setAccessible(true);
            dialog.set(devSupportManager, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setJsModuleName(ReactRootView rootView, String jsModuleName) {
        setField(rootView, "mJSModuleName", jsModuleName);
    }

    public static void attachReactInstanceManager(ReactRootView rootView, ReactInstanceManager manager) {
        setField(rootView, "mReactInstanceManager", manager);
    }

    /** The catalyst instance of the manager's current context, or null before it exists. */
    public static CatalystInstance getCatalystInstance(ReactInstanceManager manager) {
        ReactContext context = manager.getCurrentReactContext();
        return context != null && context.hasActiveCatalystInstance() ? context.getCatalystInstance() : null;
    }

    /** Loads one bundle into the catalyst instance, by the loading method it offers. */
    public static void loadBusinessScript(Context context, CatalystInstance catalystInstance, String bundlePath) {
        if (catalystInstance == null) {
            throw new IllegalStateException("No catalyst instance to load " + bundlePath + " into");
        }
        try {
            catalystInstance.getClass().getMethod("loadScript", String.class).invoke(catalystInstance, bundlePath);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Cannot load " + bundlePath, e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // looked up in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " in " + target.getClass().getName());
    }
}
