/*
 * Builder of the template D card: shows six labels and one picture of a TempDModel and sets no
 * progress, so label07, label08, image02 and progress01 are left untouched if the layout has them.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempDModel;

/**
 * Description : 模版D 视图实现类
 */
public class TempDViewBuilder extends CardViewBuilder<TempDModel> {

    public static final int VIEW_TYPE_TEMP_D = TypeIdCounter.genIdForType();

    public TempDViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_d, TempDModel.class);
    }

    @Override
    void populate(CardViewHolder holder, TempDModel model) {
        holder.setLabels(model.getLabel01(), model.getLabel02(), model.getLabel03(), model.getLabel04(),
                model.getLabel05(), model.getLabel06());
        holder.setImages(model.getImage01());
    }
}
