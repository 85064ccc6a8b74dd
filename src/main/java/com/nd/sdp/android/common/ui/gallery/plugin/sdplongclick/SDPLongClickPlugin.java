/*
 * Shows a long-press menu for gallery images. apply() registers a long-press listener, which
 * chooses which URI to use: the original image's URI only when its cached file decodes, otherwise
 * the page's own URI. onLongPress then copies the page's current drawable into a bitmap and finds
 * the cached file for that URI. afterGetFile asks every configured item, on a background thread,
 * whether it applies, and opens a dialog listing those that do. mSubscription is shared across
 * presses, so only the latest press can still open a dialog.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnLongPressedListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.plugin.LoaderPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.ILongClickItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SDPLongClickPlugin implements LoaderPlugin {

    /**
     * This is the Builder's own list, not a copy, so items added to the Builder after build() also
     * show up here.
     */
    private final ArrayList<ILongClickItem> mLongClickItems;
    /**
     * Holds the subscription that opens the dialog for the most recent press. It is cancelled when
     * a new press starts or when the pressed view detaches.
     */
    private Subscription mSubscription;

    private SDPLongClickPlugin(ArrayList<ILongClickItem> longClickItems) {
        mLongClickItems = longClickItems;
    }

    @Override
    public Loader apply(Loader loader) {
        loader.gesture(GestureListenerOptions.longPress(GalleryImage.class, new OnLongPressedListener<GalleryImage>() {
            @Override
            public void onLongPress(final View view, final GalleryImage iImage, int position) {

                // For an original image the full-size file is preferred, but only when it is
                // cached and readable. If the manager or its loader is null, nothing happens and
                // no dialog appears.
                if (iImage instanceof OriginalImage) {
                    final OriginalImage originalImage = (OriginalImage) iImage;

                    Context context = view.getContext();
                    GalleryImageLoaderManager instance = GalleryImageLoaderManager.getInstance(context);
                    if (instance != null) {
                        GalleryImageLoader loader = instance.getGalleryImageLoader();
                        if (loader != null) {
                            loader.checkCache(context, originalImage.originalUri, new GalleryImageLoader.CheckCallback() {
                                @Override
                                public void onChecked(boolean isExist) {
                                    if (!isExist){
//                                        原图未缓存时使用缩略图
                                        SDPLongClickPlugin.this.onLongPress(view, originalImage.uri);
                                    }
                                }
                                @Override
                                public void onCacheHit(File cacheFile) {
                                    try{
//                                        检查图片是否完整
                                        BitmapFactory.Options sizeOpts = new BitmapFactory.Options();
                                        sizeOpts.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(cacheFile.getAbsolutePath(),sizeOpts);
                                        if(sizeOpts.outWidth <= 0 || sizeOpts.outHeight <= 0){
//                                            图片不完整时改用缩略图
                                            throw new IllegalArgumentException("图片不完整");
                                        }
                                        SDPLongClickPlugin.this.onLongPress(view, originalImage.originalUri);
                                    }catch (Exception e){
                                       e.printStackTrace();
                                        SDPLongClickPlugin.this.onLongPress(view, originalImage.uri);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    SDPLongClickPlugin.this.onLongPress(view, iImage.uri);
                }

            }
        }));

        return loader;
    }

    /**
     * The view must implement ViewAdapter or the cast fails. The bitmap stays null when the page
     * has no drawable yet.
     */
    private void onLongPress(final View view, final Uri imageUri) {
        Bitmap bitmap = null;

        Drawable currentView = ((ViewAdapter) view).getCurrentDrawable();
        if (currentView != null) {
            bitmap = drawableToBitmap(currentView);
        }

        GalleryImageLoader galleryImageLoader = GalleryImageLoaderManager.getInstance(view.getContext()).getGalleryImageLoader();

        // bitmap is assigned twice, so it is not effectively final; this copy lets the callback
        // capture it.
        final Bitmap finalBitmap = bitmap;
        galleryImageLoader.checkCache(view.getContext(), imageUri, new GalleryImageLoader.CheckCallback() {
            @Override
            public void onChecked(boolean isExist) {
                if (!isExist) {
                    // On a cache miss the items still get a File, but it points to a path where
                    // nothing exists.
                    afterGetFile(getDummyFile(view), view, finalBitmap, imageUri);
                }
            }

            @Override
            public void onCacheHit(File cacheFile) {
                afterGetFile(cacheFile, view, finalBitmap, imageUri);
            }
        });

    }

    @NonNull
    private File getDummyFile(View view) {
        // This only builds a path: a random name under the app cache directory. Nothing is created
        // or written.
        return new File(view.getContext().getCacheDir(), UUID.randomUUID().toString());
    }

    private void afterGetFile(final File file, final View view, @Nullable final Bitmap bitmap, final Uri imageUri) {
        final ILongClickItemArrayAdapter itemsAdapter = new ILongClickItemArrayAdapter();

        final CompositeSubscription compositeSubscription = new CompositeSubscription();

        // Cancelling here stops an earlier press, whose checks may still be running, from opening
        // its dialog later.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // This subscription is made before the availability checks below start, so it is already
        // listening when the first item is added.
        mSubscription = AdapterObservable.onceHasData(itemsAdapter).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                final MaterialDialog materialDialog = showDialog(view, bitmap, compositeSubscription, itemsAdapter);

                itemsAdapter.setListCallback(new ListCallback() {
                    @Override
                    public void onSelection(View v, int position) {
                        // The position indexes the adapter's list of available items, not the
                        // plugin's full list.
                        ILongClickItem iLongClickItem = itemsAdapter.mLongClickItems.get(position);
                        iLongClickItem.onClick(v.getContext(), imageUri.toString(), file, bitmap);
                        // Dismissing runs the dismiss listener, which recycles the bitmap, so an
                        // item must not keep using the bitmap after onClick returns.
                        materialDialog.dismiss();
                    }
                });

                // If the page view is removed, the pending dialog is cancelled and an open dialog
                // is closed, so no dialog outlives its page.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (mSubscription != null) {
                            mSubscription.unsubscribe();
                        }

                        if (materialDialog != null && materialDialog.isShowing()) {
                            materialDialog.dismiss();
                        }

                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        });

        // Each check runs on the io scheduler and delivers its result on the main thread, so the
        // adapter is only changed on the UI thread. Items appear in the order their checks finish,
        // not in Builder order. For example, with items A, B and C, if C answers true first and
        // then A, the list is [C, A].
        for (final ILongClickItem longClickItem : mLongClickItems) {
            longClickItem.isAvailable(view.getContext(), imageUri.toString(), file, bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean available) {
                            if (available) {
                                itemsAdapter.addItem(longClickItem);
                                // The new item is always the last one. After the second addition
                                // the count is 2, so index 1 is reported.
                                itemsAdapter.notifyItemInserted(itemsAdapter.getItemCount() - 1);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    });
        }

    }

    /**
     * Shows the dialog at once with a cancel button and a vertical list backed by the adapter. The
     * adapter keeps growing while checks finish.
     */
    private MaterialDialog showDialog(View view, final Bitmap bitmap, final CompositeSubscription compositeSubscription, ILongClickItemArrayAdapter itemsAdapter) {
        return new MaterialDialog.Builder(view.getContext())
                .negativeText(android.R.string.cancel)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (bitmap != null) {
                            // This is always a bitmap made for the dialog, never the one the page
                            // shows.
                            bitmap.recycle();
                        }
                        // Any work still tied to this dialog is cancelled when it closes,
                        // whichever way it closes.
                        compositeSubscription.unsubscribe();
                    }
                })
                .adapter(itemsAdapter, new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false))
                .show();
    }

    /**
     * 从Drawable对象中获取Bitmap对象
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Always returns a new bitmap, so the caller may recycle it without touching the drawable
        // shown on the page.
        Bitmap bitmap;
        // Copies the drawable's own bitmap when it has one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // getConfig() can return null for some pixel formats, so ARGB_8888 is used then. The
            // copy is immutable.
            bitmap = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        } else {
            // A drawable with no intrinsic size reports -1, as a ColorDrawable does. It is then
            // drawn into a 1 by 1 bitmap, which holds just its colour.
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                //drawable.getIntrinsicWidth() 得到drawable的宽度  drawable.getIntrinsicHeight() 得到drawable的高度
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);//建立对应 bitmap 的画布
            // Setting the bounds to the canvas size makes draw() fill the whole bitmap rather than
            // the drawable's earlier bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);//把 drawable 内容画到画布中
        }
        return bitmap;
    }

    public static final class Builder {
        @NonNull
        private final ArrayList<ILongClickItem> mLongClickItems = new ArrayList<>();

        /**
         * Items keep their insertion order. Nulls and duplicates are accepted without a check.
         */
        public Builder item(ILongClickItem clickItem) {
            mLongClickItems.add(clickItem);
            return this;
        }

        public SDPLongClickPlugin build() {
            return new SDPLongClickPlugin(mLongClickItems);
        }
    }

    /**
     * Starts empty and only receives items whose availability check returned true.
     */
    private class ILongClickItemArrayAdapter extends RecyclerView.Adapter<DialogItemViewHolder> {
        private final List<ILongClickItem> mLongClickItems = new ArrayList<>();
        private ListCallback mListCallback;

        void setListCallback(ListCallback listCallback) {
            mListCallback = listCallback;
        }

        @Override
        public DialogItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_ui_gallery_plugin_dlg_item_long_click, parent, false);
            return new DialogItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DialogItemViewHolder holder, int position) {
            String lable = mLongClickItems.get(position).getLable(holder.itemView.getContext());
            holder.mTitle.setText(lable);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so items inserted after this row
                    // was bound do not leave it pointing at the wrong entry.
                    mListCallback.onSelection(v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLongClickItems.size();
        }

        /**
         * This does not notify the RecyclerView; the caller must call notifyItemInserted, as
         * afterGetFile does.
         */
        void addItem(ILongClickItem iLongClickItem) {
            mLongClickItems.add(iLongClickItem);
        }
    }

    private class DialogItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;

        DialogItemViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a TextView with id title, or the cast fails.
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Links a row click in the adapter back to afterGetFile, which knows the file, bitmap and
     * dialog for that press.
     */
    private interface ListCallback {
        void onSelection(View v, int position);
    }

}
