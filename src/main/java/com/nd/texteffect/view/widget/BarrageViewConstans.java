/*
 * Holds display settings for a barrage view: pixel text sizes read from dimension resources,
 * palette colors, and per-row margin rates and speed factors. All of it is filled once in the
 * constructor from the given Context. The fields are public and not final, so callers read and may
 * change them directly.
 */
package com.nd.texteffect.view.widget;

import android.content.Context;
import android.graphics.Color;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class BarrageViewConstans {

    public int mMaxTextSize ;
    public int mMinTextSize;
    /**
     * Six sizes in a fixed mixed order rather than ascending, so an index into this array does not
     * track size.
     */
    public int[] mTextSizes;
    public int[] mColors;


    public int mBarrageBackgroundColor = Color.parseColor("#62c5ff");

    /**
     * Equals mColors without its last entry, and that entry has the same value as
     * mBarrageBackgroundColor, so a color picked from here never matches the background.
     */
    public int[] mColorsWithoutBg;


    public double[] mMarginsRateForPre; // 不同行的前间距
    public double[] mItemSpeedFactory;

    public BarrageViewConstans(Context context){

        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        mMaxTextSize = context.getResources().getDimensionPixelSize(R.dimen.fontsize10);
        mMinTextSize = context.getResources().getDimensionPixelSize(R.dimen.fontsize8);

        mTextSizes = new int[]{
                context.getResources().getDimensionPixelSize(R.dimen.fontsize8),
                context.getResources().getDimensionPixelSize(R.dimen.fontsize6),
                context.getResources().getDimensionPixelSize(R.dimen.fontsize10),
                context.getResources().getDimensionPixelSize(R.dimen.fontsize5),
                context.getResources().getDimensionPixelSize(R.dimen.fontsize9),
                context.getResources().getDimensionPixelSize(R.dimen.fontsize4)
        };

        mColors = new int[]{Color.parseColor("#8a45ff"), Color.parseColor("#ffd400"), Color.parseColor("#ff5387"), Color.parseColor("#62c5ff")};
        // 不含背景色
        mColorsWithoutBg = new int[]{Color.parseColor("#8a45ff"), Color.parseColor("#ffd400"), Color.parseColor("#ff5387")};

        // Six rates here against seven speed factors below, so any index must stay within the
        // bounds of its own array.
        mMarginsRateForPre = new double[]{0.4, 0.14, 0.12, 0.7,
                0.15, 0.75};
        mItemSpeedFactory = new double[]{0.30, 0.35, 0.40, 0.45, 0.50, 0.55, 0.60};

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
