/*
 * Runs a screen for picking contacts: a horizontal strip shows the current picks, a vertical list
 * shows contact-source entries above recent contacts, and a search fragment overlays both. All
 * three views read and change one shared list, mSelectedFriend, and after each change the code
 * notifies the adapters and enables the finish button only when the list is non-empty. Loading is
 * chained: onCreate asks the presenter for the source entries, and their callback builds the list
 * before requesting recent contacts. Pressing finish hands the picked keys to a serializable
 * Action, and either that action or a sub-screen's result can close the screen.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.SectionItemDecoration;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendNameUtils;
import com.nd.module_im.group.bean.GroupSelectEntry;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISelectMemeberPresenter;
import com.nd.module_im.group.presenter.impl.SelectMemeberPresenter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.recycler.HeaderFooterAdapter;
import com.nd.module_im.im.widget.recycler.holder.ItemViewType;
import com.nd.module_im.im.widget.recycler.holder.WrappedViewHolder;
import com.nd.module_im.search_v2.fragment.CheckableSearchFragment;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.searchtype.PersonSearchType;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's view and as the search fragment's callback, so search hits and
 * recent-contact rows follow one checked and checkable rule.
 */
public class SelectMemberActivity extends BaseIMCompatActivity implements View.OnClickListener, ISelectMemeberPresenter.IView, CheckableSearchFragment.CheckableResultCallback, SearchFragment.SearchItemClickCallback
{
    /**
     * Keys of the intent extras read in onCreate and initView; start and startForResult write
     * them.
     */
    private static final String PARAM_UN_CHANGE_URIS = "unchangeUris";
    private static final String PARAM_CHECK_URIS = "checkUris";
    private static final String PARAM_SEARCH_ACTION = "action";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_SHOW_VORG = "show_vorg";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_REACH_LIMIT_TIP = "reachLimitTip";
    private static final String PARAM_CONTACT_SELECT_PROVIDER_FILTER = "contactSelectProvider";

    /**
     * Request code passed to Action.select; a RESULT_OK reply with this code makes
     * onActivityResult close the screen.
     */
    public static final int REQUEST_FINISHED_SELECT = 4097;
    private static final int MAX_MEMBER_SIZE = 30;
    /**
     * Bundle key under which the selection survives recreation.
     */
    private static final String PARAM_SELECTED_MEMBERS = "selected_members";

    /**
     * Single source of truth for the selection, kept in pick order; both adapters and the search
     * callbacks read it, and a restored state replaces it whole.
     */
    private ArrayList<SearchResult> mSelectedFriend = new ArrayList<>();
    private RecyclerView mRvSelectedMembers;
    private SelectedAdapter mAdapter;
    private static final String TAG_SEARCH = "search";
    private SearchFragment mSearchFragment;
    private Toolbar mToolbar;
    private ISelectMemeberPresenter mPresenter;
    private RecentContactSelectableAdapter mRecentContactSelectableAdapter;
    private RecyclerView mRvRecentContact;
    private ProgressBar mPb;
    private Button mBtnFinish;
    /**
     * May be null, in which case pressing finish does nothing.
     */
    private Action mAction;
    /**
     * Keys that are shown but can't be toggled; onCreate replaces null with an empty list.
     */
    private ArrayList<String> mUnchangedUris;
    /**
     * Zero means no cap; the cap counts only changeable picks.
     */
    private int mLimit;
    private String mReachLimitTip;
    private SearchType mSearchType;

    /**
     * Decides what finishing does; it travels inside the intent, so implementations must be
     * serializable. When isExcuteOnSubActivityResult returns true, a RESULT_OK from a sub-screen
     * other than the finish request also runs select.
     */
    public interface Action extends Serializable
    {
        public boolean isExcuteOnSubActivityResult();

        public void select(Activity activity, ArrayList<String> uris, int requestCode);
    }

