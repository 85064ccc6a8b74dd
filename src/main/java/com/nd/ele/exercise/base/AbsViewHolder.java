package com.nd.ele.exercise.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.ele.exercise.listener.OnItemClickListener;

/**
 * A list row: finds its views once, shows an item, and tells a tap on the row to the list's
 * listener with the row's position.
 */
public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder {

    public AbsViewHolder(View itemView) {
        super(itemView);
        // Runs from the constructor before subclass fields are initialised. A field set in
        // findViews must have no initialiser, or the initialiser overwrites it.
        findViews(itemView);
    }

    protected abstract void findViews(View rootView);

    public abstract void populateView(T item, int position);

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and can be NO_POSITION (-1) during a layout
                // change. The listener must not be null.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        });
    }
}
