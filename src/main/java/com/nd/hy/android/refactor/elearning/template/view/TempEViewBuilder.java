/*
 * Builder of the template E card: shows five labels, the first picture and the ring progress of a
 * TempEModel.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempEModel;

/**
 * Description : 模版E 视图实现类
 */
public class TempEViewBuilder extends CardViewBuilder<TempEModel> {

    public static final int VIEW_TYPE_TEMP_E = TypeIdCounter.genIdForType();

    public TempEViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_e, TempEModel.class);
    }

    @Override
    void populate(CardViewHolder holder, TempEModel model) {
        // Labels 06 to 08 are not passed, so their views keep their current state.
        holder.setLabels(model.getLabel01(), model.getLabel02(), model.getLabel03(), model.getLabel04(),
                model.getLabel05());
        holder.setImages(model.getImage01());
        // A null progress is shown as 0 by the holder.
        holder.setProgress(model.getProgress01());
    }
}
