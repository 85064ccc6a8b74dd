/*
 * Picks users and groups. onCreate reads what IntentBuilder put in the intent: the title, the
 * limit checker, the headers, the starting selection and the search type. mSelected is the state
 * every part shares. Row taps toggle it through mChecker, header pickers replace or merge into it
 * in onActivityResult, and the adapter draws it. The SearchModel fills mResults and mHasMore
 * through the SearchView2 callbacks as the keyword changes. returnResult turns mSelected into the
 * result extras and finishes, whether from OK, from back (when asked) or from a header picker's
 * result (when asked).
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.presenter.SearchModel;
import com.nd.module_im.search_v2.presenter.SearchView2;
import com.nd.module_im.search_v2.searchtype.PersonSearchType;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.utils.MatchTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The contact picker: its headers (they open the contacts, group and org-tree pickers), then the
 * contacts picked so far or, while a keyword is typed, what its search type finds. A tap on a row
 * picks or drops the contact within the limit rule. OK returns the picked users' uids ("uids") and
 * the picked groups as a JSON array of {gid, gName, gAvatar} ("groupInfos").
 */
public class CheckContactActivity extends BaseIMCompatActivity implements SearchView2 {
    /**
     * Both keys are written by returnResult and also read back from a nested picker of this same
     * class under REQUEST_CHECK_CONTACT. uids is an ArrayList of strings; groupInfos is a JSON
     * array string.
     */
    public static final String KEY_RESULT_UIDS = "uids";
    public static final String KEY_RESULT_GROUP_INFOS = "groupInfos";

    /**
     * These extras are written only by IntentBuilder and read in onCreate, onBackPressed and
     * onActivityResult.
     */
    private static final String KEY_SEARCH_TYPE = "searchType";
    private static final String KEY_CONTACT_HEADERS = "contactHeaders";
    private static final String KEY_SELECTED_UIDS = "selectedUids";
    private static final String KEY_SELECTED_GROUPS = "selectedGroups";
    private static final String KEY_TITLE = "title";
    private static final String KEY_REACH_LIMIT_CHECKER = "reachLimitChecker";
    private static final String KEY_SHOW_VORG = "showVorg";
    private static final String KEY_RETURN_ON_SUB_SELECT_RESULT_OK = "returnOnSubSelectResultOk";
    private static final String KEY_NEED_RESULT_ON_BACK_BTN = "needResultOnBackBtn";

    /** The request codes the headers open their pickers with. */
    private static final int REQUEST_CHECK_CONTACT = 4097;
    private static final int REQUEST_ORG_TREE = 4098;
    private static final int REQUEST_GROUPS = 4099;

