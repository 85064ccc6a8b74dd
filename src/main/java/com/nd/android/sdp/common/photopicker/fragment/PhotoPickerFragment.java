/*
 * Builds the whole picker in code when the view is created, after reading the media store once, so
 * the lists exist before any view uses them. mAllMedia holds every item read plus any photos
 * taken, and mShown holds the part of it the grid shows for the chosen folder. mSelected holds the
 * picks in the order they were made, and mFolders holds the folder names, with the "all" entry at
 * position 0 whenever anything is listed. showFolder rebuilds mShown from mAllMedia and toggle
 * changes mSelected; both refresh the grid, and toggle also tells the callback the new count. The
 * activity reads the final list and the original flag through the public getters.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.file.provider.NdFileProvider;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.adapter.MediaCell;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.LocalMedia;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreReader;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The photo picker as a fragment, for an activity that adds its own done button and result
 * ({@link IPhotoPickerCallback}): a toolbar with the activity's done button, the device's images
 * (and videos, as the {@link PickerConfig} says), newest first, a folder list that narrows them to
 * one folder, "Take a photo" (when the config shows the camera) and the "original" switch. A tap
 * selects or unselects; the config's limits hold, and the activity hears each change of the
 * selection. A photo taken comes back through {@link #onActivityResult}, which the activity hands
 * on: it is listed first and selected.
 */
public class PhotoPickerFragment extends Fragment {

    private static final String ARG_CONFIG = "CONFIG";
    private static final int COLUMNS = 3;
    /**
     * The camera is started from the activity, so its result reaches the activity first, and the
     * activity must hand it to onActivityResult here.
     */
    private static final int REQUEST_CAMERA = 0x6b1;

    private PickerConfig mConfig;
    private IPhotoPickerCallback mCallback;
    private final List<LocalMedia> mAllMedia = new ArrayList<>();
    /**
     * A filtered copy of mAllMedia's order; grid positions index into it.
     */
    private final List<LocalMedia> mShown = new ArrayList<>();
    /**
     * Order matters: an item's index in this list is the number its cell is drawn with.
     */
    private final List<IPickerData> mSelected = new ArrayList<>();
    /**
     * Position 0 is the "all" label, matching showFolder's rule that position 0 shows everything;
     * an empty list means nothing is listed.
     */
    private final List<String> mFolders = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ListView mFolderList;
    private TextView mFolderBar;
    private CheckBox mOriginalBox;
    /**
     * The file the camera was asked to write; null when no photo is pending.
     */
    private File mCameraFile;

