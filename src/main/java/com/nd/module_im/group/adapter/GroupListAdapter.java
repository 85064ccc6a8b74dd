/*
 * Feeds a pinned-section list of groups. setGroups refills the adapter's own list and, when
 * sections are on, sorts it by each group's sequencer key (or gid) and builds one section title
 * per group. getView inflates or reuses a row and binds it. Each bind starts an Rx pipeline that,
 * off the main thread, joins the tagged group name with a second text from GroupAvatarFetcher and
 * writes the result into the row on the main thread. Each pipeline is kept on its row holder, so a
 * recycled row cancels its old one, and in a shared composite that clearSubscriptions empties.
 */
package com.nd.module_im.group.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.PinnedSectionAdapter;
import com.nd.module_im.common.widget.pinnedListView.PinnedSectionList;
import com.nd.module_im.group.helper.GroupAvatarFetcher;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.group.util.PinyinGroupComparator;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * 群组列表Adapter
 */
public class GroupListAdapter extends PinnedSectionAdapter {
    /**
     * Backing list owned by the adapter; setGroups clears and refills it instead of replacing it,
     * and no shown code reassigns it.
     */
    private List<Group> groups = new ArrayList<>();
    /**
     * When true, setGroups sorts and builds section titles and rows bind their headers; when
     * false, the caller's order is kept and each row's pinned header is hidden.
     */
    private boolean sectionsEnabled = true;
    /**
     * Optional outside listener that gets scroll events after the base adapter has handled them;
     * null means none.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Holds every live row pipeline so that clearSubscriptions can cancel all of them in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupListAdapter(boolean sectionsEnabled) {
        this.sectionsEnabled = sectionsEnabled;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Binds one row: avatar click, name-text pipeline, section header and avatar image. Returns
     * without touching the row when either argument is null.
     */
    private void bindGroupItem(final ViewHolder holder, final Group group, final int position) {
        if (group == null || holder == null) {
            return;
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), v.getContext());
            }
        });

        // Rows are recycled, so the holder may still carry the pipeline of a previous group;
        // cancelling it stops a late result from writing that group's name into this row, and
        // removing it keeps dead entries out of the composite.
        if (holder.subscription != null) {
            holder.subscription.unsubscribe();
            subscriptions.remove(holder.subscription);
        }

        // combineLatest emits only after both sources have produced a value, and again each time
        // the second one emits; every emission is the tagged name followed by the second text.
        holder.subscription = Observable.combineLatest(
                Observable.create(new Observable.OnSubscribe<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        // Emits the tagged name once and completes, so any later emissions come
                        // only from the second source.
                        subscriber.onNext(GroupUtil.getGroupNameWithTag(group));
                        subscriber.onCompleted();
                    }
                }),
                GroupAvatarFetcher.getInstance().fetchAvatar(holder.nameText.getContext().getApplicationContext(),
                        String.valueOf(group.getGid()),
                        20,
                        Math.round(holder.nameText.getTextSize()),
                        false),
                new Func2<CharSequence, CharSequence, CharSequence> () {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public CharSequence call(CharSequence groupName, CharSequence memberNumPostfix) {
                        // A SpannableStringBuilder keeps any spans that either part carries
                        // through the concatenation.
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        sb.append(groupName);
                        sb.append(memberNumPostfix);
                        return sb;
                    }
                }).
                subscribeOn(ImComExecutor.getInstance().getNetScheduler()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If either source fails, the row still gets this group's plain tagged
                        // name instead of keeping older text.
                        ThrowableExtension.printStackTrace(e);
                        applyText(GroupUtil.getGroupNameWithTag(group));
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Runs on the main thread because of observeOn, as setText needs; the
                        // sources themselves are subscribed on the network scheduler.
                        applyText(charSequence);
                    }

                    private void applyText(CharSequence text) {
                        holder.nameText.setText(text);
                    }
                });
        // Also tracked in the shared composite, so clearSubscriptions can cancel it even if the
        // row is never bound again.
        subscriptions.add(holder.subscription);

        // 启用分组头部时绑定头部，否则将HeaderView隐藏
        if (sectionsEnabled) {
            // Hands the header view to the base adapter's section binding for this position.
            bindSectionHeader(holder.headerText, null, position);
        } else {
            holder.pinnedHeader.setVisibility(View.GONE);
        }

        // 显示图片
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()),
                holder.avatar, true);

        // Clicking the avatar records an IM_group_home event, then passes the group id to
        // AvatarManger's click handling.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                EventAspect.triggerEvent("IM_group_home", "群组设置");
                AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, "" + group.getGid(), v.getContext());
            }
        });
    }

    @Override
    public CharSequence getSectionTitle(final int position) {
        // The position indexes the base adapter's section array; each entry is cast to
        // PinnedSection, so any other type throws ClassCastException.
        return ((PinnedSectionList.PinnedSection) getSections()[position]).getTitle();
    }

    @Override
    public Object getItem(final int position) {
        return getGroup(position);
    }

    @Override
    public boolean matchesFilter(Object item, CharSequence filterString) {
        // Every item that reaches the base filter is cast to Group, so any other type throws.
        return matchesFilter((Group) item, filterString);
    }

    /**
     * Case-insensitive substring test against the sort key, lower-casing both sides in the default
     * locale. An empty filter matches every group; a non-empty filter never matches an empty key.
     * Example: a group with no sequencer and gid 1024 has key "1024", which filter "02" matches.
     */
    public boolean matchesFilter(Group group, CharSequence filterString) {
        if (!TextUtils.isEmpty(filterString)) {
            String filterTarget = getSortKey(group);
            return !TextUtils.isEmpty(filterTarget) &&
                    filterTarget.toLowerCase(Locale.getDefault()).
                            contains(filterString.toString().toLowerCase(Locale.getDefault()));
        }

        return true;
    }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        View convertView = view;

        // Inflates a new row when there is nothing to reuse or the reused view has no ViewHolder
        // tag, so the cast below cannot fail.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Inflating through the IM module theme makes the attributes in the row layout resolve
            // against that theme.
            LayoutInflater inflate =  StyleUtils.getThemeInflater(viewGroup.getContext(), R.style.im_chat_IMModuleTheme);
            convertView = inflate.inflate(R.layout.im_chat_groups_list_item, viewGroup, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A position past the end of the list gets the view back without being bound.
        if (groups != null && i < groups.size()) {
            bindGroupItem(holder, groups.get(i), i);
        }

        return convertView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    public void setGroups(List<Group> fetchedGroups) {
        // Clearing first means a null or empty input leaves the adapter empty and still notifies
        // the list.
        groups.clear();
        if (fetchedGroups == null || fetchedGroups.isEmpty()) {
            notifyDataSetChanged();
        } else {
            // 如果不显示HeaderView，则不需要对头部标签进行处理
            if (!sectionsEnabled) {
                // Without sections the caller's order is kept as given.
                groups.addAll(fetchedGroups);
                notifyDataSetChanged();
            } else {
                // The sort below reorders the caller's list in place, so that list must be
                // modifiable and is left sorted after this call.
                final PinyinGroupComparator comparator = new PinyinGroupComparator();

                // 排序
                Collections.sort(fetchedGroups, new Comparator<Group>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public int compare(Group lhs, Group rhs) {
                        return comparator.compare(getSortKey(lhs),
                                getSortKey(rhs));
                    }
                });

                groups.addAll(fetchedGroups);

                // Titles are built from the already sorted list, so title i belongs to group i.
                String[] sectionTitles = buildSectionTitles(fetchedGroups);
                setSections(new PinnedSectionList(sectionTitles, true));

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the full sequencer when it is non-empty, else the gid as text; a group with an empty
     * sequencer and gid 42 gets "42". Sorting, section titles and filtering all use this key.
     */
    public String getSortKey(Group group) {
        String sequencer = group.getFullSequencer();
        // 使用fullSequencer
        if (!TextUtils.isEmpty(sequencer)) {
            return sequencer;
        } else { // 使用gid作为兜底逻辑
            return "" + group.getGid();
        }
    }

    /**
     * Produces one title per group in list order: the whole sort key, or "#" when its first
     * character is neither a digit nor a letter. Keys "abc", "9x" and "_t" give "abc", "9x" and
     * "#". A null list gives an empty array.
     */
    private String[] buildSectionTitles(List<Group> groupList) {
        ArrayList<String> titles = new ArrayList<>();
        String title;
        if (groupList != null) {
            for (Group g: groupList) {
                title = getSortKey(g);

                // 非数字、非字母开头的归入#
                if (!Character.isDigit(title.charAt(0)) && !Character.isLetter(title.charAt(0))) {
                    title = "#";
                }

                titles.add(title);
            }

            String[] stringArray = new String[titles.size()];
            return titles.toArray(stringArray);
        }

        return new String[0];
    }

    public Group getGroup(int position) {
        // Positions at or past the end give null; only the upper bound is checked, so the position
        // must not be negative.
        if (groups == null || position >= groups.size()) {
            return null;
        }

        return groups.get(position);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base adapter handles the event first; only then does the outside listener, if any,
        // receive it.
        super.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) {
            scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int newState) {
        // Same order as onScroll: the base adapter first, then the outside listener.
        super.onScrollStateChanged(listView, newState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(listView, newState);
        }
    }

    /**
     * CompositeSubscription.clear unsubscribes every tracked pipeline but keeps the composite
     * usable, so rows bound afterwards are tracked again. Holders still point at the cleared
     * pipelines; the next bind unsubscribes them again, which has no effect.
     */
    public void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Caches a row's views, looked up once when the row is inflated, together with that row's
     * current name pipeline.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView headerText;
        TextView nameText;
        FrameLayout pinnedHeader;
        /**
         * Pipeline that currently writes into nameText; it is replaced on each bind.
         */
        Subscription subscription;

        public ViewHolder(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.group_head_image);
            nameText = (TextView) itemView.findViewById(R.id.group_name);
            headerText = (TextView) itemView.findViewById(R.id.header_text);
            pinnedHeader = (FrameLayout) itemView.findViewById(R.id.fl_pinned_header);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
