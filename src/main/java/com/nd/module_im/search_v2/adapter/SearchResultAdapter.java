/*
 * A RecyclerView adapter that shows a fixed run of header views followed by search result rows.
 * Header positions map to negative view types that index back into the header factory list when
 * holders are created, while every result row uses view type 0 and a vertical list item layout.
 * Binding moves the position past the headers to index the results, and holders are unbound when
 * detached so their title subscriptions stop.
 */
package com.nd.module_im.search_v2.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.ItemViewFactory;
import com.nd.module_im.search_v2.pojo.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private List<SearchItem> results = new ArrayList<>();
    private List<ItemViewFactory> headers = new ArrayList<>();

    /**
     * Both lists are copied into the adapter's own lists, so later changes to the caller's lists
     * are not seen; a null list leaves that part empty.
     */
    public SearchResultAdapter(List<ItemViewFactory> headerList, List<SearchItem> resultList) {
        if (resultList != null)
            results.addAll(resultList);
        if (headerList != null)
            headers.addAll(headerList);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof SearchResultViewHolder) {
            ((SearchResultViewHolder) holder).unbind();
        }
    }

    // header 使用负数的 viewType，-1 对应第一个 header
    @Override
    public int getItemViewType(int position) {
        // With 2 headers, position 0 gives -1, position 1 gives -2 and position 2 onward gives 0.
        return position < headers.size() ? -position - 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Reverses the mapping in getItemViewType: type -1 reads header index 0, and -2 reads
            // index 1.
            ItemViewFactory factory = headers.get(-viewType - 1);
            return new HeaderViewHolder(factory.createView(parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item_vertical, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultViewHolder) {
            // Headers need no binding because their factory builds the whole view; with 2 headers,
            // adapter position 2 reads result index 0.
            position -= headers.size();
            SearchItem item = results.get(position);
            ((SearchResultViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + results.size();
    }
}
