package com.nd.module_im.search_v2.search_widget_provider.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A person row of the search widget: a container that holds the person's user information view.
 */
public class PersonViewHolder extends RecyclerView.ViewHolder {

    public final FrameLayout container;

    public PersonViewHolder(View itemView) {
        super(itemView);
        // The layout must contain fl_userinfo_container, or container is null.
        container = (FrameLayout) itemView.findViewById(R.id.fl_userinfo_container);
    }
}
