/*
 * Builder of the template A card: inflates its layout and fills the shared holder with all eight
 * labels, both pictures and the ring progress of a TempAModel.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempAModel;

/**
 * Description : 模版A 视图实现类
 */
public class TempAViewBuilder extends CardViewBuilder<TempAModel> {

    /**
     * A counter value assigned when this class first loads, not a compile-time constant.
     */
    public static final int VIEW_TYPE_TEMP_A = TypeIdCounter.genIdForType();

    public TempAViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_a, TempAModel.class);
    }

    @Override
    void populate(CardViewHolder holder, TempAModel model) {
        holder.setLabels(model.getLabel01(), model.getLabel02(), model.getLabel03(), model.getLabel04(),
                model.getLabel05(), model.getLabel06(), model.getLabel07(), model.getLabel08());
        holder.setImages(model.getImage01(), model.getImage02());
        holder.setProgress(model.getProgress01());
    }
}
