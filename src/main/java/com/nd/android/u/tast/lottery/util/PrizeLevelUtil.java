/*
 * Maps a 1-based prize rank to its name in the priselevel string array. With three entries, rank 1
 * gives element 0, while rank 4, 0 or a negative rank give "".
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

public final class PrizeLevelUtil {

    /**
     * 根据等级返回相应的文字描述
     *
     * @param iRank   奖品等级.
     *
     * @return 奖品等级描述
     */
    public static String getPrizeLevelName(Context context, int iRank) {
        String[] priseLevelNames = context.getResources().getStringArray(R.array.priselevel);
        return iRank >= 1 && iRank <= priseLevelNames.length ? priseLevelNames[iRank - 1] : "";
    }
}
