package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempEModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

/**
 * Description : 模版E 视图实现类
 */
public class TempEViewBuilder extends CardViewBuilder {

    public static final int VIEW_TYPE_TEMP_E = TypeIdCounter.genIdForType();

    public TempEViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_e);
    }

    @Override
    RecyclerView.ViewHolder createHolder(View itemView) {
        return new Holder(itemView);
    }

    public static class Holder extends CardViewHolder implements ITempViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void populateView(TempViewModel model) {
            if (model instanceof TempEModel) {
                TempEModel tempModel = (TempEModel) model;
                setLabels(tempModel.getLabel01(), tempModel.getLabel02(), tempModel.getLabel03(), tempModel.getLabel04(),
                        tempModel.getLabel05());
                setImages(tempModel.getImage01());
                setProgress(tempModel.getProgress01());
                bindClicks(tempModel);
            }
        }
    }
}
