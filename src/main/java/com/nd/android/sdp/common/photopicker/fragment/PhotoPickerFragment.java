package com.nd.android.sdp.common.photopicker.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.app.factory.gdzyxxtd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The photo picker as a fragment, for an activity that adds its own done button and result
 * ({@link IPhotoPickerCallback}): a toolbar with the activity's done button, the device's images
 * (and videos, as the {@link PickerConfig} says), newest first, a folder list that narrows them to
 * one folder, and the "original" switch. A tap selects or unselects; the config's limits hold,
 * and the activity hears each change of the selection.
 */
public class PhotoPickerFragment extends Fragment {

    private static final String ARG_CONFIG = "CONFIG";
    private static final int COLUMNS = 3;

    private PickerConfig mConfig;
    private IPhotoPickerCallback mCallback;
    private final List<PickerMedia> mAllMedia = new ArrayList<>();
    private final List<PickerMedia> mShown = new ArrayList<>();
    private final List<IPickerData> mSelected = new ArrayList<>();
    private final List<String> mFolders = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ListView mFolderList;
    private TextView mFolderBar;
    private CheckBox mOriginalBox;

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
        mConfig = config instanceof PickerConfig ? (PickerConfig) config : new PickerConfig();
        if (getActivity() instanceof IPhotoPickerCallback) {
            mCallback = (IPhotoPickerCallback) getActivity();
        }
        loadMedia();
        for (String path : mConfig.getSelectImages()) {
            PickerMedia media = find(path);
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

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mShown.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mOriginalBox = new CheckBox(context);
        mOriginalBox.setText(R.string.picker_original);
        mOriginalBox.setChecked(mConfig.isSelectImagesOriginal());
        mOriginalBox.setVisibility(mConfig.isOnlyVideo() ? View.GONE : View.VISIBLE);
        root.addView(mOriginalBox);

        if (mCallback != null) {
            mCallback.setToolbar(toolbar);
        }
        showFolder(0);
        return root;
    }

    /** The selected items, in the order they were selected. */
    public List<IPickerData> getSelectPhotoList() {
        return new ArrayList<>(mSelected);
    }

    /** Whether the originals are to be sent. */
    public boolean getOriginal() {
        return mOriginalBox != null && mOriginalBox.isChecked();
    }

    /** Whether the folder list is closed (back then leaves the picker, else it closes the list). */
    public boolean isDirectoryGone() {
        if (mFolderList == null || mFolderList.getVisibility() != View.VISIBLE) {
            return true;
        }
        mFolderList.setVisibility(View.GONE);
        return false;
    }

    private void showFolder(int position) {
        mShown.clear();
        String folder = position == 0 ? null : mFolders.get(position);
        for (PickerMedia media : mAllMedia) {
            if (folder == null || folder.equals(media.folder)) {
                mShown.add(media);
            }
        }
        mFolderBar.setText(mFolders.isEmpty() ? getString(R.string.picker_no_media) : mFolders.get(position));
        mFolderList.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(PickerMedia media) {
        if (!mSelected.remove(media)) {
            int typeLimit = media.type == MediaType.VIDEO ? mConfig.getVideoMaxCount() : mConfig.getPictureMaxCount();
            int limit = typeLimit >= 0 ? Math.min(typeLimit, mConfig.getMaxCount()) : mConfig.getMaxCount();
            int sameType = 0;
            for (IPickerData data : mSelected) {
                sameType += data.getMediaType() == media.type ? 1 : 0;
            }
            if (sameType >= limit || mSelected.size() >= mConfig.getMaxCount()) {
                Toast.makeText(getActivity(), getString(R.string.picker_over_max_count, limit), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(media);
        }
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onSelectChange(mSelected.size());
        }
    }

    private PickerMedia find(String path) {
        for (PickerMedia media : mAllMedia) {
            if (media.path.equals(path)) {
                return media;
            }
        }
        return null;
    }

    /** Reads the media store: the files that exist, not forbidden, videos within the time limit. */
    private void loadMedia() {
        mAllMedia.clear();
        if (!mConfig.isOnlyVideo()) {
            readStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaType.IMAGE);
        }
        if (mConfig.isVideo() || mConfig.isOnlyVideo()) {
            readStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaType.VIDEO);
        }
        Collections.sort(mAllMedia, new Comparator<PickerMedia>() {
            @Override
            public int compare(PickerMedia left, PickerMedia right) {
                return Long.compare(right.modified, left.modified);
            }
        });
        Set<String> folders = new LinkedHashSet<>();
        for (PickerMedia media : mAllMedia) {
            folders.add(media.folder);
        }
        mFolders.clear();
        if (!mAllMedia.isEmpty()) {
            mFolders.add(getString(R.string.picker_all_folders));
            mFolders.addAll(folders);
        }
    }

    private void readStore(Uri uri, MediaType type) {
        boolean video = type == MediaType.VIDEO;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        List<String> forbidden = mConfig.getCannotSelectImages();
        try (Cursor cursor = getActivity().getContentResolver().query(uri, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                boolean tooLong = video && cursor.getLong(2) > mConfig.getMaxVideoSecond() * 1000L;
                if (path != null && !tooLong && !forbidden.contains(path) && new File(path).exists()) {
                    mAllMedia.add(new PickerMedia(path, type, cursor.getLong(1)));
                }
            }
        } catch (RuntimeException e) {
            // The media store cannot be read (no permission): nothing of this kind is listed.
        }
    }

    /** A picture or video of the device. */
    private static final class PickerMedia implements IPickerData {
        final String path;
        final MediaType type;
        final long modified;
        final String folder;

        PickerMedia(String path, MediaType type, long modified) {
            this.path = path;
            this.type = type;
            this.modified = modified;
            this.folder = new File(path).getParentFile().getName();
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public MediaType getMediaType() {
            return type;
        }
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
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDisplayMetrics().widthPixels / COLUMNS));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.GRAY);
                cell.addView(image);
                TextView mark = new TextView(parent.getContext());
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            PickerMedia media = mShown.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (media.type == MediaType.IMAGE) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(media.path)).toString(), image);
            } else {
                image.setImageDrawable(null);
            }
            int order = mSelected.indexOf(media);
            String kind = media.type == MediaType.VIDEO ? getString(R.string.picker_video) + " " : "";
            ((TextView) cell.getChildAt(1)).setText(order >= 0 ? kind + "\u2713" + (order + 1) : kind);
            return cell;
        }
    }
}
