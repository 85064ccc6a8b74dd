/*
 * Shows a list of images full-screen in a swipeable pager and, optionally, lets the user delete
 * them. The list arrives through the intent, or from saved state after recreation. Each
 * BigImageInfo is turned into a local-file, GIF or network gallery item, and one binder per item
 * type is registered with a Loader that fills the ViewPager. Every page inflates the same layout
 * with a delete button. Deleting asks for confirmation through a tagged dialog fragment, then
 * removes the same index from both the gallery list and the source list. On finish, the remaining
 * URLs are returned if anything was removed.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.ui.common.fragment.TipsDialog;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSGifImage;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSImage;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看。
 */
public class ForumImageBrowserActivity extends BaseAppCompatActivity implements PhotoViewAttacher.OnViewTapListener {

    /**
     * Kept index-for-index with galleryItems; removeImage deletes the same index from both, and
     * finish builds the result from this list.
     */
    private ArrayList<BigImageInfo> imageList;
    /**
     * The page shown first; in the code shown it is set only in readArguments, and removeImage
     * declares its own local of the same name.
     */
    private int position; //不可变
    private boolean isLocalUri; //不可变
    /**
     * Filled with one entry per BigImageInfo in readArguments; the Loader pages through this same
     * list instance.
     */
    private List<GalleryData> galleryItems = new ArrayList<>();
    private Loader galleryLoader;
    private ViewPager browserPager;
    /**
     * Set by removeImage and used by finish to choose between returning the URL list and
     * RESULT_CANCELED.
     */
    private boolean isDataChanged = false;
    /**
     * Also controls whether the long-click save plugin is installed.
     */
    private boolean isShowDeleteBtn = false;