    /**
     * Launches without preset picks, title or provider filter; the tip extra is left out when
     * empty, so onCreate reads null and onItemClick falls back to the default message.
     */
    public static void start(Context context, ArrayList<String> unchangeUris,
                             Action action, int limit, String reachLimitTip)
    {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra(PARAM_SEARCH_ACTION, action);
        intent.putExtra(PARAM_UN_CHANGE_URIS, unchangeUris);
        intent.putExtra(PARAM_LIMIT, limit);
        if (!TextUtils.isEmpty(reachLimitTip))
        {
            intent.putExtra(PARAM_REACH_LIMIT_TIP, reachLimitTip);
        }
        context.startActivity(intent);
    }

    /**
     * Full launch: checkUris are parsed as numeric uids and pre-selected only on a fresh start,
     * and contactSelectProvider reaches the presenter through getSelectContactItemFilter.
     */
    public static void startForResult(Activity activity, int requestCode, ArrayList<String> unchangeUris,
                                      ArrayList<String> checkUris, Action action, boolean showVorg, String title, int limit,
                                      String reachLimitTip, String contactSelectProvider)
    {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra(PARAM_SEARCH_ACTION, action);
        intent.putExtra(PARAM_UN_CHANGE_URIS, unchangeUris);
        intent.putExtra(PARAM_CHECK_URIS, checkUris);
        intent.putExtra(PARAM_SHOW_VORG, showVorg);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_LIMIT, limit);
        if (!TextUtils.isEmpty(reachLimitTip))
        {
            intent.putExtra(PARAM_REACH_LIMIT_TIP, reachLimitTip);
        }
        if (!TextUtils.isEmpty(contactSelectProvider))
        {
            intent.putExtra(PARAM_CONTACT_SELECT_PROVIDER_FILTER, contactSelectProvider);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_select_members);

        // Restore the saved selection; otherwise the list starts empty and may be filled from
        // checkUris below.
        if (savedInstanceState != null)
        {
            this.mSelectedFriend = (ArrayList<SearchResult>) savedInstanceState.getSerializable(PARAM_SELECTED_MEMBERS);
        }

        initView();
        this.mSearchType = new PersonSearchType(null);
        // On recreation the fragment manager has already re-added the search fragment, so it is
        // looked up by tag instead of a second one being added.
        if (savedInstanceState != null)
        {
            mSearchFragment = (CheckableSearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        }

        if (mSearchFragment == null)
        {
            // showVorg defaults to true when the launcher didn't set it, as start does not.
            mSearchFragment = CheckableSearchFragment.newInstance(this.mSearchType, getIntent().getBooleanExtra(PARAM_SHOW_VORG, true));
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, mSearchFragment, TAG_SEARCH).commit();
        }

        mAction = (Action) getIntent().getSerializableExtra(PARAM_SEARCH_ACTION);
        mUnchangedUris = getIntent().getStringArrayListExtra(PARAM_UN_CHANGE_URIS);
        if (mUnchangedUris == null)
        {
            mUnchangedUris = new ArrayList<>();
        }
        ArrayList<String> checkUris = getIntent().getStringArrayListExtra(PARAM_CHECK_URIS);
        // Pre-select only on a fresh start; after recreation the saved list already holds these
        // picks and adding them again would duplicate entries. Each uri must parse as a long.
        if (savedInstanceState == null && checkUris != null && !checkUris.isEmpty())
        {
            for (String uri : checkUris)
            {
                mSelectedFriend.add(UserSearchResult.fromUid(Long.parseLong(uri)));
            }
        }
        // A missing limit reads as 0, which onItemClick treats as unlimited.
        mLimit = getIntent().getIntExtra(PARAM_LIMIT, 0);
        mReachLimitTip = getIntent().getStringExtra(PARAM_REACH_LIMIT_TIP);

        mPresenter = new SelectMemeberPresenter(this);

        // Starts the chain that builds the recent list; the presenter answers through
        // onLoadSelectContactItemSucs.
        mPresenter.loadSelectContactItem();

