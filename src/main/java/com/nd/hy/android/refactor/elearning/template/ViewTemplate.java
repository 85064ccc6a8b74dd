/*
 * Maps each card view type to the builder that makes its RecyclerView holder, so an adapter can
 * create holders by type and later bind a TempViewModel to them. The map is filled once when the
 * class loads, with one builder instance per template, and is only read afterwards. A type with no
 * builder falls back to the unknown card's builder, and binding does nothing to a holder that does
 * not implement ITempViewHolder.
 */
package com.nd.hy.android.refactor.elearning.template;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.hy.android.refactor.elearning.template.view.ITempViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.ITempViewHolder;
import com.nd.hy.android.refactor.elearning.template.view.TempAViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempDViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempEViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempUViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempVViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempWViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempXViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempYViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempZViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.UnknownViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The view builders of the card templates by view type: makes the holder of a view type and
 * binds a view model to a holder. An unknown view type gets the unknown card.
 */
public final class ViewTemplate {

    /**
     * Keys are the builders' VIEW_TYPE values; the same builder instance serves every holder
     * created for its type.
     */
    private static final Map<Integer, ITempViewBuilder> sBuilders = new HashMap<>();

    static {
        // Reading each VIEW_TYPE value loads its builder class, which draws the id from
        // TypeIdCounter, so the ids follow the order those classes load.
        sBuilders.put(TempAViewBuilder.VIEW_TYPE_TEMP_A, new TempAViewBuilder());
        sBuilders.put(TempDViewBuilder.VIEW_TYPE_TEMP_D, new TempDViewBuilder());
        sBuilders.put(TempEViewBuilder.VIEW_TYPE_TEMP_E, new TempEViewBuilder());
        sBuilders.put(TempUViewBuilder.VIEW_TYPE_TEMP_U, new TempUViewBuilder());
        sBuilders.put(TempVViewBuilder.VIEW_TYPE_TEMP_V, new TempVViewBuilder());
        sBuilders.put(TempWViewBuilder.VIEW_TYPE_TEMP_W, new TempWViewBuilder());
        sBuilders.put(TempXViewBuilder.VIEW_TYPE_TEMP_X, new TempXViewBuilder());
        sBuilders.put(TempYViewBuilder.VIEW_TYPE_TEMP_Y, new TempYViewBuilder());
        sBuilders.put(TempZViewBuilder.VIEW_TYPE_TEMP_Z, new TempZViewBuilder());
        sBuilders.put(UnknownViewBuilder.VIEW_TYPE_UNKNOWN, new UnknownViewBuilder());
    }

    private ViewTemplate() {
    }

    public static RecyclerView.ViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        // A type no builder registered takes the unknown builder instead of failing.
        ITempViewBuilder builder = sBuilders.get(viewType);
        if (builder == null) {
            builder = sBuilders.get(UnknownViewBuilder.VIEW_TYPE_UNKNOWN);
        }
        return builder.buildViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public static void bindViewHolder(RecyclerView.ViewHolder holder, TempViewModel model) {
        // Holders made by other builders are left as they are.
        if (holder instanceof ITempViewHolder) {
            ((ITempViewHolder) holder).populateView(model);
        }
    }
}
