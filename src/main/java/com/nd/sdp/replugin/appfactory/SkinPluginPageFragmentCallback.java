/*
 * PageFragmentCallback that gives a BasePageFragment a skinned, themed Context and builds its
 * LayoutInflater from it, while forwarding onCreate to an optional wrapped callback. The skinned
 * context is built on the first getContext call and then cached for this callback's lifetime.
 * onDestroy destroys the skin tied to that cached context.
 */
package com.nd.sdp.replugin.appfactory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.BasePageFragment;
import android.support.v4.app.PageFragmentCallback;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

@Keep
public class SkinPluginPageFragmentCallback implements PageFragmentCallback {
    private Context mSkinContext;
    @Nullable
    private PageFragmentCallback mPluginPageFragmentCallback;

    public SkinPluginPageFragmentCallback(@Nullable PageFragmentCallback pluginPageFragmentCallback) {
        this.mPluginPageFragmentCallback = pluginPageFragmentCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(BasePageFragment fragment) {
        // The wrapped callback may be null, in which case onCreate does nothing.
        if (mPluginPageFragmentCallback != null) {
            mPluginPageFragmentCallback.onCreate(fragment);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(BasePageFragment fragment, Bundle savedInstanceState) {
        // Going through getContext makes inflated views use the skinned theme.
        return LayoutInflater.from(getContext(fragment));
    }

    @Override
    public Context getContext(BasePageFragment fragment) {
        // Setup runs once: the fragment's super context is wrapped by Skin, then themed with
        // CommonBase_Theme, and the skin is initialised on that themed context with the activity
        // before it is cached.
        if (mSkinContext == null) {
            Context context = fragment.getSuperContext();
            context = Skin.wrap(context);
            //获取最新的ContextThemeWrapper主题并创建皮肤
            Context themedContext = new ContextThemeWrapper(context, R.style.CommonBase_Theme);
            Activity activity = fragment.getActivity();
            Skin.getSkin(themedContext).init(themedContext, Skin.getSystemSkinContext(), activity, 0);
            mSkinContext = themedContext;
        }
        return mSkinContext;
    }

    @Override
    public void onDestroy(BasePageFragment basePageFragment) {
        // Uses the cached context, so it acts on the skin created in getContext.
        Skin.getSkin(mSkinContext).destory();
    }
}
