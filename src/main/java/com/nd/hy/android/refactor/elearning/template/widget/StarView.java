/*
 * Shows a score as a row of five star images, each switched by its drawable level. init lays the
 * row out horizontally, inflates the star layout into this view and keeps references to the five
 * ImageViews. showStar must run after init, which every constructor path does, and sets each
 * star's level from the score. Level 2 goes to each whole point reached, 1 to the star holding a
 * fractional part, and 0 to the rest.
 */
package com.nd.hy.android.refactor.elearning.template.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 星星评分
 *
 */

public class StarView extends LinearLayout {

    /**
     * Set once in init and never null after construction, so showStar can use them without checks.
     */
    private ImageView ivStar_1;
    private ImageView ivStar_2;
    private ImageView ivStar_3;
    private ImageView ivStar_4;
    private ImageView ivStar_5;

    public StarView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    /**
     * Replaces any layout params with wrap-content LinearLayout params.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true, inflate returns this view, so the lookups below search the newly
        // added children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.ele_new_vt_layout_star, this, true);

        ivStar_1 = (ImageView) inflate.findViewById(R.id.iv_star_1);
        ivStar_2 = (ImageView) inflate.findViewById(R.id.iv_star_2);
        ivStar_3 = (ImageView) inflate.findViewById(R.id.iv_star_3);
        ivStar_4 = (ImageView) inflate.findViewById(R.id.iv_star_4);
        ivStar_5 = (ImageView) inflate.findViewById(R.id.iv_star_5);

    }

    /**
     * 暂只设计满分5颗星
     *
     * @param stars 评分
     */
    public void showStar(float stars) {

        // Zero and negative scores leave every star at level 0.
        if (stars <= 0) {
            ivStar_1.setImageLevel(0);
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        } else if (stars > 0 && stars < 1) {
            ivStar_1.setImageLevel(1);
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        } else if(stars == 1){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if(stars > 1 && stars < 2){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(1);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (stars == 2) {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        } else if (stars > 2 && stars < 3) {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(1);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        } else if(stars == 3){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (stars > 3 && stars < 4) {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(1);
            ivStar_5.setImageLevel(0);
        }else if(stars == 4){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);
            ivStar_5.setImageLevel(0);
        }else if (stars > 4 && stars < 5) {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);
            ivStar_5.setImageLevel(1);
        } else {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);
            ivStar_5.setImageLevel(2);
        }
    }
}