        // Sets the finish label once up front; later label changes go through the observer set up
        // in initView. With 2 picks the label is the finish text followed by "(2)".
        if (mSelectedFriend != null && !mSelectedFriend.isEmpty())
        {
            String totalNumber = "(" + mSelectedFriend.size() + ")";
            mBtnFinish.setText(getString(R.string.im_chat_finish) + totalNumber);
            mBtnFinish.setEnabled(true);
        }
        else
        {
            mBtnFinish.setEnabled(false);
        }
    }

    private void initView()
    {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Default title, replaced when the launcher passes a non-empty one.
        this.mToolbar.setTitle(R.string.im_chat_add_friend_member);
        String title = getIntent().getStringExtra(PARAM_TITLE);
        if (!TextUtils.isEmpty(title))
        {
            this.mToolbar.setTitle(title);
        }
        this.mPb = (ProgressBar) findViewById(R.id.pb);

        mBtnFinish = (Button) findViewById(R.id.btn_finish_select);
        mBtnFinish.setText(R.string.im_chat_finish);
        mBtnFinish.setOnClickListener(this);

        mRvSelectedMembers = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvSelectedMembers.setLayoutManager(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);
        // Keeps up to 15 spare cells of view type 0, the only type this adapter uses, so scrolling
        // the strip reuses avatar views.
        mRvSelectedMembers.getRecycledViewPool().setMaxRecycledViews(0, 15);
        mAdapter = new SelectedAdapter();
        mRvSelectedMembers.setAdapter(mAdapter);

        // Keeps the finish label in step with the selection: every notifyDataSetChanged on the
        // strip recounts it, and the suffix disappears at zero. Enabling the button is done
        // separately wherever the selection changes.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                int selectedSize = mAdapter.getItemCount();
                String totalNumber = "";
                if (selectedSize > 0)
                {
                    totalNumber = "(" + selectedSize + ")";
                }
                mBtnFinish.setText(getString(R.string.im_chat_finish) + totalNumber);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.im_chat_select_members, menu);
        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.chat_menu_create), R.drawable.general_top_icon_confirm);
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(mSearchMenuItem, R.drawable.general_top_icon_search_android);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setQueryHint(getString(R.string.im_search_name_hint));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            // Each keystroke runs a new search; submit returns false so the SearchView's default
            // handling applies.
            @Override
            public boolean onQueryTextChange(String newText)
            {
                mSearchFragment.search(newText);
                return true;
            }
        });

        // Hands the same SearchView to the fragment once the text listener above is set.
        mSearchFragment.bindSearchView(mSearchView);
        return true;
    }

    /**
     * Set in onCreateOptionsMenu and null until the menu is created.
     */
    private SearchView mSearchView;

    private MenuItem mSearchMenuItem;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed = false;
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen without setting a result.
        if (id == android.R.id.home)
        {
            finish();
            consumed = true;
        }
        else
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Toggles one result in the selection for both search hits and recent-contact rows. Unchanged
     * keys are ignored, removal never checks the limit, and an add past the limit shows a tip and
     * leaves everything as it was.
     */
    @Override
    public void onItemClick(View view, SearchResult item, Bundle bundle)
    {
        for (String uri : mUnchangedUris)
        {
            if (item.getKey().equals(uri))
            {
                return;
            }
        }
        // Membership depends on SearchResult equality, so a result built elsewhere for the same
        // contact matches only if its equals says so.
        if (mSelectedFriend.contains(item))
        {
            mSelectedFriend.remove(item);
        }
        else
        {
            // With mLimit 5 and five picks already made, a sixth add is refused here.
            if (mLimit != 0 && mSelectedFriend.size() >= mLimit)
            {
                String limitTip = mReachLimitTip;
                if (TextUtils.isEmpty(limitTip))
                {
                    // The default tip reports the total including fixed members: mLimit 5 with 2
                    // unchanged keys shows 7.
                    int limit = mLimit;
                    if (mUnchangedUris != null)
                    {
                        limit += mUnchangedUris.size();
                    }
                    limitTip = getString(R.string.im_chat_exceed_selected_user_limit, limit);
                }
                ToastUtils.display(this, limitTip);
                return;
            }

            mSelectedFriend.add(item);
        }

        // Refresh both lists so check boxes and the strip agree; the recent adapter stays null
        // until the entry list has loaded.
        mAdapter.notifyDataSetChanged();
        if (mRecentContactSelectableAdapter != null)
        {
            mRecentContactSelectableAdapter.notifyDataSetChanged();
        }
        mBtnFinish.setEnabled(!mSelectedFriend.isEmpty());
        // Simulates a click on the row's check box so its visible state flips along with the
        // selection.
        view.findViewById(R.id.checkbox).performClick();
    }

    /**
     * Answers the search fragment and the recent rows from the shared selection.
     */
    @Override
    public boolean isResultChecked(SearchResult item)
    {
        return mSelectedFriend.contains(item);
    }

    /**
     * Fixed members are shown but can't be toggled.
     */
    @Override
    public boolean isResultCheckable(SearchResult item)
    {
        return !this.mUnchangedUris.contains(item.getKey());
    }

    /**
     * Turns the selection into keys in pick order and hands them to the action with
     * REQUEST_FINISHED_SELECT; with no action the finish button does nothing.
     */
    private void doAction()
    {
        if (mAction != null)
        {
            ArrayList<SearchResult> selected = mSelectedFriend;
            ArrayList<String> keys = new ArrayList<>();
            for (SearchResult result : selected)
            {
                keys.add(result.getKey());
            }
            mAction.select(this, keys, REQUEST_FINISHED_SELECT);
        }
    }

    /**
     * Avatar cell in the strip; it holds the pending name lookup so a rebind can cancel it.
     */
    private class SelectedViewHolder extends RecyclerView.ViewHolder
    {
        public Subscription subscription;

        public SelectedViewHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * Looks up the display name for the key and writes it into the cell's accessibility
         * description. User keys use the friend-name lookup, and other contact types use the cache
         * proxy by type. The previous subscription is dropped first so a slow answer for an
         * earlier key can't label a reused cell; errors are swallowed and leave the old
         * description in place.
         */
        private void setName(String uri)
        {
            RxJavaUtils.doUnsubscribe(subscription);

            ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(uri);
            Observable<CharSequence> observable;
            if (type == ContactCacheType.USER)
            {
                observable = FriendNameUtils.getName(true, uri);
            }
            else
            {
                observable = ContactCacheManagerProxy.getInstance().getDisplayName(type, uri);
            }
            subscription = observable
                    .subscribe(new Subscriber<CharSequence>()
                    {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {

                        }

                        @Override
                        public void onNext(CharSequence s)
                        {
                            String contentDescription = getString(R.string.im_chat_item_head_content_description, s);
                            itemView.setContentDescription(contentDescription);
                        }
                    });
        }

        /**
         * Cancels the pending name lookup.
         */
        private void recycle()
        {
            RxJavaUtils.doUnsubscribe(subscription);
        }
    }

    /**
     * Shows mSelectedFriend directly; tapping an avatar removes that pick.
     */
    private class SelectedAdapter extends RecyclerView.Adapter<SelectedViewHolder> implements View.OnClickListener
    {

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(SelectMemberActivity.this).inflate(R.layout.im_chat_item_selected_members, parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position)
        {
            SearchResult user = mSelectedFriend.get(position);
            // The item layout's root view is itself the ImageView, and the result draws its own
            // avatar into it.
            user.setAvatar((ImageView) holder.itemView);
            // The tag carries the result so onClick knows which pick to drop.
            holder.itemView.setTag(user);
            holder.itemView.setOnClickListener(this);
            holder.setName(user.getKey());
        }

        @Override
        public int getItemCount()
        {
            return mSelectedFriend.size();
        }

        /**
         * Removes the tagged object, then refreshes every view that mirrors the selection,
         * including the search fragment, whose check boxes would otherwise show the removed pick
         * as still checked.
         */
        @Override
        public void onClick(View v)
        {
            mSelectedFriend.remove(v.getTag());
            if (mRecentContactSelectableAdapter != null)
            {
                mRecentContactSelectableAdapter.notifyDataSetChanged();
            }
            mAdapter.notifyDataSetChanged();
            mSearchFragment.refresh();
            mBtnFinish.setEnabled(!mSelectedFriend.isEmpty());
        }
    }

    /**
     * Only the finish button registers this listener.
     */
    @Override
    public void onClick(View v)
    {
        doAction();
    }

    /**
     * Row of the recent list; getMainTitleSub is the title lookup to cancel on rebind or recycle.
     */
    private class RecentContactSelectableHolder extends RecyclerView.ViewHolder
    {
        public Subscription getMainTitleSub;
        public CheckBox cb;
        public ImageView ivAvatar;
        public TextView tvMainTitle;
        public TextView tvSubtitle;

        public RecentContactSelectableHolder(View view)
        {
            super(view);
            this.ivAvatar = (ImageView) view.findViewById(R.id.ivImage);
            this.tvMainTitle = (TextView) view.findViewById(R.id.tvItemTitle);
            this.tvSubtitle = (TextView) view.findViewById(R.id.tvItemSubTitle);
            this.cb = (CheckBox) view.findViewById(R.id.checkbox);
        }

        /**
         * Unsubscribes only a live title lookup; before the first bind the field is null and
         * nothing happens.
         */
        public void detach()
        {
            if (getMainTitleSub != null && !getMainTitleSub.isUnsubscribed())
            {
                getMainTitleSub.unsubscribe();
            }
        }
    }

    /**
     * Recent contacts with check boxes; each row is tagged with its result, and a tap goes through
     * onItemClick like a search hit.
     */
    private class RecentContactSelectableAdapter extends RecyclerView.Adapter<RecentContactSelectableHolder> implements View.OnClickListener
    {
        private List<? extends SearchResult> mSearchResults;

        /**
         * Keeps the caller's list as given; the caller must notify afterwards.
         */
        public void setSearchResults(List<? extends SearchResult> data)
        {
            this.mSearchResults = data;
        }

        @Override
        public RecentContactSelectableHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_search_item_checkable, parent, false);
            // One listener per row, set at creation; the row's current result is read from its tag
            // at click time.
            itemView.setOnClickListener(this);
            return new RecentContactSelectableHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecentContactSelectableHolder holder, int position)
        {
            final SearchResult entity = mSearchResults.get(position);

            // Cancel the title lookup for the row's previous result before subscribing a new one,
            // or a late title could land on the wrong row.
            holder.detach();
            holder.getMainTitleSub = entity.getMainTitleObservable(SelectMemberActivity.this)
                    .subscribe(new Subscriber<CharSequence>()
                    {

                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {

                        }

                        @Override
                        public void onNext(CharSequence s)
                        {
                            holder.tvMainTitle.setText(s, TextView.BufferType.SPANNABLE);
                        }
                    });

            entity.setAvatar(holder.ivAvatar);
            entity.setSubTitle(holder.tvSubtitle);

            holder.itemView.setTag(entity);
            // Fixed members show an unchecked, disabled box; other rows mirror the selection.
            if (!isResultCheckable(entity))
            {
                holder.cb.setChecked(false);
                holder.cb.setEnabled(false);
            }
            else
            {
                holder.cb.setEnabled(true);
                boolean checked = isResultChecked(entity);
                holder.cb.setChecked(checked);
            }
        }

        @Override
        public int getItemCount()
        {
            // Zero until onLoadRecentContactSucs supplies data.
            return mSearchResults == null ? 0 : mSearchResults.size();
        }

        @Override
        public void onClick(View v)
        {
            // onItemClick doesn't read the bundle, so null is passed.
            SearchResult entity = (SearchResult) v.getTag();
            onItemClick(v, entity, null);
            notifyDataSetChanged();
            mBtnFinish.setEnabled(!mSelectedFriend.isEmpty());
        }

        /**
         * Drops the title lookup when the row leaves the screen.
         */
        @Override
        public void onViewRecycled(RecentContactSelectableHolder holder)
        {
            super.onViewRecycled(holder);
            holder.detach();
        }
    }

    /**
     * Relies on the adapter made in onLoadSelectContactItemSucs, which is where this file requests
     * recent contacts.
     */
    @Override
    public void onLoadRecentContactSucs(List<? extends SearchResult> data)
    {
        mRecentContactSelectableAdapter.setSearchResults(data);
        mRecentContactSelectableAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the error's message as a toast; the list keeps whatever it held.
     */
    @Override
    public void onLoadRecentContactFaild(Throwable e)
    {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the vertical list only now, so the header entries are known when the header adapter
     * and its section decoration are made, then asks for the recent contacts that fill the rows
     * below them.
     */
    @Override
    public void onLoadSelectContactItemSucs(List<GroupSelectEntry> data)
    {
        mRvRecentContact = (RecyclerView) findViewById(R.id.rv_recent_contact);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRvRecentContact.setLayoutManager(layoutManager);
        mRecentContactSelectableAdapter = new RecentContactSelectableAdapter();
        HeaderAdapter adapter = new HeaderAdapter(mRecentContactSelectableAdapter, data);
        mRvRecentContact.setAdapter(adapter);
        mRvRecentContact.getRecycledViewPool().setMaxRecycledViews(ItemViewType.ITEM.getValue() * 1000, 20);
        mPresenter.loadRecentContact(this.mSearchType);
    }

    /**
     * Provider filter passed to startForResult, or null when none was given.
     */
    @Override
    public String getSelectContactItemFilter()
    {
        return getIntent().getStringExtra(PARAM_CONTACT_SELECT_PROVIDER_FILTER);
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * Wraps the recent adapter with one header per source entry plus a trailing spacing header,
     * and no footers. With 3 entries there are 4 headers: positions 0 to 2 are entries and 3 is
     * the spacing row.
     */
    private class HeaderAdapter extends HeaderFooterAdapter
    {
        private List<GroupSelectEntry> mItems = new ArrayList<>();

        public HeaderAdapter(RecyclerView.Adapter adapter, List<GroupSelectEntry> items)
        {
            // Header count is the number of entries plus one for the spacing row; the footer count
            // is zero.
            super(adapter, items.size() + 1, 0);
            mItems.addAll(items);
            int headerCount = getHeaderCount();
            // The decoration gets the header count and header positions: the spacing row at count
            // - 1 and, when entries exist, the last entry at count - 2. With 3 entries that is 4,
            // 3, 2; with none it is only 1, 0, since count - 2 would be -1.
            if (!mItems.isEmpty())
            {
                mRvRecentContact.addItemDecoration(new SectionItemDecoration(getResources(),
                        headerCount, headerCount - 1, headerCount - 2));
            }
            else
            {
                mRvRecentContact.addItemDecoration(new SectionItemDecoration(getResources(),
                        headerCount, headerCount - 1));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
        {
            WrappedViewHolder wrappedViewHolder;
            // Every header but the last uses the entry layout; the last one uses the spacing
            // layout.
            if (viewType < getHeaderCount() - 1)
            {
                // select-entry header
                View item = inflater.inflate(R.layout.im_chat_search_item_sub_types, parent, false);
                wrappedViewHolder = new WrappedViewHolder(item);
            }
            else
            {
                View item = inflater.inflate(R.layout.im_chat_item_recent_header_spacing, parent, false);
                wrappedViewHolder = new WrappedViewHolder(item);
            }

            return wrappedViewHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
        {
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The spacing header has nothing to bind.
            if (position < getHeaderCount() - 1)
            {
                final GroupSelectEntry item = mItems.get(position);
                TextView tv = (TextView) holder.itemView;
                tv.setText(item.getTitle(SelectMemberActivity.this));
                // Opening an entry passes the current picks, fixed keys, limit and tip so the
                // sub-screen starts from the same state; its answer arrives in onActivityResult
                // under REQUEST_SELECT_FROM_CONTACT_SELECT_ITEM.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<SearchResult> users = mSelectedFriend;
                        ArrayList<String> keys = new ArrayList<>();
                        for (SearchResult user : users)
                        {
                            keys.add(user.getKey());
                        }
                        item.startSelect(SelectMemberActivity.this, REQUEST_SELECT_FROM_CONTACT_SELECT_ITEM, mUnchangedUris, keys, mLimit, mReachLimitTip);
                    }
                });
            }

        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position)
        {

        }
    }

    /**
     * Progress indicator shown while the presenter loads.
     */
    @Override
    public void showPending()
    {
        this.mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissPending()
    {
        this.mPb.setVisibility(View.GONE);
    }

    /**
     * Saves the selection for onCreate to restore, which requires every SearchResult in it to be
     * serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PARAM_SELECTED_MEMBERS, mSelectedFriend);
    }

    /**
     * Extra key a sub-screen may use for its picked ids; "selectedUids" is tried first.
     */
    private static final String SELECT_FROM_CONTACT_SELECT_ITEM_RESULT_KEY = "uids";
    private static final int REQUEST_SELECT_FROM_CONTACT_SELECT_ITEM = 4098;

    /**
     * A confirmed finish request closes the screen. Any reply with data from a source entry
     * replaces the selection with the returned ids, parsed as numeric uids, and refreshes the
     * views. Then, for any other RESULT_OK, an action that opts in runs as if finish had been
     * pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FINISHED_SELECT && resultCode == RESULT_OK)
        {
            finish();
        }
        else
        {
            if (requestCode == REQUEST_SELECT_FROM_CONTACT_SELECT_ITEM && data != null)
            {
                ArrayList<String> uids = data.getStringArrayListExtra("selectedUids");
                if (uids == null)
                {
                    uids = data.getStringArrayListExtra(SELECT_FROM_CONTACT_SELECT_ITEM_RESULT_KEY);
                }

                // The returned list is the whole new selection, not an addition to it, and an id
                // repeated in it is kept once: [5, 7, 5] gives picks 5 and 7.
                mSelectedFriend.clear();
                for (String m : uids)
                {
                    boolean exist = false;
                    for (SearchResult e : mSelectedFriend)
                    {
                        if (e.getKey().equals(m))
                        {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist)
                    {
                        mSelectedFriend.add(UserSearchResult.fromUid(Long.parseLong(m)));
                    }
                }

                if (mRecentContactSelectableAdapter != null)
                {
                    mRecentContactSelectableAdapter.notifyDataSetChanged();
                }
                mAdapter.notifyDataSetChanged();
                mBtnFinish.setEnabled(!mSelectedFriend.isEmpty());
            }

            // Only actions that opt in run directly after a sub-screen returns.
            if (resultCode == RESULT_OK)
            {
                if (mAction != null && mAction.isExcuteOnSubActivityResult())
                {
                    doAction();
                }
            }
        }
    }


    /**
     * Finish action that invites the picked ids into the group with id groupId; it is serialized
     * into the intent.
     */
    public static class AddMemberAction implements Action
    {
        public long groupId;

        public AddMemberAction(long groupId)
        {
            this.groupId = groupId;
        }

        /**
         * Shows a blocking progress dialog and fetches the group and sends the invite on the
         * network scheduler. Back on the main thread it closes the dialog and either finishes the
         * screen with RESULT_OK or shows the error message as a toast.
         */
        @Override
        public void select(Activity activity, ArrayList<String> uids, int requestCode)
        {
            final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .progress(true, 0)
                    .content(R.string.im_chat_invite_friend)
                    .cancelable(false)
                    .show();
            Observable.create(new Observable.OnSubscribe<Void>()
            {
                @Override
                public void call(Subscriber<? super Void> subscriber)
                {
                    try
                    {
                        Group group = ContactSdkUtil.getGroupByGid(groupId);
                        if (group != null)
                        {
                            group.inviteMembers(uids.toArray(new String[uids.size()]));
                        }

                        // Emitting null is what triggers the success callback, since Void carries
                        // no value.
                        subscriber.onNext(null);
                    }
                    catch (Exception e)
                    {
                        subscriber.onError(e);
                    }
                    finally
                    {
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>()
                    {
                        @Override
                        public void call(Void aVoid)
                        {
                            dialog.dismiss();
                            Toast.makeText(activity, activity.getString(R.string.im_chat_invitation_sent), Toast.LENGTH_SHORT).show();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            dialog.dismiss();
                            Toast.makeText(activity, GroupExceptionUtil.getExceptionMessage(throwable, R.string.im_chat_add_group_member_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Invites run only from the finish button, not after a sub-screen returns.
         */
        @Override
        public boolean isExcuteOnSubActivityResult()
        {
            return false;
        }
    }
}
