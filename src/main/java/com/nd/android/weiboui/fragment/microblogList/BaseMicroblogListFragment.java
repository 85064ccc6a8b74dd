package com.nd.android.weiboui.fragment.microblogList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.MicroblogListTask;
import com.nd.android.weiboui.UserDisplayNameHelper;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/**
 * A microblog list: the microblogs of the list its {@link ListFragmentParam} (argument
 * "ListFragmentParam") names, page by page from the microblog service. It loads the first page
 * when it is shown; pulling down loads the list anew, pulling up (while the last page said there
 * is more) loads the next page. Each row shows the author and the text. Subclasses fill in the
 * request ({@link #fillTaskParam}) and hear each result ({@link #handleLoadResult}).
 */
public abstract class BaseMicroblogListFragment extends Fragment {

    /**
     * The default page size; fillTaskParam may set another, which canLoadMore then compares
     * against.
     */
    protected static final int PAGE_SIZE = 20;

    protected ListFragmentParam listParam;
    protected final MicroblogListDataSource dataSource = new MicroblogListDataSource();
    /** The context the list's events are triggered in. */
    protected Context eventTarget;
    protected View listContainer;
    protected PullToRefreshListView refreshListView;
    private TextView emptyView;
    private MicroblogAdapter adapter;
    /**
     * The page size of the last request, so a page is judged by what was asked: 20 asked and 20
     * received means more may follow.
     */
    private int pageSize = PAGE_SIZE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before onCreate; a missing key leaves listParam null.
        listParam = (ListFragmentParam) getArguments().getSerializable("ListFragmentParam");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.weibo_fragment_microblog_list, container, false);
        listContainer = contentView.findViewById(R.id.weibo_list_container);
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.weibo_list_view);
        emptyView = (TextView) contentView.findViewById(R.id.weibo_list_empty);
        applyListBackground(inflater, contentView);
        addHeaderToListView(inflater, refreshListView);
        adapter = new MicroblogAdapter();
        refreshListView.setAdapter(adapter);
        // Pull-down only at first; pull-up is turned on once a whole page arrives.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(false);
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        eventTarget = getActivity();
        // The first load runs only after the views exist, since refreshData touches
        // refreshListView.
        refreshData(true);
    }

    /** Sets the list's background (white). */
    protected void applyListBackground(LayoutInflater inflater, View contentView) {
        // Subclasses may override this; listContainer is already found when it is called.
        listContainer.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /** Adds the list's header views; the list has none of its own. */
    protected void addHeaderToListView(LayoutInflater inflater, PullToRefreshListView pullListView) {
    }

    /** Fills in the request of a page: which list, and the page size. */
    protected void fillTaskParam(TaskParam taskParam) {
        taskParam.listParam = listParam;
        taskParam.pageSize = PAGE_SIZE;
    }

    /** Loads the list anew; with showRefreshing the list shows that it is loading. */
    public void refreshData(boolean showRefreshing) {
        if (showRefreshing) {
            refreshListView.setRefreshing();
        }
        load(true);
    }

    private void load(boolean isPullDownPage) {
        TaskParam taskParam = new TaskParam();
        // The subclass fills in the request first; offset is set after it, so any offset the
        // subclass sets is overwritten.
        fillTaskParam(taskParam);
        // Keep the size the subclass chose so that canLoadMore compares with the same number.
        pageSize = taskParam.pageSize;
        // The next page starts after what is shown: with 40 microblogs shown the offset is 40; a
        // refresh always starts at 0.
        taskParam.offset = isPullDownPage ? 0 : dataSource.getDataList().size();
        new MicroblogListTask(taskParam, isPullDownPage, new MicroblogListTask.OnLoadListener() {
            @Override
            public void onLoaded(boolean isPullDownPage, MicroblogListTask task) {
                // A result arriving after the fragment is detached is dropped, since its views and
                // resources are no longer to be used.
                if (isAdded()) {
                    handleLoadResult(isPullDownPage, task);
                }
            }
        }).execute();
    }

    /**
     * Shows the page loaded: a first page replaces the list, a further one is added to it. After
     * a failure the list stays as it was and the empty list says that loading failed.
     */
    protected void handleLoadResult(boolean isPullDownPage, MicroblogListTask task) {
        // The refresh indicator stops first, on success and failure alike.
        refreshListView.onRefreshComplete();
        MicroblogInfoExtList page = task.getResult();
        // A failure or missing page leaves the list and the pull mode as they were.
        if (task.getError() == null && page != null) {
            if (isPullDownPage) {
                dataSource.replace(page.getItems());
            } else {
                dataSource.append(page.getItems());
            }
            adapter.notifyDataSetChanged();
            // Pull-up stays on only while pages come back whole; a short page ends paging.
            refreshListView.setMode(canLoadMore(page) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The text is set even when items exist; it is only seen when the list is empty.
        emptyView.setText(task.getError() == null ? R.string.weibo_list_empty : R.string.weibo_list_load_failed);
        showEmptyIfNone();
    }

    /** Whether a further page may follow this one: it was a whole page. */
    protected boolean canLoadMore(MicroblogInfoExtList infoList) {
        List<MicroblogInfoExt> items = infoList == null ? null : infoList.getItems();
        // A page of exactly pageSize items still allows one more load, which may come back empty.
        return items != null && items.size() >= pageSize;
    }

    /** Called when microblogs left the list: shows that the list is empty when none is left. */
    protected void ensureDataOrShowEmpty() {
        // Replaces a failure message, since emptiness here comes from removal, not from a load.
        emptyView.setText(R.string.weibo_list_empty);
        showEmptyIfNone();
    }

    private void showEmptyIfNone() {
        emptyView.setVisibility(dataSource.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final class MicroblogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataSource.getDataList().size();
        }

        @Override
        public MicroblogInfoExt getItem(int position) {
            return dataSource.getDataList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids move when the list is replaced or shifts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; both lines are set on every bind, so no old text stays.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // The author's name is read from the cache only, so binding a row never waits on a
            // fetch; an uncached author shows as the uid.
            MicroblogInfoExt microblog = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(
                    UserDisplayNameHelper.getDisplayName(microblog.getUid(), true));
            ((TextView) row.findViewById(android.R.id.text2)).setText(microblog.getContent());
            return row;
        }
    }
}
