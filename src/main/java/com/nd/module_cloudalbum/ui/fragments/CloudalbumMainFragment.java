/*
 * Shows an owner's albums in a two-column grid and hands every user action to a
 * CloudalbumListPresenter, which answers through the View methods below. The album list is one
 * list, shared by reference with the adapter, so each callback edits it in place and then notifies
 * the adapter. A long press stores a position in the adapter, where -1 means nothing is selected;
 * a refresh or an album update resets it. The owner fields and mForceRequestWhenInit must be set
 * before the view is created, because the first load starts in onCreateView.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.fragments.abs.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums tab of the album home: the owner's albums two a row, an album opens its photos; a
 * long press offers rename and delete; the last item creates an album.
 */
public class CloudalbumMainFragment extends CloudalbumAbsFragment implements CloudalbumListPresenter.View {

    /**
     * Given to the adapter by reference and never replaced, so clearing or filling it here changes
     * what the grid shows once the adapter is notified.
     */
    private final ArrayList<Album> mAlbums = new ArrayList<>();
    private ArrayList<PilotAlbumExt> mPilotAlbumExts;
    private AlbumDisplayAdapter mAdapter;
    private CloudalbumListPresenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Read only in onCreateView, as the first load's force-network flag, so setting it after the
     * view exists changes nothing until the view is created again.
     */
    private boolean mForceRequestWhenInit;

    /**
     * The context id travels in the arguments bundle and is read back into mBizContextId by the
     * base class in onCreate.
     */
    public static CloudalbumMainFragment newInstance(String bizContextId) {
        CloudalbumMainFragment fragment = new CloudalbumMainFragment();
        fragment.setArguments(arguments(bizContextId));
        return fragment;
    }

    public void setForceRequestWhenInit(boolean forceRequestWhenInit) {
        mForceRequestWhenInit = forceRequestWhenInit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_album);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter gets an owner built from the owner fields as they are at this moment.
        mAdapter = new AlbumDisplayAdapter(getActivity(), mAlbums, getAlbumOwner(), mBizContextId);
        mAdapter.setLongClickable(true);
        mAdapter.setOnItemClickLitener(new AlbumDisplayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CloudalbumPhotoListActivity.launch(getActivity(), mAlbums.get(position), mOwnerUri, mOwnerType,
                        getPhotoTask(), mBizContextId);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only records the position; notifyDataSetChanged then rebinds every item so the
                // grid can show the selection.
                mAdapter.setLongClickPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Deleting asks first, and the presenter gets only the album id; success comes back
        // through setDeleteAlbum.
        mAdapter.setOnItemDeleteListener((view, position) -> new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cloudalbum_sure_to_delete_album)
                .setPositiveButton(R.string.cloudalbum_confirm, (dialog, which) ->
                        mPresenter.deleteAlbum(mAlbums.get(position).getAlbumId()))
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .show());
        // The dialog is prefilled with the current title, and null is passed as the new cover
        // because only the title changes here.
        mAdapter.setmOnItemRenameListener((view, position) -> askName(R.string.cloudalbum_rename_album,
                mAlbums.get(position).getTitle(), name -> mPresenter.editAlbum(mAlbums.get(position), name, null)));
        // The footer item creates an album, starting from an empty name.
        mAdapter.setOnFooterViewClickInterface(() -> askName(R.string.cloudalbum_add_album, "",
                name -> mPresenter.addAlbum(name)));
        recyclerView.setAdapter(mAdapter);
        // Created only after the adapter is in place, because View callbacks such as setAlbumList
        // and addAlbum call mAdapter without a null check.
        mPresenter = new CloudalbumListPresenterImpl(this, mBizContextId);
        mPresenter.getCloudalbumList(mForceRequestWhenInit);
        return rootView;
    }

    private interface NameListener {
        void onName(String name);
    }

    /**
     * Confirm passes the text exactly as typed, an empty string included, and cancel calls
     * nothing; the name is only the prefill.
     */
    private void askName(int titleRes, String name, final NameListener listener) {
        final EditText input = new EditText(getActivity());
        input.setText(name);
        new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(R.string.cloudalbum_confirm, (dialog, which) -> listener.onName(input.getText().toString()))
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, since the presenter is made in onCreateView.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Does nothing before the view exists; otherwise it drops the long-press selection and forces
     * a network load, both on pull to refresh and after a delete.
     */
    public void onRefresh() {
        if (mPresenter != null) {
            resetLongClickPosition();
            mPresenter.getCloudalbumList(true);
        }
    }

    /**
     * Returns the live list the grid shows, not a copy.
     */
    public ArrayList<Album> getAlbumList() {
        return mAlbums;
    }

    /**
     * Null until the presenter delivers pilot albums, or when it delivered null.
     */
    public ArrayList<PilotAlbumExt> getPilotAlbumExts() {
        return mPilotAlbumExts;
    }

    public boolean isLongClickPositionEnable() {
        // False before the view is created, and false when the stored position is -1.
        return mAdapter != null && mAdapter.getLongClickPosition() != -1;
    }

    public void resetLongClickPosition() {
        if (mAdapter != null) {
            mAdapter.setLongClickPosition(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built anew on each call from the current owner fields, so later setter calls take effect
        // here.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public void pending() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void cleanPending() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void toast(int stringRes) {
        ToastUtils.display(getActivity(), stringRes);
    }

    @Override
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);
    }

    @Override
    public void addAlbum(Album album) {
        mAlbums.add(album);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAddAlbumErrTip(String message) {
        ToastUtils.display(getActivity(), message);
    }

    /**
     * Reloads the whole list instead of removing one entry, because the callback does not say
     * which album was deleted.
     */
    @Override
    public void setDeleteAlbum() {
        onRefresh();
    }

    @Override
    public void updateAlbum(Album album) {
        // Replaces every entry with the same id; getAlbumId on the existing entries must not be
        // null, since equals is called on it.
        for (int i = 0; i < mAlbums.size(); i++) {
            if (mAlbums.get(i).getAlbumId().equals(album.getAlbumId())) {
                mAlbums.set(i, album);
            }
        }
        // This also notifies the adapter of the replaced entries, because resetLongClickPosition
        // calls notifyDataSetChanged.
        resetLongClickPosition();
    }

    @Override
    public void setEditAlbumErrTip(String message) {
        ToastUtils.display(getActivity(), message);
    }

    @Override
    public void setAlbumList(List<Album> albums) {
        // A null list from the presenter leaves the grid empty.
        mAlbums.clear();
        if (albums != null) {
            mAlbums.addAll(albums);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPilotAlbumExtList(List<PilotAlbumExt> pilotAlbums) {
        // Keeps its own copy, so later changes to the presenter's list do not show here; null
        // stays null.
        mPilotAlbumExts = pilotAlbums == null ? null : new ArrayList<>(pilotAlbums);
    }

    @Override
    public void setCategorySpecialAlbumList(List<Album> albums) {
    }
}
