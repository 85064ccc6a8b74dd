/*
 * A sub-component that receives forwarded lifecycle calls and page requests. It takes the init
 * hooks and destruction, and it opens, builds or awaits pages identified by PageUri.
 */
package com.nd.sdp.uc;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * UC 子组件：{@link UcComponent} 把自己的生命周期和页面转给它（页面地址中的组件 id 已换成子组件的 id）
 */
public interface IUcComponent {

    void onInit();

    void afterInit();

    void afterInitByAsyn();

    void onDestroy();

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener);
}
