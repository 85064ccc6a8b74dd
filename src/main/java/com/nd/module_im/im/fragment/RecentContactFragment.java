package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.KeepAliveHelper;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.viewInterface.recentConversation.menu.RecentMenuItem;
import com.nd.smartcan.accountclient.UCManager;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The recent conversations (page chat_list): the rows of RecentContactAdapter, newest first, bound
 * by RecentContactPresenter to the IM SDK's conversations while shown; a tap opens the chat. Above
 * them a line tells the unread messages, the connection state, or that there is nothing to show.
 */
public class RecentContactFragment extends Fragment implements IRecentContactPresenter.IView, FragmentLifecycleProvider {

    private TextView mStatus;
    private TextView mUnread;
    private RecyclerView mList;
    private RecentContactAdapter mAdapter;
    private IRecentContactPresenter mPresenter;
    private final BehaviorSubject<Boolean> mViewDestroyed = BehaviorSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(inflater.inflate(R.layout.im_chat_keep_alive_banner, root, false));
        mUnread = new TextView(getActivity());
        root.addView(mUnread);
        mStatus = new TextView(getActivity());
        root.addView(mStatus);
        mList = new RecyclerView(getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecentContactAdapter(getActivity(), this);
        mList.setAdapter(mAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UCManager.getInstance().getCurrentUserId() == 0) {
            mStatus.setText(R.string.im_chat_not_signed_in);
            return;
        }
        if (mPresenter == null) {
            mPresenter = new RecentContactPresenter(this);
            mPresenter.registerImObserver();
            mPresenter.getConversations();
            KeepAliveHelper.checkBgPrivilegeAndDetect(getView());
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        mViewDestroyed.onNext(true);
        mAdapter.release();
        super.onDestroyView();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.takeUntil(mViewDestroyed);
            }
        };
    }

    @Override
    public void onForceOffLine() {
        mStatus.setText(R.string.im_chat_force_offline);
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        if (status == IMConnectionStatus.DISCONNECT) {
            mStatus.setText(R.string.im_chat_disconnected);
        } else if (status == IMConnectionStatus.CONNECTING) {
            mStatus.setText(R.string.im_chat_connecting);
        } else {
            showEmpty();
        }
    }

    @Override
    public void updateAllList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUnReadCount(int unreadCount) {
        if (unreadCount <= 0) {
            mUnread.setText("");
        } else {
            mUnread.setText(getString(R.string.im_chat_unread_count,
                    unreadCount > 99 ? getString(R.string.im_chat_unread_many) : String.valueOf(unreadCount)));
        }
    }

    @Override
    public List<IRecentConversation> getSortedList() {
        return mAdapter.getConversations();
    }

    @Override
    public void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> resultListPair) {
        mAdapter.setConversations(resultListPair.second);
        resultListPair.first.dispatchUpdatesTo(mAdapter);
        showEmpty();
    }

    private void showEmpty() {
        mStatus.setText(mAdapter.getItemCount() == 0 ? getString(R.string.im_chat_no_conversations) : "");
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mList.smoothScrollToPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        mList.scrollToPosition(position);
    }

    @Override
    public List<RecentMenuItem> getTitleMenus() {
        return new ArrayList<>();
    }

    @Override
    public void onGetDynAddSubMenu(List<RecentMenuItem> items, SubMenu subMenu) {
        for (RecentMenuItem item : items) {
            subMenu.add(item.getTitle());
        }
    }
}
