/*
 * Holds the friends for a pinned-header list. setData copies the friends and sorts them by the
 * pinyin of each one's name, and it builds the section titles from those keys. getView binds a row
 * and keeps at most one live name subscription per row. The pinned-header methods take their state
 * and text from the section of a given position. Rows and the pinned header read the same
 * sections, so both change together on each setData. destroy ends every name subscription still
 * held.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.common.widget.pinnedListView.PinnedSectionAdapter;
import com.nd.module_im.common.widget.pinnedListView.PinnedSectionList;
import com.nd.module_im.friend.utils.FriendNameUtils;
import com.nd.module_im.group.util.PinyinGroupComparator;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The friends in the order of their names' pinyin, in sections by the first letter ("#" for names
 * that start with no letter). A friend's name is its remark name, else its display name from the
 * contact cache, which the row follows as it changes (FriendNameUtils). The row's container
 * carries the Friend as its tag. It tells its PinnedHeaderListView the section at the top while
 * the list scrolls.
 */
public class FriendListAdapter extends PinnedSectionAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Title for a friend whose sort key is empty or starts with anything but a letter, e.g. a key
     * of "3a".
     */
    private static final String OTHER_SECTION = "#";

    private final Context mContext;
    /**
     * Sorted copy of the friends last given to setData; its positions are the list positions used
     * by getView, getItem and the header methods.
     */
    private final List<Friend> mFriends = new ArrayList<>();
    /**
     * Holds one subscription per bound row that follows a display name; getView takes a row's old
     * one out before binding the row again.
     */
    private final CompositeSubscription mNames = new CompositeSubscription();
    /**
     * The header colors apply to the pinned header only and stay 0, which is transparent, until
     * they are set.
     */
    private int mHeaderTextColor;
    private int mHeaderBackgroundColor;

    public FriendListAdapter(Context context) {
        mContext = context;
    }

    public void setHeaderTextColor(int color) {
        mHeaderTextColor = color;
    }

    public void setHeaderBackgroundColor(int color) {
        mHeaderBackgroundColor = color;
    }

    /** Replaces the friends: sorted by name and split into sections (the names are read from the cache as they are now). */
    public void setData(List<Friend> friends) {
        mFriends.clear();
        if (friends != null) {
            mFriends.addAll(friends);
        }
        // Each key is computed once before sorting, so the comparator never reads the cache again
        // or sees a name change mid-sort; identity keys keep two equal Friend objects apart.
        final Map<Friend, String> keys = new IdentityHashMap<>();
        for (Friend friend : mFriends) {
            keys.put(friend, getSortKey(friend));
        }
        final PinyinGroupComparator comparator = new PinyinGroupComparator();
        // Only the copy is sorted; the caller's list keeps its order.
        Collections.sort(mFriends, new Comparator<Friend>() {
            @Override
            public int compare(Friend lhs, Friend rhs) {
                return comparator.compare(keys.get(lhs), keys.get(rhs));
            }
        });
        String[] titles = new String[mFriends.size()];
        for (int position = 0; position < titles.length; position++) {
            String key = keys.get(mFriends.get(position));
            // A key beginning with a letter is passed whole as the title; any other key falls
            // under "#".
            titles[position] = !key.isEmpty() && Character.isLetter(key.charAt(0)) ? key : OTHER_SECTION;
        }
        setSections(new PinnedSectionList(titles, true));
        notifyDataSetChanged();
    }

    /** The pinyin of the friend's name. */
    public String getSortKey(Friend friend) {
        // Uses the same name rule as the rows, so the order matches what the rows show when they
        // are bound.
        return Group.toPinyin(getName(friend), false);
    }

    private static String getName(Friend friend) {
        // A remark name wins; the contact cache is asked only without one, and its value is read
        // as it is at the moment of the call.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            return friend.getRemarkName();
        }
        return String.valueOf(ContactCacheManager.getInstance().getName(ContactCacheType.USER, friend.getUserId()).second);
    }

    /** Stops following the names. */
    public void destroy() {
        // clear ends each subscription but leaves the composite usable, so rows bound later can
        // still add theirs.
        mNames.clear();
    }

    @Override
    public List<?> getGroups() {
        return mFriends;
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public CharSequence getSectionTitle(int section) {
        return ((PinnedSectionList.PinnedSection) getSections()[section]).getTitle();
    }

    @Override
    public boolean matchesFilter(Object item, CharSequence filterString) {
        // Case-insensitive substring test on the same name the row shows; an empty filter lets
        // every friend through.
        return TextUtils.isEmpty(filterString) || getName((Friend) item).toLowerCase(Locale.getDefault())
                .contains(filterString.toString().toLowerCase(Locale.getDefault()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused only if it carries this adapter's holder; any other view is
        // inflated afresh.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = StyleUtils.getThemeInflater(mContext, R.style.im_chat_IMModuleTheme);
            view = inflater.inflate(R.layout.im_chat_friendlist_item, parent, false);
            view.setTag(new ViewHolder(view));
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        Friend friend = mFriends.get(position);
        bindSectionHeader(holder.header, null, position);
        // The container's tag gives click handlers the Friend of this row.
        holder.container.setTag(friend);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, friend.getUserId(), holder.face, true);
        // Removing the subscription from the composite also unsubscribes it, so a recycled row
        // stops taking name updates for the friend it showed before.
        if (holder.nameSubscription != null) {
            mNames.remove(holder.nameSubscription);
        }
        holder.nameView.setText(getName(friend));
        holder.nameSubscription = null;
        // A friend with a remark name never follows the cache, because getName always prefers the
        // remark.
        if (TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nameSubscription = FriendNameUtils.getName(true, friend.getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence name) {
                            holder.nameView.setText(name);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // the name shown stays
                        }
                    });
            mNames.add(holder.nameSubscription);
        }
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // A position outside the list, e.g. -1 above an empty list, hides the header.
        if (position < 0 || position >= mFriends.size()) {
            return PINNED_HEADER_GONE;
        }
        int next = position + 1;
        // The header is pushed up when the next row opens a new section: with rows 0–4 in one
        // section and row 5 in the next, position 4 gives PUSHED_UP.
        if (next < mFriends.size() && getSectionForPosition(next) != getSectionForPosition(position)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView title = (TextView) header.findViewById(R.id.header_text);
        title.setText(getSectionTitle(getSectionForPosition(position)));
        title.setTextColor(mHeaderTextColor);
        title.setBackgroundColor(mHeaderBackgroundColor);
        // alpha runs from 0 to 255 and View alpha from 0 to 1, so 255 gives fully opaque and 128
        // about half.
        header.setAlpha(alpha / 255f);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView can move its header; other lists are left as they are.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    private static class ViewHolder {
        final TextView header;
        final View container;
        final ImageView face;
        final TextView nameView;
        /**
         * Null while the row's friend shows a remark name.
         */
        Subscription nameSubscription;

        ViewHolder(View view) {
            header = (TextView) view.findViewById(R.id.header_text);
            container = view.findViewById(R.id.container);
            face = (ImageView) view.findViewById(R.id.user_item_img_face);
            nameView = (TextView) view.findViewById(R.id.user_item_tx_name);
        }
    }
}
