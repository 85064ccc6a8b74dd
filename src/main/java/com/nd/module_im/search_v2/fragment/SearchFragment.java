/*
 * Shows a SearchModel's results as a list of rows, acting as the model's SearchView2:
 * onSearchStart empties and shows the list, each onResult adds a row, and clearResults empties and
 * hides it. mResults is the one list these callbacks change and the adapter reads. The list,
 * adapter and model are all made in onCreateView, so the view callbacks need the view to exist
 * first; search and onDestroyView check for the model and do nothing before then. Subclasses can
 * change the row layout (getItemLayout), add to each row (bindExtra) and handle taps
 * (onResultClick).
 */
package com.nd.module_im.search_v2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.SearchModel;
import com.nd.module_im.search_v2.presenter.SearchView2;
import com.nd.module_im.search_v2.searchtype.SearchType;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The results of a search over a search type (argument "search_type"), shown over the page while
 * there is a keyword: a row per result with its avatar, title and subtitle. A tap goes to the
 * activity when it is a SearchItemClickCallback.
 */
public class SearchFragment extends Fragment implements SearchView2 {
    /**
     * The fragment's arguments must hold the SearchType under this key before the view is made;
     * onCreateView reads and casts it with no fallback.
     */
    protected static final String ARG_SEARCH_TYPE = "search_type";

    /**
     * The rows in arrival order. onResult appends, and onSearchStart and clearResults empty it; it
     * is final so the adapter always reads this same list.
     */
    protected final List<SearchResult> mResults = new ArrayList<>();
    protected RecyclerView mList;
    protected ResultAdapter mAdapter;
    /**
     * Null until onCreateView runs.
     */
    private SearchModel mModel;

    /** Who hears a tap on a result row. */
    public interface SearchItemClickCallback {
        void onItemClick(View view, SearchResult item, Bundle bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code rather than inflated. It starts hidden and only shows once a
        // search starts.
        mList = new RecyclerView(getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ResultAdapter();
        mList.setAdapter(mAdapter);
        mList.setVisibility(View.GONE);
        mList.setBackgroundColor(0xFFFFFFFF);
        // The model reports back through this fragment's SearchView2 methods.
        mModel = new SearchModel(this, (SearchType) getArguments().getSerializable(ARG_SEARCH_TYPE));
        return mList;
    }

    /** Searches for the keyword; an empty keyword hides the results. */
    public void search(String keyword) {
        if (mModel != null) {
            mModel.onQueryChanged(keyword);
        }
    }

    /** Follows the search view's keyword. */
    public void bindSearchView(SearchView searchView) {
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // An empty keyword clears the results.
                search("");
                // Returning false lets the SearchView carry out its usual close as well.
                return false;
            }
        });
    }

    /** Binds the rows again (e.g. after the checked results changed elsewhere). */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        if (mModel != null) {
            // Stops the model's pending work before the view and its list go away.
            mModel.cancelAll();
        }
        super.onDestroyView();
    }

    @Override
    public void clearResults() {
        mResults.clear();
        mAdapter.notifyDataSetChanged();
        mList.setVisibility(View.GONE);
    }

    @Override
    public void onSearchStart() {
        // Old rows go before new ones arrive, so results from different keywords never mix.
        mResults.clear();
        mAdapter.notifyDataSetChanged();
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(SearchResult result) {
        // Every result rebinds the whole list, and rows keep the order in which they arrived.
        mResults.add(result);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This list has no paging or error display, so these callbacks leave the screen unchanged.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSearchComplete(boolean hasMore) {
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
    }

    @Override
    public void onOrganization(INode organization) {
    }

    /** The row layout of a result. */
    protected int getItemLayout() {
        // Any replacement layout needs ivImage, tvItemTitle and tvItemSubTitle for the base
        // binding. CheckableSearchFragment also looks up a checkbox in it.
        return R.layout.im_chat_search_item_checkable;
    }

    /** Fills the row's own parts beyond avatar, title and subtitle. */
    protected void bindExtra(View row, SearchResult result) {
    }

    /**
     * A tap is dropped when the activity does not implement the callback. The bundle is always
     * null here.
     */
    protected void onResultClick(View row, SearchResult result) {
        if (getActivity() instanceof SearchItemClickCallback) {
            ((SearchItemClickCallback) getActivity()).onItemClick(row, result, null);
        }
    }

    /** The result rows. */
    protected class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final View row = holder.itemView;
            final SearchResult result = mResults.get(position);
            final TextView title = (TextView) row.findViewById(R.id.tvItemTitle);
            // The title comes from the result's observable. If it fails, the row shows the
            // result's key instead.
            result.getMainTitleObservable(row.getContext()).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence text) {
                    title.setText(text);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    title.setText(result.getKey());
                }
            });
            // The result fills the avatar and subtitle views itself.
            result.setAvatar((ImageView) row.findViewById(R.id.ivImage));
            result.setSubTitle((TextView) row.findViewById(R.id.tvItemSubTitle));
            // Runs after the base parts are bound, so a subclass works on an already filled row.
            bindExtra(row, result);
            // The listener is set on every bind because a reused row must report its current
            // result.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResultClick(row, result);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mResults.size();
        }
    }
}
