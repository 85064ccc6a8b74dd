/*
 * Builder of the template U card: shows seven labels and both pictures of a TempUModel, without
 * progress.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempUModel;

/**
 * Description : 模版U 视图实现类
 */
public class TempUViewBuilder extends CardViewBuilder<TempUModel> {

    public static final int VIEW_TYPE_TEMP_U = TypeIdCounter.genIdForType();

    public TempUViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_u, TempUModel.class);
    }

    @Override
    void populate(CardViewHolder holder, TempUModel model) {
        holder.setLabels(model.getLabel01(), model.getLabel02(), model.getLabel03(), model.getLabel04(),
                model.getLabel05(), model.getLabel06(), model.getLabel07());
        // image01 gets the first url and image02 the second; a picture view the layout lacks is
        // skipped.
        holder.setImages(model.getImage01(), model.getImage02());
    }
}
