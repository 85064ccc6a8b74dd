package com.nd.ele.android.exp.core.utils;

import com.nd.ele.android.exp.data.model.period.BizViewConfig;

/**
 * Which parts an exam's page shows; none without a configuration.
 */
public final class BizViewUtil {

    private BizViewUtil() {
    }

    public static boolean certEnabled(BizViewConfig bizViewConfig) {
        // A null configuration hides the part.
        return bizViewConfig != null && bizViewConfig.isCertEnabled();
    }

    public static boolean rankEnabled(BizViewConfig bizViewConfig) {
        return bizViewConfig != null && bizViewConfig.isRankEnabled();
    }
}
