/*
 * Abstract base for container activities; it joins the shared compat activity base with the
 * ISubpageContainer contract and adds no fields of its own.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.ISubpageContainer;

/**
 * 窗口容器Activity基类
 */
public abstract class AbsContainerActivity extends CommonBaseCompatActivity implements ISubpageContainer {

    public AbsContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
