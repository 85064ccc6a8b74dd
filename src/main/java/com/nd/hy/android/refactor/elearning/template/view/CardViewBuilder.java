package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

/**
 * A view builder of templates A, D, E and U: inflates the card's layout and gives it a holder
 * that shows a model of the template's own class (others are ignored) and binds its clicks.
 */
abstract class CardViewBuilder<M extends TempViewModel> implements ITempViewBuilder {

    private final int mLayoutId;
    private final Class<M> mModelClass;

    CardViewBuilder(int layoutId, Class<M> modelClass) {
        mLayoutId = layoutId;
        mModelClass = modelClass;
    }

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here: the parent is passed only for layout params, and RecyclerView
        // attaches the view itself.
        return inflater.inflate(mLayoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(build(inflater, parent));
    }

    /** Shows the model's labels, pictures and progress in the holder's views. */
    abstract void populate(CardViewHolder holder, M model);

    /**
     * Extends CardViewHolder so that populate can use its setters on this holder.
     */
    private class Holder extends CardViewHolder implements ITempViewHolder {

        Holder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void populateView(TempViewModel model) {
            // A model of another class, or null, changes nothing. The views and listeners from the
            // previous bind remain.
            if (mModelClass.isInstance(model)) {
                populate(this, mModelClass.cast(model));
                // Listeners are rebound on every bind so that they hold the model now shown.
                bindClicks(model);
            }
        }
    }
}