    public ForumImageBrowserActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_browser_image);
        readArguments(savedInstanceState);
        initGallery();
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so deletions made before recreation are kept;
        // isDataChanged can only come from saved state.
        if (savedInstanceState != null) {
            imageList = savedInstanceState.getParcelableArrayList("ImageList");
            position = savedInstanceState.getInt("position");
            isLocalUri = savedInstanceState.getBoolean("isLocalUri");
            isDataChanged = savedInstanceState.getBoolean("isDataChange");
            isShowDeleteBtn = savedInstanceState.getBoolean("isShowDeleteBtn");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageList = intent.getParcelableArrayListExtra("ImageList");
                position = intent.getIntExtra("position", 0);
                isLocalUri = intent.getBooleanExtra("isLocalUri", false);
                isShowDeleteBtn = intent.getBooleanExtra("isShowDeleteBtn", false);
            }
        }

        // A null or empty imageList leaves galleryItems empty, so the pager gets no pages.
        if (null != imageList && !imageList.isEmpty()) {
            for (BigImageInfo img : imageList) {
                if (isLocalUri) {
                    String localUrl = "file://" + img.getUrl();
                    galleryItems.add(new LocalImage(Uri.parse(localUrl), Uri.parse(localUrl)));
                } else if ("gif".equals(img.getExt().toLowerCase())) {
                    galleryItems.add(new GifImage(img.getUrl()));
                } else {
                    // For non-local images the URL value is passed to the image types as their
                    // dentry id.
                    galleryItems.add(new NetworkImage(img.getUrl()));
                }
            }
        }
    }

    private void initGallery() {
        browserPager = (ViewPager) findViewById(R.id.vp_big_image);
        galleryLoader = Loader.with(this);
        // Long-click saving is offered only when the delete button is hidden.
        if (!isShowDeleteBtn) {
            galleryLoader.plugin(new SDPLongClickPlugin.Builder()
                    .item(new SaveClickItem())
                    .build());
        }
        // The three registrations differ only in the item class; each inflates the operation
        // layout and binds the item's uri string with the delete flag.
        galleryLoader.register(LocalImage.class, GalleryImageViewBinder.ext(new IExtViewBinder() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @NonNull
            @Override
            public ExtViewHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                return createHolder(pViewGroup);
            }

            @Override
            public void onBindExternalViewHolder(ExtViewHolder pExtViewHolder, Object pTImage) {
                bindHolder((ImageViewHolder) pExtViewHolder, (LocalImage) pTImage);
            }

            @NonNull
            public ImageViewHolder createHolder(@NonNull ViewGroup pViewGroup) {
                final View view = LayoutInflater.from(browserPager.getContext())
                        .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                return new ImageViewHolder(view);
            }

            public void bindHolder(ImageViewHolder pExtViewHolder, LocalImage pGalleryImage) {
                // This uri string becomes the holder's currentUrl, which removeImage later matches
                // against galleryItems.
                pExtViewHolder.bind(pGalleryImage.uri.toString(), isShowDeleteBtn);
            }

        })).register(GifImage.class, GalleryImageViewBinder.ext(new IExtViewBinder() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBindExternalViewHolder(ExtViewHolder pExtViewHolder, Object pTImage) {
                bindHolder((ImageViewHolder) pExtViewHolder, (GifImage) pTImage);
            }

            @Override
            @NonNull
            public ExtViewHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                return createHolder(pViewGroup);
            }

            @NonNull
            public ImageViewHolder createHolder(@NonNull ViewGroup pViewGroup) {
                final View view = LayoutInflater.from(browserPager.getContext())
                        .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                return new ImageViewHolder(view);
            }

            public void bindHolder(ImageViewHolder pExtViewHolder, GifImage pGalleryImage) {
                pExtViewHolder.bind(pGalleryImage.uri.toString(), isShowDeleteBtn);
            }
        })).register(NetworkImage.class, GalleryImageViewBinder.ext(new IExtViewBinder() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @NonNull
            @Override
            public ExtViewHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                return createHolder(pViewGroup);
            }

            @Override
            public void onBindExternalViewHolder(ExtViewHolder pExtViewHolder, Object pTImage) {
                bindHolder((ImageViewHolder) pExtViewHolder, (NetworkImage) pTImage);
            }

            @NonNull
            public ImageViewHolder createHolder(@NonNull ViewGroup pViewGroup) {
                final View view = LayoutInflater.from(browserPager.getContext())
                        .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                return new ImageViewHolder(view);
            }

            public void bindHolder(ImageViewHolder pExtViewHolder, NetworkImage pGalleryImage) {
                pExtViewHolder.bind(pGalleryImage.uri.toString(), isShowDeleteBtn);
            }

        })).data(galleryItems).position(position).into(browserPager);
    }

    /**
     * Close, cancel and confirm all dismiss the dialog; only confirm then removes the image for
     * pUrl.
     */
    private void showDeleteDialog(final String pUrl) {
        TipsDialog deleteImgDialog = new TipsDialog();
        deleteImgDialog.setCancelable(true);
        deleteImgDialog.setCloseListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismissDeleteDialog();
            }
        });
        deleteImgDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_TWO);
        deleteImgDialog.setTitle(getString(R.string.forum_str_submit_dialog_title));
        deleteImgDialog.setConfirmText(getString(R.string.forum_confirm));
        deleteImgDialog.setCancelText(getString(R.string.forum_cancel));
        deleteImgDialog.setContent(getString(R.string.forum_delete_image_content));
        deleteImgDialog.setConfirmListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismissDeleteDialog();
                removeImage(pUrl);
            }
        });
        deleteImgDialog.setCancelListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismissDeleteDialog();
            }
        });
        // Added under a tag so dismissDeleteDialog can find it later; commitAllowingStateLoss
        // avoids an exception if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(deleteImgDialog, "delete_image_dialog").commitAllowingStateLoss();
    }

    private void dismissDeleteDialog() {
        FragmentManager manager = getSupportFragmentManager();
        // Returns null once the dialog is gone, in which case nothing is removed.
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag("delete_image_dialog");
        if (fragment != null) {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(fragment);
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * isDataChanged is set even when no item matches pUrl, so finish still reports RESULT_OK with
     * the unchanged list.
     */
    private void removeImage(String pUrl) {
        if (TextUtils.isEmpty(pUrl) || galleryItems == null || galleryItems.isEmpty()) {
            return;
        }
        isDataChanged = true;
        int position = -1;
        // Stops at the first match by uri string, so when URLs are duplicated only the first
        // occurrence is removed.
        for (int i = 0; i < galleryItems.size(); i++) {
            GalleryImage galleryImage = (GalleryImage) galleryItems.get(i);
            if (pUrl.equals(galleryImage.uri.toString())) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            galleryItems.remove(position);
            // The same index is valid here because imageList and galleryItems were built in the
            // same order.
            imageList.remove(position);
            // Both the pager's adapter and the loader's adapter are notified so the removed page
            // disappears.
            RecyclePagerAdapter adapter = (RecyclePagerAdapter) browserPager.getAdapter();
            adapter.notifyDataSetChanged();
            galleryLoader.getRecyclePagerAdapter().notifyDataSetChanged();
            // Removing the last image closes the browser, and finish then returns an empty URL
            // list.
            if (galleryItems == null || galleryItems.size() == 0) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putParcelableArrayList("ImageList", imageList);
        outState.putBoolean("isLocalUri", isLocalUri);
        outState.putBoolean("isDataChange", isDataChanged);
        outState.putBoolean("isShowDeleteBtn", isShowDeleteBtn);
    }

    @Override
    public void finish() {
        // For example, with three images and one deleted, RESULT_OK carries the two remaining URLs
        // under "SELECTED_IMG".
        if (isDataChanged) {
            Intent intent = new Intent();
            ArrayList<String> imgs = new ArrayList<>();
            // imageList is non-null on this path, because isDataChanged is set only after
            // galleryItems, which is built from imageList, was found non-empty.
            for (BigImageInfo bigImageInfo : imageList) {
                imgs.add(bigImageInfo.getUrl());
            }
            intent.putStringArrayListExtra("SELECTED_IMG", imgs);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onViewTap(View view, float v, float v2) {
        // When this listener is called for a tap on a photo, the browser closes through finish, so
        // the result is still set.
        finish();
    }

    private class LocalImage extends GalleryImage {

        LocalImage(Uri thumbUri, Uri uri) {
            super(thumbUri, uri);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class GifImage extends CSGifImage {

        GifImage(String dentryId) {
            super(dentryId);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class NetworkImage extends CSImage {

        NetworkImage(String dentryId) {
            super(dentryId);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * One holder per page; currentUrl is replaced on each bind, so the delete button always acts
     * on the image currently bound.
     */
    private class ImageViewHolder extends ExtViewHolder {

        private final TextView deleteButton;
        private String currentUrl;

        ImageViewHolder(View itemView) {
            super(itemView);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_image);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    showDeleteDialog(currentUrl);
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The delete button is made visible or gone according to pIsShowDeleteBtn.
         */
        void bind(String pUrl, boolean pIsShowDeleteBtn) {
            currentUrl = pUrl;
            if (pIsShowDeleteBtn) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * requestCode is used only when isForResult is true; otherwise the browser is started without
     * a result.
     */
    public static void start(Activity activity, ArrayList<BigImageInfo> imgs, boolean isLocalUri,
                             int position, boolean isForResult, int requestCode, boolean isShowDeleteBtn) {
        Intent intent = new Intent(activity, ForumImageBrowserActivity.class);
        intent.putParcelableArrayListExtra("ImageList", imgs);
        intent.putExtra("isLocalUri", isLocalUri);
        intent.putExtra("position", position);
        intent.putExtra("isShowDeleteBtn", isShowDeleteBtn);
        if (!isForResult) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
