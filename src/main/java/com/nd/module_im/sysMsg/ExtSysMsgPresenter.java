/*
 * Adapts an extension ISysMsgViewSupplierExt to SysMsgPresenter by passing both content
 * observables straight to it.
 */
package com.nd.module_im.sysMsg;

import android.support.v4.util.Pair;

import com.nd.android.im.extend.interfaces.view.ISysMsgViewSupplierExt;

import rx.Observable;

public class ExtSysMsgPresenter implements SysMsgPresenter{

    private ISysMsgViewSupplierExt viewSupplier;

    public ExtSysMsgPresenter(ISysMsgViewSupplierExt viewSupplier){
        this.viewSupplier = viewSupplier;
    }


    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return viewSupplier.getContentObservable();
    }

    @Override
    public Observable<CharSequence> getContentStringObservable() {
        return viewSupplier.getContentStringObservable();
    }

    @Override
    public SysMsgView getView() {
        // Extension presenters offer no SysMsgView, so no view interaction is routed through them.
        return null;
    }
}
