/*
 * Stand-in for the plugin framework's patched support library (android.support.v4.app
 * BasePageFragment, not served): a page fragment whose context, inflater and lifecycle go
 * through the PageFragmentCallback class set for all pages (made for each fragment, with a
 * no-argument constructor or one taking the previous callback, here none); without one it is a
 * plain fragment.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public class BasePageFragment extends Fragment {

    private static Class<? extends PageFragmentCallback> sCallbackClass;

    private PageFragmentCallback mCallback;

    public static void setPageFragmentCallbackClass(Class<? extends PageFragmentCallback> callbackClass) {
        sCallbackClass = callbackClass;
    }

    /** The context the fragment has without its callback. */
    public Context getSuperContext() {
        return super.getContext();
    }

    @Override
    public Context getContext() {
        PageFragmentCallback callback = callback();
        return callback == null ? super.getContext() : callback.getContext(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageFragmentCallback callback = callback();
        if (callback != null) {
            callback.onCreate(this);
        }
    }

    @Override
    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        PageFragmentCallback callback = callback();
        return callback == null ? super.performGetLayoutInflater(savedInstanceState)
                : callback.getLayoutInflater(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        PageFragmentCallback callback = callback();
        if (callback != null) {
            callback.onDestroy(this);
        }
        super.onDestroy();
    }

    private PageFragmentCallback callback() {
        if (mCallback == null && sCallbackClass != null) {
            try {
                mCallback = sCallbackClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException noDefault) {
                try {
                    mCallback = sCallbackClass.getConstructor(PageFragmentCallback.class)
                            .newInstance((PageFragmentCallback) null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + sCallbackClass, e);
                }
            }
        }
        return mCallback;
    }
}