    public static Fragment newInstance(PickerConfig config) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object config = getArguments() == null ? null : getArguments().getSerializable(ARG_CONFIG);
        // A missing argument, or one of another type, gives a default config rather than failing.
        mConfig = config instanceof PickerConfig ? (PickerConfig) config : new PickerConfig();
        // The callback is optional: without it there is no done button and no selection events.
        if (getActivity() instanceof IPhotoPickerCallback) {
            mCallback = (IPhotoPickerCallback) getActivity();
        }
        // Media is read before preselecting, since find only searches mAllMedia; preset paths that
        // are not listed, or that appear twice, are skipped, and the config's limits are not
        // applied to them.
        loadMedia();
        for (String path : mConfig.getSelectImages()) {
            LocalMedia media = find(path);
            if (media != null && !mSelected.contains(media)) {
                mSelected.add(media);
            }
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(context);
        if (mCallback != null) {
            View complete = mCallback.getCompleteButtonView();
            if (complete != null) {
                toolbar.addView(complete, new Toolbar.LayoutParams(Gravity.END));
            }
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mFolderBar = new TextView(context);
        mFolderBar.setText(R.string.picker_all_folders);
        mFolderBar.setPadding(16, 16, 16, 16);
        mFolderBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: a closed list opens, while an open one is already closed by
                // isDirectoryGone, which returns false, and is set gone again here.
                mFolderList.setVisibility(isDirectoryGone() ? View.VISIBLE : View.GONE);
            }
        });
        root.addView(mFolderBar);

        mFolderList = new ListView(context);
        mFolderList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mFolders));
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
            }
        });
        mFolderList.setVisibility(View.GONE);
        root.addView(mFolderList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // No camera button for a video-only picker, since the camera here only takes photos.
        if (mConfig.isShowCamera() && !mConfig.isOnlyVideo()) {
            Button camera = new Button(context);
            camera.setText(R.string.picker_take_photo);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
            root.addView(camera);
        }

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShown, the list the adapter draws.
                toggle(mShown.get(position));
            }
        });
        // Height 0 with weight 1 lets the grid take all the space the other rows leave.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mOriginalBox = new CheckBox(context);
        mOriginalBox.setText(R.string.picker_original);
        mOriginalBox.setChecked(mConfig.isSelectImagesOriginal());
        mOriginalBox.setVisibility(mConfig.isOnlyVideo() ? View.GONE : View.VISIBLE);
        root.addView(mOriginalBox);

        if (mCallback != null) {
            // Handed over only after the done button has been placed in it.
            mCallback.setToolbar(toolbar);
        }
        // Starts on the "all" entry; with no media, position 0 is never looked up in the empty
        // mFolders, and the bar shows the no-media text.
        showFolder(0);
        return root;
    }

    /** Opens the camera to take a photo into a new file of the cache folder. */
    private void openCamera() {
        // The millisecond clock gives each photo a new name; the file sits in the app cache and is
        // shared with the camera app through the file provider, with write permission.
        mCameraFile = new File(getActivity().getCacheDir(), "picker_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, NdFileProvider.getProviderUriForFile(getActivity(), mCameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The camera's photo, when one was taken: listed first and selected (within the limits). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancel, or an OK with no file written all leave the lists as they are.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || mCameraFile == null
                || !mCameraFile.exists()) {
            return;
        }
        // lastModified is in milliseconds and is divided down to seconds, so 12345 ms becomes 12.
        LocalMedia photo = new LocalMedia(mCameraFile.getPath(), MediaType.IMAGE, mCameraFile.lastModified() / 1000);
        // Cleared so a repeated result cannot add the same photo twice.
        mCameraFile = null;
        mAllMedia.add(0, photo);
        // The first item ever listed must bring the "all" entry with it, so position 0 keeps
        // meaning all.
        if (mFolders.isEmpty()) {
            mFolders.add(getString(R.string.picker_all_folders));
        }
        if (!mFolders.contains(folderOf(photo))) {
            mFolders.add(folderOf(photo));
        }
        ((BaseAdapter) mFolderList.getAdapter()).notifyDataSetChanged();
        // Back to all items, where the new photo comes first.
        showFolder(0);
        // Selected under the same limits as a tap; over a limit it stays unselected and a toast is
        // shown.
        toggle(photo);
    }

    /** The selected items, in the order they were selected. */
    public List<IPickerData> getSelectPhotoList() {
        // A copy, so the caller's changes do not touch the selection.
        return new ArrayList<>(mSelected);
    }

    /** Whether the originals are to be sent. */
    public boolean getOriginal() {
        // False before the view exists.
        return mOriginalBox != null && mOriginalBox.isChecked();
    }

    /**
     * Whether the folder list is closed. An open list is closed by this call, so that a back press
     * closes the list before it leaves the picker.
     */
    public boolean isDirectoryGone() {
        if (mFolderList == null || mFolderList.getVisibility() != View.VISIBLE) {
            return true;
        }
        mFolderList.setVisibility(View.GONE);
        return false;
    }

    private void showFolder(int position) {
        mShown.clear();
        // null means no folder filter.
        String folder = position == 0 ? null : mFolders.get(position);
        for (LocalMedia media : mAllMedia) {
            if (folder == null || folder.equals(folderOf(media))) {
                mShown.add(media);
            }
        }
        mFolderBar.setText(mFolders.isEmpty() ? getString(R.string.picker_no_media) : mFolders.get(position));
        mFolderList.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(LocalMedia media) {
        // remove returns true only if the item was selected, which makes this tap an unselect;
        // otherwise the limits are checked before adding.
        if (!mSelected.remove(media)) {
            int typeLimit = media.getMediaType() == MediaType.VIDEO ? mConfig.getVideoMaxCount() : mConfig.getPictureMaxCount();
            // A negative per-type limit means only the overall limit counts: a picture limit of 3
            // with a max of 9 gives 3, and a picture limit of -1 with a max of 9 gives 9.
            int limit = typeLimit >= 0 ? Math.min(typeLimit, mConfig.getMaxCount()) : mConfig.getMaxCount();
            int sameType = 0;
            for (IPickerData data : mSelected) {
                sameType += data.getMediaType() == media.getMediaType() ? 1 : 0;
            }
            // With a limit of 3 and two images picked, a third is added and a fourth refused; the
            // overall max is checked as well, and the toast quotes limit in either case.
            if (sameType >= limit || mSelected.size() >= mConfig.getMaxCount()) {
                Toast.makeText(getActivity(), getString(R.string.picker_over_max_count, limit), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(media);
        }
        // Reached after an add or a remove, so each change refreshes the grid and reports the new
        // count.
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onSelectChange(mSelected.size());
        }
    }

    private LocalMedia find(String path) {
        for (LocalMedia media : mAllMedia) {
            if (media.getPath().equals(path)) {
                return media;
            }
        }
        return null;
    }

    /** Reads what the config lets the user pick, newest first, and the folders they are in. */
    private void loadMedia() {
        mAllMedia.clear();
        try {
            mAllMedia.addAll(MediaStoreReader.read(getActivity().getContentResolver(), mConfig));
        } catch (RuntimeException e) {
            // The media store cannot be read (no permission): nothing is listed.
            Toast.makeText(getActivity(), R.string.picker_no_media, Toast.LENGTH_SHORT).show();
        }
        // A LinkedHashSet drops repeats but keeps first-seen order, so folders follow the order of
        // their first item in mAllMedia.
        Set<String> folders = new LinkedHashSet<>();
        for (LocalMedia media : mAllMedia) {
            folders.add(folderOf(media));
        }
        mFolders.clear();
        // The "all" entry is added only when something was read, keeping an empty mFolders as the
        // no-media signal.
        if (!mAllMedia.isEmpty()) {
            mFolders.add(getString(R.string.picker_all_folders));
            mFolders.addAll(folders);
        }
    }

    private static String folderOf(LocalMedia media) {
        // Only the parent folder's own name is kept, so two folders with the same name in
        // different places are listed as one.
        return new File(media.getPath()).getParentFile().getName();
    }

    private final class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = MediaCell.obtain(convertView, parent, COLUMNS);
            LocalMedia media = mShown.get(position);
            // The selection index is passed as it is, -1 for an item that is not selected.
            MediaCell.bind(cell, media.getPath(), media.getMediaType(), mSelected.indexOf(media));
            return cell;
        }
    }
}
