package com.nd.ele.android.exp.core.base;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;

/**
 * An exam player fragment that asks the exam services.
 */
public abstract class BaseExpCoreFragment extends BaseCoreFragment {

    /**
     * The data layer comes from the ExpDataLayerHelper singleton on each call.
     */
    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }
}
