package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.vm.TempAModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

/**
 * Description : 模版A 视图实现类
 */
public class TempAViewBuilder extends CardViewBuilder {

    public static final int VIEW_TYPE_TEMP_A = TypeIdCounter.genIdForType();

    public TempAViewBuilder() {
        super(R.layout.ele_new_vt_refactor_temp_a);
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
            if (model instanceof TempAModel) {
                TempAModel tempModel = (TempAModel) model;
                setLabels(tempModel.getLabel01(), tempModel.getLabel02(), tempModel.getLabel03(), tempModel.getLabel04(),
                        tempModel.getLabel05(), tempModel.getLabel06(), tempModel.getLabel07(), tempModel.getLabel08());
                setImages(tempModel.getImage01(), tempModel.getImage02());
                setProgress(tempModel.getProgress01());
                bindClicks(tempModel);
            }
        }
    }
}
