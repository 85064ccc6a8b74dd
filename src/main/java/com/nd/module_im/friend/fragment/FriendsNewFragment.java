/*
 * Shows the user's friends in a list with pinned section headers, driven by a presenter that calls
 * back into this fragment. onCreate builds the presenter, onCreateView inflates the list, empty
 * text and progress bar, and onActivityCreated creates the adapter and asks the presenter to load.
 * Results come back through getFriendListSuccess, error and pending. The first successful result
 * attaches the adapter and, when the chat list page allows it, a single file assistant row at the
 * top of the list. Row taps open a chat with the friend stored in the row's tag, and the host
 * activity is told of each list delivered while the activity is alive.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.FriendListAdapter;
import com.nd.module_im.friend.presenter.impl.FriendListPresenterImpl;
import com.nd.module_im.friend.presenter.FriendListPresenter;
import com.nd.module_im.friend.presenter.FriendListPresenter.FriendListView;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@Keep
public class FriendsNewFragment extends Fragment implements AdapterView.OnItemClickListener, FriendListView {
    /**
     * Keeps the file assistant row from being added more than once to the same list view;
     * onDestroyView clears it so a recreated view gets its own row.
     */
    private boolean mIsAddFileAide = false;
    protected View mView;
    private FriendsNewFragment.FriendsNewCallback mCallback;
    private PinnedHeaderListView mListView;
    /**
     * Created in onActivityCreated through getFriendListAdapter; the list receives it, as adapter
     * and as scroll listener, only when the first result arrives.
     */
    protected FriendListAdapter mAdapter;
    /**
     * The host activity, cast in onAttach; told of each list delivered while the activity is
     * alive.
     */
    private FriendListListener mFriendListener;
    private TextView mTvEmpty;
    protected ProgressBar mPb;
    protected FriendListPresenter mPresenter;

    public FriendsNewFragment() {
        // Never runs; only references the hotfix class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter takes this fragment as its view and the resources, so it is created before
        // any view exists; loading itself waits for onActivityCreated.
        this.mPresenter = new FriendListPresenterImpl(this, this.getResources(), this.isLisenterFriendChanged());
    }

    /**
     * Hook whose value is passed to the presenter's constructor in onCreate; subclasses override
     * it to change that argument.
     */
    protected boolean isLisenterFriendChanged() {
        return true;
    }

    public PinnedHeaderListView getFriendListView() {
        return this.mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an inflater themed with the module style, so the layout is styled by
        // that theme and not only by the host activity's.
        LayoutInflater mMoudleInflater = StyleUtils.getThemeInflater(this.getActivity(), R.style.im_chat_IMModuleTheme);
        this.mView = mMoudleInflater.inflate(R.layout.im_chat_fragment_friends_new, container, false);
        this.mListView = (PinnedHeaderListView)this.mView.findViewById(R.id.friendlist_friend_list_new);
        this.mTvEmpty = (TextView)this.mView.findViewById(R.id.tvEmpty);
        this.mPb = (ProgressBar)this.mView.findViewById(R.id.pb);
        // Inflated with the list as parent for its layout parameters but not attached (false),
        // then handed to the list as its pinned header view.
        View header = mMoudleInflater.inflate(R.layout.im_chat_pinned_header_listview_side_header, this.mListView, false);
        this.mListView.setPinnedHeaderView(header);
        return this.mView;
    }

    /**
     * Adds a row at the top of the list that opens the file assistant chat; does nothing when the
     * activity is gone or finishing. getFriendListSuccess calls it at most once per view, before
     * the list has an adapter.
     */
    public void addFileAssistantView() {
        Activity mAct = this.getActivity();
        if(mAct != null && !mAct.isFinishing()) {
            View mFileAssistantView = LayoutInflater.from(mAct).inflate(R.layout.im_chat_friendlist_fileaide_item, this.mListView, false);
            ImageView mFaceView = (ImageView)mFileAssistantView.findViewById(R.id.user_item_img_face);
            AvatarManger.instance.displayAvatar(MessageEntity.APP_AGENT, MessageEntity.FILE_ASSISTANT_URI, mFaceView, true);
            ((TextView)mFileAssistantView.findViewById(R.id.user_item_tx_name)).setText(R.string.im_chat_file_assistant);
            android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The click may come long after the row was built, so the activity is looked
                    // up and checked again here.
                    Activity mAct = FriendsNewFragment.this.getActivity();
                    if(mAct != null && !mAct.isFinishing()) {
                        Intent intent = ActivityUtil.getChatIntent(mAct, MessageEntity.FILE_ASSISTANT_URI, null, null, ChatFragment_FileAssistant.class);
                        mAct.startActivity(intent);
                    }

                }
            };
            // The same listener goes on the inner item layout and on the row root, so a tap on
            // either part opens the chat.
            mFileAssistantView.findViewById(R.id.ll_fileaide_item).setOnClickListener(listener);
            mFileAssistantView.setOnClickListener(listener);
            this.mListView.addHeaderView(mFileAssistantView);
        }

    }

    /**
     * Factory hook called once in each onActivityCreated; subclasses return their own adapter
     * type.
     */
    protected FriendListAdapter getFriendListAdapter() {
        return new FriendListAdapter(this.getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mAdapter = this.getFriendListAdapter();
        this.mAdapter.setHeaderTextColor(this.getResources().getColor(R.color.im_chat_pinned_header_text));
        this.mAdapter.setHeaderBackgroundColor(this.getResources().getColor(R.color.common_window_background));
        this.mListView.setOnItemClickListener(this);
        // Loading starts only after the adapter exists, because getFriendListSuccess passes
        // results straight to it.
        this.mPresenter.loadFriendList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter and adapter are released with the view; the flag reset lets the next view get
        // its own file assistant row.
        this.mPresenter.destroy();
        this.mAdapter.destroy();
        this.mIsAddFileAide = false;
    }

    @Override
    public void getFriendListSuccess(List<Friend> list) {
        // Results that arrive after the activity has gone are dropped, and the listener is not
        // told of them.
        Activity mAct = this.getActivity();
        if(mAct != null && !mAct.isFinishing()) {
            // Null and empty lists both show the empty text.
            if(list == null || list.isEmpty()) {
                this.mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                this.mTvEmpty.setVisibility(View.GONE);
            }

            // The header row is added before the adapter is attached below, so it is already in
            // place when the list first fills.
            if(CompPage_ChatList.isFileAideVisible() && !this.mIsAddFileAide) {
                this.mIsAddFileAide = true;
                this.addFileAssistantView();
            }

            // Only the first result attaches the adapter; later results just replace its data.
            if(this.mListView.getAdapter() == null) {
                this.mListView.setAdapter(this.mAdapter);
                this.mListView.setOnScrollListener(this.mAdapter);
            }

            this.mAdapter.setData(list);
            if(this.mFriendListener != null) {
                this.mFriendListener.onFriendsLoaded(list);
            }

        }
    }

    @Override
    public void error(Throwable throwable) {
        // Turns the throwable into display text with ExceptionUtils and shows it as a short toast;
        // the list and empty text are left as they were.
        Toast.makeText(this.getActivity(), ExceptionUtils.getDisplayMessage(this.getActivity(), throwable), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pending(boolean pending) {
        // Shows the progress bar while pending.
        this.mPb.setVisibility(pending?View.VISIBLE:View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The analytics event fires for every item click, including ones whose row carries no
        // friend.
        EventAspect.triggerEvent("IM_fren_search", "列表选择");
        // Only rows with a container child are handled; the friend comes from the tag on that
        // child, and any other tag is just logged.
        if(view != null && view.findViewById(R.id.container) != null) {
            Object tag = view.findViewById(R.id.container).getTag();
            if(tag != null && tag instanceof Friend) {
                ActivityUtil.goChatActivity(this.getActivity(), ((Friend)tag).getUserId(), ((Friend)tag).getConvId(), "", false);
            } else {
                Logger.e("chat", "friend tag set error");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement FriendsNewCallback or attaching throws; it is then also cast to
        // FriendListListener, so it must implement that interface too.
        if(!(activity instanceof FriendsNewFragment.FriendsNewCallback)) {
            throw new IllegalArgumentException();
        } else {
            this.mCallback = (FriendsNewFragment.FriendsNewCallback)activity;
            this.mFriendListener = (FriendListListener)activity;
        }
    }

    public interface FriendListListener {
        void onFriendsLoaded(List<Friend> friends);
    }

    /**
     * Marker type checked in onAttach; it declares no methods.
     */
    public interface FriendsNewCallback {
    }

    public void initSearchView(MenuItem item, SearchView SearchView) {
    }

    public
    @NonNull
    PinnedHeaderListView getListView() {
        return this.mListView;
    }
}