    /**
     * Header rows always come first in the list, ahead of the picked contacts or the results.
     */
    private final List<ContactHeader> mHeaders = new ArrayList<>();
    /**
     * The picked contacts, in pick order. This live list is handed to SearchResultAction.onClick
     * and the limit checker, and membership goes by SearchResult.equals.
     */
    private final ArrayList<SearchResult> mSelected = new ArrayList<>();
    /**
     * Results for the current keyword, appended one at a time by onResult and emptied when a
     * search starts.
     */
    private final List<SearchResult> mResults = new ArrayList<>();
    private ReachLimitChecker mChecker;
    private SearchModel mSearchModel;
    private String mKeyword = "";
    /**
     * This is true only after a search or page reported more and before the next page is
     * requested, so one page is asked for at a time.
     */
    private boolean mHasMore;
    private ContactAdapter mAdapter;
    private Button mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_search_activity_check_contact);
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // When no checker is passed, CountLimitRule(0) is used, so mChecker is never null after
        // onCreate.
        mChecker = (ReachLimitChecker) intent.getSerializableExtra(KEY_REACH_LIMIT_CHECKER);
        if (mChecker == null) {
            mChecker = new CountLimitRule(0);
        }
        Serializable headers = intent.getSerializableExtra(KEY_CONTACT_HEADERS);
        // A missing or non-list headers extra leaves the list without header rows.
        if (headers instanceof List) {
            boolean showVorg = intent.getBooleanExtra(KEY_SHOW_VORG, true);
            for (Object header : (List<?>) headers) {
                // Without the company's department groups the org-tree header is left out.
                if (showVorg || !(header instanceof OrgTreeSelectAction)) {
                    mHeaders.add((ContactHeader) header);
                }
            }
        }
        // The starting selection goes through setSelection. Duplicates are dropped, and groups
        // without a name get the cached group's name.
        setSelection(intent.getStringArrayListExtra(KEY_SELECTED_UIDS),
                (HashMap<String, String>) intent.getSerializableExtra(KEY_SELECTED_GROUPS));
        SearchType searchType = (SearchType) intent.getSerializableExtra(KEY_SEARCH_TYPE);
        // Without a search type, a PersonSearchType(null) is searched.
        mSearchModel = new SearchModel(this, searchType == null ? new PersonSearchType(null) : searchType);

        ListView list = (ListView) findViewById(R.id.lv_contacts);
        mAdapter = new ContactAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header rows; getItem maps it onto a header or a contact.
                onRowClick(mAdapter.getItem(position), view);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows.
                if (mHasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The flag is cleared before loadMore so that further scroll events ask for
                    // nothing until onLoadMoreComplete sets it again. For example, rows 15 to 19
                    // showing out of 20 give 15 + 5 >= 20, which triggers.
                    mHasMore = false;
                    mSearchModel.loadMore();
                }
            }
        });
        EditText search = (EditText) findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so typing only spaces gives an empty keyword and the
                // list goes back to the picked contacts; the model still gets the empty query.
                mKeyword = s.toString().trim();
                mSearchModel.onQueryChanged(mKeyword);
                // The rows switch between mSelected and mResults on the keyword, so the list is
                // redrawn at once.
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(RESULT_OK);
            }
        });
        // The starting selection may already hold contacts, so the count shows from the start.
        updateOkButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the model's pending searches before the page goes.
        mSearchModel.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With this flag, back acts like OK and returns RESULT_OK with the current selection
        // instead of cancelling.
        if (getIntent().getBooleanExtra(KEY_NEED_RESULT_ON_BACK_BTN, false)) {
            returnResult(RESULT_OK);
            return;
        }
        super.onBackPressed();
    }

    private void onRowClick(Object row, View view) {
        // Action rows get the checker and the live selection to act on themselves; nothing is
        // redrawn here for them.
        if (row instanceof SearchResultAction) {
            ((SearchResultAction) row).onClick(mChecker, mSelected, view);
            return;
        }
        if (!(row instanceof SearchResult)) {
            return;
        }
        SearchResult item = (SearchResult) row;
        // remove returning true means the contact was picked and is now dropped. Otherwise the
        // checker decides whether it may be added, and a refusal changes nothing.
        if (!mSelected.remove(item)) {
            if (!mChecker.checkReachLimitOp(this, item, mSelected)) {
                return;
            }
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateOkButton();
    }

    private void updateOkButton() {
        // The count is appended only when something is picked; in an English locale three picks
        // read "OK(3)".
        String text = getString(android.R.string.ok);
        if (!mSelected.isEmpty()) {
            text = text + "(" + mSelected.size() + ")";
        }
        mBtnOk.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the selection as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHECK_CONTACT:
                // The other contact picker started from this selection, so its result replaces it.
                mSelected.clear();
                // The nested picker returns its groups as a JSON string, which groupsOf turns back
                // into a gid-to-name map.
                setSelection(data.getStringArrayListExtra(KEY_RESULT_UIDS),
                        groupsOf(data.getStringExtra(KEY_RESULT_GROUP_INFOS)));
                break;
            case REQUEST_ORG_TREE: {
                // The org tree gives users only, so only the picked users are replaced. Users u1
                // and u2 with group g1, followed by an org-tree result of [u3], leave g1 and u3.
                ArrayList<String> uids = data.getStringArrayListExtra(SelNodesActivity.KEY_SELECT_UIDS);
                replace(UserSearchResult.class, uids, null);
                break;
            }
            case REQUEST_GROUPS: {
                // The group picker returns a list of maps of gid and name. All picked groups are
                // replaced by these, and users stay.
                Serializable infos = data.getSerializableExtra(SelGroupsActivity.KEY_RESULT_GINFO);
                HashMap<String, String> groups = new HashMap<>();
                if (infos instanceof List) {
                    for (Object info : (List<?>) infos) {
                        HashMap<String, String> map = (HashMap<String, String>) info;
                        groups.put(map.get(SelGroupsActivity.KEY_RESULT_ITEM_GID),
                                map.get(SelGroupsActivity.KEY_RESULT_ITEM_GNAME));
                    }
                }
                replace(GroupSearchResult.class, null, groups);
                break;
            }
            default:
                // Unknown request codes return before the redraw and the early return.
                return;
        }
        // With this flag, the merged selection is returned at once and the page closes.
        if (getIntent().getBooleanExtra(KEY_RETURN_ON_SUB_SELECT_RESULT_OK, false)) {
            returnResult(RESULT_OK);
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateOkButton();
    }

    /** Drops the selected contacts of one kind and selects the given ones in their place. */
    private void replace(Class<? extends SearchResult> kind, ArrayList<String> uids, HashMap<String, String> groups) {
        // The loop walks backwards so that removing by index never skips the element that slides
        // into the freed slot.
        for (int i = mSelected.size() - 1; i >= 0; i--) {
            if (kind.isInstance(mSelected.get(i))) {
                mSelected.remove(i);
            }
        }
        // A null uid list or group map adds nothing of that kind.
        setSelection(uids, groups);
    }

    /** Adds users by uid and groups by gid (with the name given, else the cached group's). */
    private void setSelection(List<String> uids, HashMap<String, String> groups) {
        // Each uid and gid must be a decimal number, since Long.parseLong throws
        // NumberFormatException on anything else.
        if (uids != null) {
            for (String uid : uids) {
                addSelected(UserSearchResult.fromUid(Long.parseLong(uid)));
            }
        }
        if (groups != null) {
            for (String gid : groups.keySet()) {
                String name = groups.get(gid);
                // The conversation id stays empty when the group is not in the local group cache.
                String convId = "";
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
                if (group != null) {
                    convId = group.getConvid();
                    if (TextUtils.isEmpty(name)) {
                        name = group.getGroupName();
                    }
                }
                // The shown name is the given name, else the cached group's name, else the gid
                // itself. Gid "123" with no name that is not cached shows as "123".
                addSelected(GroupSearchResult.newInstance(gid, convId, TextUtils.isEmpty(name) ? gid : name,
                        MatchTypes.START));
            }
        }
    }

    private void addSelected(SearchResult item) {
        // Adding is idempotent by equals, so merging a picker result never duplicates a contact.
        if (!mSelected.contains(item)) {
            mSelected.add(item);
        }
    }

    private static HashMap<String, String> groupsOf(String groupInfos) {
        // An empty or null string gives an empty map. On malformed JSON, the groups parsed before
        // the bad entry are kept. A missing name becomes "", which setSelection then fills from
        // the cache.
        HashMap<String, String> groups = new LinkedHashMap<>();
        if (TextUtils.isEmpty(groupInfos)) {
            return groups;
        }
        try {
            JSONArray array = new JSONArray(groupInfos);
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.getJSONObject(i);
                groups.put(info.getString(SelGroupsActivity.KEY_RESULT_ITEM_GID),
                        info.optString(SelGroupsActivity.KEY_RESULT_ITEM_GNAME));
            }
        } catch (JSONException e) {
            Log.e("CheckContactActivity", "bad group infos " + groupInfos, e);
        }
        return groups;
    }

    private void returnResult(int resultCode) {
        // Only users and groups go into the result; other kinds of SearchResult are skipped. On a
        // JSON error, whatever was collected so far is still returned.
        ArrayList<String> uids = new ArrayList<>();
        JSONArray groups = new JSONArray();
        try {
            for (SearchResult item : mSelected) {
                if (item instanceof UserSearchResult) {
                    uids.add(((UserSearchResult) item).getUid());
                } else if (item instanceof GroupSearchResult) {
                    GroupSearchResult group = (GroupSearchResult) item;
                    JSONObject info = new JSONObject();
                    info.put(SelGroupsActivity.KEY_RESULT_ITEM_GID, group.getGid());
                    info.put(SelGroupsActivity.KEY_RESULT_ITEM_GNAME, group.getName());
                    // Each group carries its avatar URI as AvatarManger gives it for a group
                    // entity.
                    info.put(SelGroupsActivity.KEY_RESULT_ITEM_GAVATAR,
                            AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, group.getGid()));
                    groups.put(info);
                }
            }
        } catch (JSONException e) {
            Log.e("CheckContactActivity", "group info", e);
        }
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_UIDS, uids);
        // The groups travel as a JSON string, which is "[]" when none are picked; the uids list is
        // always present, even when empty.
        data.putExtra(KEY_RESULT_GROUP_INFOS, groups.toString());
        setResult(resultCode, data);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearResults() {
        // Clearing also stops paging until a search completes with more.
        mResults.clear();
        mHasMore = false;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchStart() {
        // Each new search starts from an empty result list.
        clearResults();
    }

    @Override
    public void onResult(SearchResult result) {
        // Each result is shown as soon as it arrives.
        mResults.add(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("CheckContactActivity", "search", throwable);
    }

    @Override
    public void onSearchComplete(boolean hasMore) {
        // A completed search with more results re-arms the scroll trigger.
        mHasMore = hasMore;
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Organization callbacks are ignored on this page.
     */
    @Override
    public void onOrganization(INode organization) {
    }

    /** The headers, then the picked contacts or, while a keyword is typed, the results. */
    private class ContactAdapter extends BaseAdapter {

        private List<? extends SearchResult> rows() {
            // An empty keyword shows the picked contacts; otherwise the results are shown.
            return TextUtils.isEmpty(mKeyword) ? mSelected : mResults;
        }

        @Override
        public int getCount() {
            // Two headers and three picks give 5 rows, and getItem(3) is mSelected.get(1).
            return mHeaders.size() + rows().size();
        }

        @Override
        public Object getItem(int position) {
            return position < mHeaders.size() ? mHeaders.get(position) : rows().get(position - mHeaders.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Headers and contacts use different layouts, so views are recycled only within their
            // own type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaders.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item instanceof ContactHeader) {
                TextView header = convertView == null ? (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.im_search_item_contact_header, parent, false) : (TextView) convertView;
                header.setText(((ContactHeader) item).getTitleResId());
                return header;
            }
            View row = convertView == null ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_search_item_check_contact, parent, false) : convertView;
            bind(row, (SearchResult) item);
            return row;
        }

        private void bind(View row, SearchResult item) {
            // The row's tag holds the subscription of the title it last showed. It is unsubscribed
            // so that a late title of the old contact cannot overwrite a reused row.
            Subscription old = (Subscription) row.getTag();
            if (old != null) {
                old.unsubscribe();
            }
            final TextView name = (TextView) row.findViewById(R.id.tv_name);
            // The key shows first; a non-empty title from the observable replaces it when one
            // arrives.
            name.setText(item.getKey());
            item.setAvatar((ImageView) row.findViewById(R.id.iv_avatar));
            item.setSubTitle((TextView) row.findViewById(R.id.tv_sub_title));
            ((CheckBox) row.findViewById(R.id.cb_check)).setChecked(mSelected.contains(item));
            row.setTag(item.getMainTitleObservable(row.getContext()).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence title) {
                    if (!TextUtils.isEmpty(title)) {
                        name.setText(title);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e("CheckContactActivity", "title", throwable);
                }
            }));
        }
    }

    /** Opens the contact picker for a result. */
    public static class IntentBuilder {
        private final Activity mActivity;
        private final Intent mIntent;

        public IntentBuilder(Activity activity) {
            mActivity = activity;
            mIntent = new Intent(activity, CheckContactActivity.class);
        }

        public IntentBuilder setSearchType(SearchType searchType) {
            mIntent.putExtra(KEY_SEARCH_TYPE, searchType);
            return this;
        }

        public IntentBuilder setContactHeaders(ArrayList<ContactHeader> contactHeaders) {
            mIntent.putExtra(KEY_CONTACT_HEADERS, contactHeaders);
            return this;
        }

        /** The contacts shown as picked at the start: users by uid, groups by gid and name. */
        public IntentBuilder setSelectedContacts(ArrayList<SearchResult> selectedContacts) {
            // Only users (by uid) and groups (by gid and name) are carried; other kinds are
            // dropped. A repeated gid keeps its last name.
            ArrayList<String> uids = new ArrayList<>();
            HashMap<String, String> groups = new LinkedHashMap<>();
            if (selectedContacts != null) {
                for (SearchResult item : selectedContacts) {
                    if (item instanceof UserSearchResult) {
                        uids.add(((UserSearchResult) item).getUid());
                    } else if (item instanceof GroupSearchResult) {
                        groups.put(((GroupSearchResult) item).getGid(), ((GroupSearchResult) item).getName());
                    }
                }
            }
            // A null list still writes an empty uid list and an empty group map.
            mIntent.putStringArrayListExtra(KEY_SELECTED_UIDS, uids);
            mIntent.putExtra(KEY_SELECTED_GROUPS, groups);
            return this;
        }

        public IntentBuilder setTitle(String title) {
            mIntent.putExtra(KEY_TITLE, title);
            return this;
        }

        /**
         * Both rule setters write the same extra, so the last rule or checker set is the one used.
         */
        public IntentBuilder setCountLimitRule(CountLimitRule rule) {
            return setReachLimitChecker(rule);
        }

        public IntentBuilder setUserGroupLimitRule(UserGroupLimitRule rule) {
            return setReachLimitChecker(rule);
        }

        public IntentBuilder setReachLimitChecker(ReachLimitChecker checker) {
            mIntent.putExtra(KEY_REACH_LIMIT_CHECKER, checker);
            return this;
        }

        /** Whether the org-tree header (the company's department groups) shows. */
        public IntentBuilder setShowVorg(boolean showVorg) {
            mIntent.putExtra(KEY_SHOW_VORG, showVorg);
            return this;
        }

        /** Whether a picker opened from a header that returns OK ends this picker with its result. */
        public IntentBuilder setReturnOnSubSelectResultOk(boolean returnOnSubSelectResultOk) {
            mIntent.putExtra(KEY_RETURN_ON_SUB_SELECT_RESULT_OK, returnOnSubSelectResultOk);
            return this;
        }

        /** Whether the back button returns the picked contacts as the result. */
        public IntentBuilder setNeedResultOnBackBtn(boolean needResultOnBackBtn) {
            mIntent.putExtra(KEY_NEED_RESULT_ON_BACK_BTN, needResultOnBackBtn);
            return this;
        }

        public void startForResult(int requestCode) {
            // The result reaches the caller's onActivityResult with this request code, carrying
            // the uids and groupInfos extras.
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }
}
