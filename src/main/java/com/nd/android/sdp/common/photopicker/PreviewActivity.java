/*
 * Shows a full-screen gallery of images and videos passed in through intent extras, and returns
 * the path of the displayed item as the result when the send button is pressed. onCreate first
 * reads the IPickerData extras, falling back to the older string-URL extras, into mPicInfoList.
 * showGallery then starts the GalleryPager at the requested position and adds the title and bottom
 * bar layouts. mImgUrl follows the current page: showGallery and onPageSelected compute it, and
 * initState resets the bottom bar from it. For local paths, initState polls the file size every
 * 500 ms on an io thread until a non-empty size appears and then reveals the send button, while
 * network URLs show it at once.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 预览图片Activity
 */
public class PreviewActivity extends CommonBaseCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "PreviewActivity";
    private CheckBox mOriginalCheckBox;               //原图勾选框
    private TextView mOriginalFileSizeTv;          //原图文件大小评价
    private ProgressBar mProgressBar;                //获取文件大小的progressbar
    private ProgressBar mBtnProgressBar;
    private Button mSendBtn;                          //预览图片发送按钮
    /**
     * Holds the file-size poll started by initState. It is cancelled when the next page starts
     * polling, when a size arrives, and in onDestroy.
     */
    private Subscription mSubscription;               //定时器订阅
    /**
     * Path of the page shown now: the plain file path for local items, the full URL for network
     * ones. This is what the send button returns and what the size poll reads.
     */
    private String mImgUrl;                           //图片路径
    private SendBtnClickListener mSendListener;        //发送按钮监听
    private GalleryPager mFullScreenPager;     //预览图片控件

    /**
     * Filled in onCreate by getMediaData or getImageData and handed to the gallery. encodeUrl
     * indexes it with the pager's page position.
     */
    private List<GalleryData> mPicInfoList;                      //预览图片列表
    /**
     * Prepended to bare paths by addFileSchemaToPath so that Uri.parse yields a file URI.
     */
    public static final String PREFIX_FILE_COLON = "file://";

    /**
     * 单个 url 的变量名
     * @deprecated use {@link #MEDIA_DATA} 取代
     */
    @Deprecated
    public static final String IMAGE_URL = "image_url";
    /**
     * 多个 url 的的变量名
     * @deprecated use {@link #MEDIA_DATA_LIST}
     */
    @Deprecated
    public static final String IMAGE_URL_LIST = "image_url_list";
    /**
     * 选中的图片下标
     * @deprecated use {@link #MEDIA_POSITION}
     */
    @Deprecated
    public static final String IMAGE_POSITION = "image_position";

    /**
     * 单个 Media Data Key
     */
    public static final String MEDIA_DATA = "media_data";
    /**
     * 多个 Media Data 的的变量名
     */
    public static final String MEDIA_DATA_LIST = "media_data_list";
    /**
     * 选中的图片下标
     */
    public static final String MEDIA_POSITION = "media_position";

    public PreviewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout is inflated with it.
        setTheme(R.style.picker_Transparent);
        setContentView(R.layout.picker_activity_preview);
        mPicInfoList = new ArrayList<>();

        // The IPickerData extras are tried first. The string-URL extras are used only when neither
        // MEDIA_DATA nor a non-empty MEDIA_DATA_LIST is present. With no usable data the activity
        // finishes without showing anything, and the position key read matches the extras that
        // were used.
        if (getMediaData()) {
            showGallery(MEDIA_POSITION);
        } else if (getImageData()){
            showGallery(IMAGE_POSITION);
        } else {
            finish();
        }

    }

    @Deprecated
    private boolean getImageData() {
        mPicInfoList.clear();
        String uriPath = getIntent().getStringExtra(IMAGE_URL);
        // A single IMAGE_URL takes precedence over IMAGE_URL_LIST. A missing or empty list makes
        // this return false with mPicInfoList left empty.
        if (TextUtils.isEmpty(uriPath)) {
            ArrayList<String> urlList = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
            if (urlList == null || urlList.isEmpty()) {
                Log.d(TAG, "getData: url or urlList is empty!");
                return false;
            }
            for (String url : urlList) {
                GalleryImage info = changeUrl2Info(url);
                mPicInfoList.add(info);
            }
        } else {
            GalleryImage info = changeUrl2Info(uriPath);
            mPicInfoList.add(info);
        }
        return true;
    }

    private boolean getMediaData() {
        mPicInfoList.clear();
        // A single MEDIA_DATA item takes precedence over MEDIA_DATA_LIST. The list extra is cast
        // without checking its elements, so any element that is not an IPickerData fails with
        // ClassCastException in the loop.
        IPickerData mediaData = (IPickerData) getIntent().getSerializableExtra(MEDIA_DATA);
        if (mediaData == null) {
            List<IPickerData> mediaDataList = (List<IPickerData>) getIntent().getSerializableExtra(MEDIA_DATA_LIST);
            if (mediaDataList == null || mediaDataList.isEmpty()) {
                Log.d(TAG, "getData: url or urlList is empty!");
                return false;
            }
            for (IPickerData media : mediaDataList) {
                GalleryData info = changeUrl2Info(media);
                mPicInfoList.add(info);
            }
        } else {
            GalleryData info = changeUrl2Info(mediaData);
            mPicInfoList.add(info);
        }
        return true;
    }

    private void showGallery(String positionFlag) {
        // Defaults to 0 when absent. It must be a valid index into mPicInfoList because encodeUrl
        // reads that element directly.
        int imagePosition = getIntent().getIntExtra(positionFlag, 0);
        // mImgUrl must be set before initExtView calls initState, which uses it to choose between
        // network and local handling.
        mImgUrl = encodeUrl(imagePosition);
        mFullScreenPager = Gallery.with(this)
                .data(mPicInfoList)
                .position(imagePosition)
                .immersive(false)
                .start();
        // Page changes come back to onPageSelected, which refreshes mImgUrl and the bottom bar.
        mFullScreenPager.getViewPager().addOnPageChangeListener(this);
        mFullScreenPager.addExtView(R.layout.picker_preview_override_title);        //添加titlebar
        mFullScreenPager.addExtView(R.layout.picker_preview_bottom_view);       //添加底栏布局
        // Runs after both addExtView calls so that the view ids it looks up exist in the ext
        // container.
        initExtView();                                                      //初始化子view
    }


    private void initExtView() {
        View view = mFullScreenPager.getExtViewContainer();
        mOriginalCheckBox = (CheckBox) view.findViewById(R.id.preview_bottom_original);
        mOriginalFileSizeTv = (TextView) view.findViewById(R.id.preview_bottom_size_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.getsize_progress);
        mSendBtn = (Button) view.findViewById(R.id.picker_preview_done);
        // The listener starts from the checkbox's current state, and the change listener below
        // keeps it in sync, so the result's original flag matches the box at send time.
        mSendListener = new SendBtnClickListener(mOriginalCheckBox.isChecked());
        mBtnProgressBar = (ProgressBar) view.findViewById(R.id.btn_progress);
        mSendBtn.setOnClickListener(mSendListener);
        mOriginalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSendListener.setIsOriginal(isChecked);
            }
        });

        // Sets up the bottom bar for the first page. Later pages go through onPageSelected.
        initState();
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mFullScreenPager != null) {
                    mFullScreenPager.exit();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the pager and finishes without calling setResult, so the caller receives
        // RESULT_CANCELED instead of a path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFullScreenPager != null) {
                mFullScreenPager.exit();
            }
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initState() {
        // 停止上一页仍在轮询的文件大小订阅
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Until a size is known, the send button stays hidden and mBtnProgressBar is shown in its
        // place.
        mBtnProgressBar.setVisibility(View.VISIBLE);
        mSendBtn.setVisibility(View.GONE);
        // Network URLs hide the original checkbox, the size text and both progress bars, and
        // enable sending at once.
        if (URLUtil.isNetworkUrl(mImgUrl)) {
            mOriginalCheckBox.setVisibility(View.GONE);
            mOriginalFileSizeTv.setVisibility(View.GONE);
            mBtnProgressBar.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mOriginalCheckBox.setVisibility(View.VISIBLE);
            mOriginalFileSizeTv.setVisibility(View.VISIBLE);
            // Every 500 ms on an io thread, the file at the current mImgUrl is measured. Empty
            // results, from a missing or zero-length file, are filtered out, so polling continues.
            // Example: a 0-byte file keeps the poll running, and the first tick after it gains
            // data delivers a formatted size to the main thread.
            mSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .map(new Func1<Long, String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public String call(Long aLong) {
                            return getOriginalImageSize(mImgUrl);
                        }
                    }).filter(new Func1<String, Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Boolean call(String s) {
                            return !TextUtils.isEmpty(s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String s) {
                            mOriginalFileSizeTv.setText(String.format("(%s)", s));
                            mProgressBar.setVisibility(View.GONE);
                            mSendBtn.setVisibility(View.VISIBLE);
                            mBtnProgressBar.setVisibility(View.GONE);
                            // Unsubscribing after the first size makes the update one-shot per
                            // page.
                            mSubscription.unsubscribe();
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            // An error ends the stream after printing the trace, and the bottom
                            // bar stays as initState left it.
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    /**
     * 根据pos的位置编码url地址
     *
     * @param pos pos
     * @return 编码后的地址
     */
    private String encodeUrl(int pos) {
        String url = "";
        GalleryData galleryData = mPicInfoList.get(pos);
        if (galleryData instanceof GalleryImage) {
            GalleryImage galleryImage = (GalleryImage) galleryData;
            if (galleryImage.uri != null) {
                url = galleryImage.uri.toString();
                if (!URLUtil.isNetworkUrl(url)) {
                    url = galleryImage.uri.getPath();
                }
            }
        }else {
            GalleryVideo galleryVideo = (GalleryVideo) galleryData;
            if (galleryVideo.originVideoUri != null) {
                url = galleryVideo.originVideoUri.toString();
                if (!URLUtil.isNetworkUrl(url)) {
                    url = galleryVideo.originVideoUri.getPath();
                }
            }
        }
        return url;
    }

    private GalleryData changeUrl2Info(IPickerData media) {
        // getPath() must be non-null here because addFileSchemaToPath requires a non-null path.
        String mediaPath = addFileSchemaToPath(media.getPath());
        Uri path = Uri.parse(mediaPath);

        GalleryData galleryData;

        if (media.getMediaType() == MediaType.VIDEO) {
            if (URLUtil.isFileUrl(mediaPath)) {
                galleryData = LocalGalleryVideo.newLocalVideo(path);
            }else {
                galleryData = NetGalleryVideo.newVideo(path, path);
            }
        }else {
            galleryData = GalleryImage.newImage(path,path);
        }

        return galleryData;
    }

    /**
     * 根据图片地址生成预览数据。
     *
     * @param imgUrl 原地址。是一个文件路径
     * @return 预览用的图片数据
     *
     * @deprecated use {@link #changeUrl2Info(IPickerData)} 取代
     */
    @Deprecated
    private GalleryImage changeUrl2Info(String imgUrl) {
        Uri path = Uri.parse(addFileSchemaToPath(imgUrl));
        return GalleryImage.newImage(path, path);
    }

    /**
     * 根据imgUrl添加file schema。
     *
     * @param imgUrl 原地址。是一个文件路径
     * @return 添加了schema后的地址。一个合法的uri
     */
    private String addFileSchemaToPath(@NonNull String imgUrl) {
        if (URLUtil.isNetworkUrl(imgUrl) || URLUtil.isFileUrl(imgUrl)) {
            return imgUrl;
        } else {
            return PREFIX_FILE_COLON + imgUrl;
        }
    }

    /**
     * Called on the io thread by the poll. It returns an empty string for a missing or empty file,
     * which the poll's filter treats as not ready. Otherwise Formatter produces a readable size
     * using this activity as the context.
     */
    private String getOriginalImageSize(String imgUrl) {
        String len = "";
        File file = new File(imgUrl);
        if (file.exists() && file.length() > 0) {
            len = Formatter.formatFileSize(this, file.length());
        }
        return len;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The new page's path is computed before initState, which cancels the previous page's poll
        // and starts one for this page.
        mImgUrl = encodeUrl(position);
        initState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Stops any running poll so that it cannot update views after the activity is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /** 以下为start方法，用户可以直接调用 与之前有所不同。需要传入IPickerData */
    public static void startPreview(Activity context, ArrayList<IPickerData> imgUrl, int requestCode) {
        // Opens the preview at the first item.
        startPreview(context, imgUrl, 0, requestCode);
    }

    public static void startPreview(Fragment fragment, ArrayList<IPickerData> imgUrl, int requestCode) {
        startPreview(fragment, imgUrl, 0, requestCode);
    }

    public static void startPreview(Activity context, ArrayList<IPickerData> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // The ArrayList goes in through the Serializable overload, which matches the
        // getSerializableExtra read in getMediaData.
        intent.putExtra(MEDIA_DATA_LIST, imgUrl);
        intent.putExtra(MEDIA_POSITION, position);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startPreview(Fragment fragment, ArrayList<IPickerData> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA_LIST, imgUrl);
        intent.putExtra(MEDIA_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
     * No position is passed, so showGallery reads the default 0 for this single item.
     */
    public static void startPreview(Activity context, IPickerData imgUrl, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(MEDIA_DATA, imgUrl);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startPreview(Fragment fragment, IPickerData imgUrl, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA, imgUrl);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 以下为多张预览的旧版start方法。只是预览 */
    @Deprecated
    public static void start(Activity context, ArrayList<String> imgUrl, int requestCode) {
        // The deprecated start methods use the IMAGE_ keys, which getImageData reads only when no
        // MEDIA_ extras are present.
        start(context, imgUrl, 0, requestCode);
    }

    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imgUrl, int requestCode) {
        start(fragment, imgUrl, 0, requestCode);
    }

    @Deprecated
    public static void start(Activity context, ArrayList<String> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imgUrl);
        intent.putExtra(IMAGE_POSITION, position);
        context.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imgUrl);
        intent.putExtra(IMAGE_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }
    /** 以下是单张预览时候的start方法。只是预览 */
    @Deprecated
    public static void start(Activity context, String imgUrl, int requestCode) {
        // A single path or URL under IMAGE_URL. It is shown as an image whatever its type.
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imgUrl);
        context.startActivityForResult(intent, requestCode);
    }
    @Deprecated
    public static void start(Fragment fragment, String imgUrl, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imgUrl);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends only the page visible at the click, not the whole list. The result holds a one-element
     * path list plus the original flag.
     */
    private class SendBtnClickListener implements View.OnClickListener {

        private boolean isOriginal;                               //是否勾选了原图

        public void setIsOriginal(boolean isOriginal) {
            this.isOriginal = isOriginal;
        }

        SendBtnClickListener(boolean isOriginal) {
            this.isOriginal = isOriginal;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            ArrayList<String> pathList = new ArrayList<>();
            // For a network page this is the full URL, and for a local page the plain file path.
            pathList.add(mImgUrl);
            PhotoPickerResult result = new PhotoPickerResult(pathList, isOriginal);
            // Stored under the SELECTED_PHOTOS_V2 key together with RESULT_OK, and the pager is
            // exited before the activity finishes.
            intent.putExtra("SELECTED_PHOTOS_V2", result);
            setResult(RESULT_OK, intent);
            if (mFullScreenPager != null) {
                mFullScreenPager.exit();
            }
            finish();
        }
    }


}
