/*
 * Wraps another RecyclerView adapter and adds one footer row that holds a loading indicator. The
 * footer layout is always inflated visible, while its llPb child is switched between VISIBLE and
 * GONE through the base adapter's footer state, starting hidden. Callers toggle it with
 * showLoading and hideLoading, for example while fetching more items.
 */
package com.nd.module_im.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.widget.adapter.HeaderFooterAdapter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 带加载中页脚的适配器
 */
public class LoadingFooterAdapter extends HeaderFooterAdapter{

    /**
     * The llPb indicator is set to GONE here, so a new adapter shows no loading indicator until
     * showLoading is called.
     */
    public LoadingFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter, 0, 1);
        super.setFooterViewState(R.id.llPb, 0, View.GONE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_loading_bottom,parent,false);
        // The footer root stays visible; only the llPb child inside it is shown or hidden through
        // setFooterViewState.
        view.setVisibility(View.VISIBLE);

        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * showLoading and hideLoading both target the llPb view of footer 0, so repeated calls just
     * set the same visibility again.
     */
    public void showLoading(){
        super.setFooterViewState(R.id.llPb, 0, View.VISIBLE);
    }

    public void hideLoading(){
        super.setFooterViewState(R.id.llPb, 0, View.GONE);
    }




}
