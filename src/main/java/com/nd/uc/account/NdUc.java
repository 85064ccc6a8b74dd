/*
 * Static entry point for the account SDK. It reaches an implementation class by name through
 * reflection, so this class has no compile-time link to it. Each manager getter fetches its
 * manager once, using double-checked locking on NdUc.class, and caches it in a volatile static
 * field. buildConfiguration is not cached and calls through on every use. Every lookup goes
 * through invokeMethod, which takes the first element returned by the named class's values() and
 * calls the requested no-argument method on it.
 */
package com.nd.uc.account;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.IConfiguration;
import com.nd.uc.account.interfaces.IOrgManager;
import com.nd.uc.account.interfaces.IOtherManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.interfaces.ITagManager;

/**
 * UC账号Sdk入口类
 */
public final class NdUc {

    private static final String TAG = NdUc.class.getSimpleName();

    /**
     * Must match the fully qualified class name exactly. A mismatch fails only at runtime, inside
     * invokeMethod.
     */
    private static final String ND_UC_CLASS_PATH = "com.nd.uc.account.internal.di.NdUcDagger";
    /**
     * These names must match public no-argument methods on the object that invokeMethod resolves.
     */
    private static final String METHOD_NAME_BUILD_CONFIGURATION = "buildConfiguration";
    private static final String METHOD_NAME_GET_IACCOUNTMANAGER = "getIAccountManager";
    private static final String METHOD_NAME_GET_IAUTHENTICATIONMANAGER = "getIAuthenticationManager";
    private static final String METHOD_NAME_GET_ISESSIONMANAGER = "getISessionManager";
    private static final String METHOD_NAME_GET_IORGMANAGER = "getIOrgManager";
    private static final String METHOD_NAME_GET_ITAGMANAGER = "getITagManager";
    private static final String METHOD_NAME_GET_IOTHERMANAGER = "getIOtherManager";


    private NdUc(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * volatile is what lets double-checked locking publish a fully built manager to other threads.
     */
    private volatile static IAccountManager mIAccountManager;
    private volatile static ISessionManager mISessionManager;
    private volatile static IAuthenticationManager mIAuthenticationManager;
    private volatile static IOrgManager mIOrgManager;
    private volatile static ITagManager mITagManager;
    private volatile static IOtherManager mIOtherManager;

    public static IConfiguration.IConfigurationBuilder buildConfiguration() {
        return (IConfiguration.IConfigurationBuilder) invokeMethod(METHOD_NAME_BUILD_CONFIGURATION);
    }

    public static IAuthenticationManager getIAuthenticationManager() {
        // Logs on every call, including calls that return the cached instance.
        Log.i(TAG, "getIAuthenticationManager()");
        // The outer check skips the lock once a manager is cached. The inner check stops two
        // threads that both saw null from each invoking the lookup.
        if (mIAuthenticationManager == null){
            synchronized (NdUc.class) {
                if (mIAuthenticationManager == null) {
                     mIAuthenticationManager = (IAuthenticationManager) invokeMethod(METHOD_NAME_GET_IAUTHENTICATIONMANAGER);
                }
            }
        }
        return mIAuthenticationManager;
    }

    public static IOrgManager getIOrgManager() {
        Log.i(TAG, "getIOrgManager()");
        if (mIOrgManager == null) {
            synchronized (NdUc.class) {
                if (mIOrgManager == null) {
                    mIOrgManager = (IOrgManager) invokeMethod(METHOD_NAME_GET_IORGMANAGER);
                }
            }
        }
        return mIOrgManager;
    }

    public static ISessionManager getISessionManager() {
        Log.i(TAG, "getISessionManager()");
        if (mISessionManager == null) {
            synchronized (NdUc.class) {
                if (mISessionManager == null) {
                    mISessionManager = (ISessionManager) invokeMethod(METHOD_NAME_GET_ISESSIONMANAGER);
                }
            }
        }
        return mISessionManager;
    }

    public static IAccountManager getIAccountManager() {
        Log.i(TAG, "getIAccountManager()");
        if (mIAccountManager == null){
            synchronized (NdUc.class) {
                if (mIAccountManager == null) {
                    mIAccountManager = (IAccountManager) invokeMethod(METHOD_NAME_GET_IACCOUNTMANAGER);
                }
            }
        }

        return mIAccountManager;
    }

    public static ITagManager getITagManager() {
        Log.i(TAG, "getITagManager()");
        if (mITagManager == null) {
            synchronized (NdUc.class){
                if (mITagManager == null) {
                    mITagManager = (ITagManager) invokeMethod(METHOD_NAME_GET_ITAGMANAGER);
                }
            }
        }

        return mITagManager;
    }

    public static IOtherManager getIOtherManager() {
        Log.i(TAG, "getIOtherManager()");
        if (mIOtherManager == null) {
            synchronized (NdUc.class){
                if (mIOtherManager == null) {
                    mIOtherManager = (IOtherManager) invokeMethod(METHOD_NAME_GET_IOTHERMANAGER);
                }
            }
        }

        return mIOtherManager;
    }

    private static Object invokeMethod(String methodName) {
        try {
            Class ndUcDagger = Class.forName(ND_UC_CLASS_PATH);
            // Calls the static values() method with a null receiver and treats element 0 as the
            // single instance. An empty array throws inside the try and is converted like any
            // other failure.
            Object[] objects = (Object[]) ndUcDagger.getMethod("values").invoke(null);

            Object object = objects[0];
            return object.getClass().getMethod(methodName).invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }
}
