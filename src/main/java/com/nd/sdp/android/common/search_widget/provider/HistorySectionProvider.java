/*
 * Supplies the search-history section. getDataObservable emits the stored history list for the
 * current portal, onCreateViewHolder inflates the section layout, and onBindViewHolder fills a
 * ListView with keywords that start a search when tapped. A footer click deletes the stored
 * history for the portal and asks the handler to remove this section. The portal code that
 * getDataObservable records in a field is reused by that footer click, so the delete depends on
 * data having been loaded first.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistory;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistorys;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HistorySectionProvider implements IPageSectionProvider<List<SearchHistory>> {

    /**
     * Stays empty until getDataObservable sees a portal with history enabled. The footer delete
     * uses whatever value is here at click time.
     */
    private String mPortalCode = "";

    @Override
    public Observable<List<SearchHistory>> getDataObservable(Context context, ISearchHandler handler) {
        Observable<List<SearchHistory>> dataObservable = Observable.empty();
        final SearchPortal searchPortal = handler.getSearchPortal();
        // Only history status 1 loads anything. A null portal or any other status yields an
        // observable that completes without emitting, so no section data arrives.
        if(searchPortal!=null && searchPortal.getHistoryStatus() == 1){
            mPortalCode = searchPortal.getPortalCode();
            dataObservable = searchPortal.getHistoryObservable(context, SearchWidgetUtil.getSearchWidgetUri())
                    .flatMap(new Func1<SearchHistorys, Observable<List<SearchHistory>>>() {
                        @Override
                        public Observable<List<SearchHistory>> call(SearchHistorys searchHistorys) {
                            // A null or empty history list becomes an empty observable rather than
                            // an empty list, so no list is emitted for it.
                            if(searchHistorys.searchHistories != null && searchHistorys.searchHistories.size() != 0){
                                return Observable.just(searchHistorys.searchHistories);
                            }else
                                return Observable.empty();
                        }
                    });
        }
        return dataObservable;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.search_widget_layout_history_section_provider, parent, false);

        HistoryItemViewHolder holder = new HistoryItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            List<SearchHistory> data,
            ISearchHandler handler) {
        HistoryItemViewHolder holder = (HistoryItemViewHolder) viewHolder;
        final Context context = holder.itemView.getContext();
        holder.tvTitle.setText(R.string.search_widget_search_history);
        ListView listView = holder.lvHistory;
        // ArrayAdapter is given the row layout and the tv_content id. getView below still sets
        // that text to the keyword itself and attaches a click that searches for it, skipping the
        // search when the handler is null.
        ArrayAdapter<SearchHistory> adapter =
                new ArrayAdapter<SearchHistory>(
                        context,
                        R.layout.search_widget_item_section_history,
                        R.id.tv_content,
                        data){
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        SearchHistory searchHistory = getItem(position);
                        final String keyword = searchHistory.getKeyword();

                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        tvContent.setText(keyword);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(handler != null){
                                    handler.goSearch(keyword);
                                }
                            }
                        });

                        return view;
                    }
                };
        listView.setAdapter(adapter);

        // Deletes the stored history first, then removes the section. If the delete throws, the
        // exception is printed and the section stays on screen.
        holder.llFooterHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //删除历史记录
                    PortalSearchHistoryOperator.deleteSearchHistory(
                            context,
                            SearchWidgetUtil.getSearchWidgetUri(),
                            mPortalCode);
                    //删除历史区域
                    handler.removeSection(HistorySectionProvider.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public String getPortalCode() {
        return this.mPortalCode;
    }

    @Override
    public int getPriority() {
        // Returns 32 (1<<5), half the 64 that RecommendSectionProvider returns.
        return 1<<5;
    }

    /**
     * Holds the title, the history ListView and the footer view, looked up once in the inflated
     * layout so that binding does not search for them again.
     */
    private static class HistoryItemViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvTitle;
        private final ListView lvHistory;
        private final View llFooterHistory;

        HistoryItemViewHolder(View itemView) {
            super(itemView);
            lvHistory = (ListView) itemView.findViewById(R.id.search_widget_lv_history);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llFooterHistory = itemView.findViewById(R.id.search_widget_ll_footer_history);
        }
    }

}
