/*
 * Supplies the recommendation section. It takes the suggest items already stored on the handler's
 * portal and shows each as a tag in a TagFlowLayout. Tapping a tag either opens the item's
 * protocol link through AppFactory or searches its keyword. Unlike the history section, it makes
 * no request for its data and returns a null portal code.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.flow.FlowLayout;
import com.nd.sdp.android.common.search_widget.flow.TagAdapter;
import com.nd.sdp.android.common.search_widget.flow.TagFlowLayout;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SuggestItem;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;

public class RecommendSectionProvider implements IPageSectionProvider<List<SuggestItem>> {

    @Override
    public Observable<List<SuggestItem>> getDataObservable(Context context, ISearchHandler handler) {
        Observable<List<SuggestItem>> result = Observable.empty();
        SearchPortal searchPortal = handler.getSearchPortal();
        // Emits only when suggest status is 1 and the item list is non-null and non-empty.
        // Otherwise the observable completes empty, so the section gets no data.
        if(searchPortal!=null && searchPortal.getSuggestStatus() == 1){
            if(searchPortal.getSuggestItems() != null && searchPortal.getSuggestItems().size() != 0){
                result = Observable.just(searchPortal.getSuggestItems());
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.search_widget_layout_recommend_section_provider, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            List<SuggestItem> data,
            ISearchHandler hanlder) {
        final Context context = holder.itemView.getContext();
        RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
        recommendHolder.mTitle.setText(R.string.search_widget_recommend);
        TagFlowLayout flowLayout = recommendHolder.mTagFlowLayout;
        // A new TagAdapter is set on every bind, wrapping the same data list that the click
        // handlers index into.
        flowLayout.setAdapter(new TagAdapter<SuggestItem>(data) {
            @Override
            public View getView(FlowLayout parent, int position, SuggestItem t) {
                // Inflating with flowLayout as parent but attachToRoot false gives the tag the
                // parent's layout params without adding it. Adding the tag is left to
                // TagFlowLayout.
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_tag_item, flowLayout, false);
                final int position1 = position;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果有链接就跳转，如果没有就搜索关键词
                        SuggestItem item = data.get(position1);
                        String url = item.getProtocol();
                        // The link wins only when it is non-empty and AppFactory accepts it. An
                        // item with an empty or rejected protocol falls back to searching its
                        // keyword, and nothing happens when the handler is null.
                        if(!TextUtils.isEmpty(url) && AppFactory.instance().urlAvailable(url)){
                            AppFactory.instance().goPage(context,url);
                        }else{
                            if(hanlder != null){
                                String keyword = item.getKeyword();
                                hanlder.goSearch(keyword);
                            }
                        }
                    }
                });
                String ellipsisStr = tv.getContext().getResources().getString(R.string.search_widget_3dot);
                // The keyword is shortened by formatTagString with a limit of 8 and the localized
                // three-dot string. The tag shows this formatted text, while clicks still use the
                // item's full keyword.
                String content = SearchWidgetUtil.formatTagString(t.getKeyword(),ellipsisStr,8);
                tv.setText(content);
                return tv;
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public String getPortalCode() {
        return null;
    }

    @Override
    public int getPriority() {
        // Returns 64 (1<<6), twice the history section's 32.
        return 1<<6;
    }

    private static class RecommendViewHolder extends RecyclerView.ViewHolder{
        private final TextView mTitle;
        private final TagFlowLayout mTagFlowLayout;

        RecommendViewHolder(View itemView) {
            super(itemView);
            mTagFlowLayout = (TagFlowLayout)itemView.findViewById(R.id.id_flowlayout);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }



}
