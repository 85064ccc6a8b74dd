/*
 * Formats a duration counted in whole seconds as localized text: minutes and seconds from one
 * resource template, or seconds only from another.
 */
package com.nd.ele.android.exp.pk.common.utlis;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 工具类
 */
public class DateUtils {
    /**
     * 格式化PK答题耗时
     *
     * @param mills 耗时，按秒计算
     * @return 分秒表示
     */
    public static String formatCostTime(long mills) {
        // The input is treated as seconds. For example, 125 gives sec 5 and min 2, so the
        // minutes-and-seconds template is used; 45 gives min 0, so only the seconds template is
        // used.
        int sec = (int) (mills % 60);
        int min = (int) (mills / 60);
        String costTimes;
        if (min > 0) {
            costTimes = String.format(AppContextUtil.getString(R.string
                    .ele_exp_pk_time_m_s), min, sec);
        } else {
            costTimes = String.format(AppContextUtil.getString(R.string
                    .ele_exp_pk_time_s), sec);
        }
        return costTimes;
    }
}
