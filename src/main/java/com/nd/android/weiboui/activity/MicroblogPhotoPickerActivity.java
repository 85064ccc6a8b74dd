/*
 * Hosts a photo picker fragment so the user can choose images and videos for a microblog post,
 * then hands the choice back to the caller or to a privilege publish page. The static start()
 * first requests storage permission, then packs the picker config, layout beans, pre-crop bean
 * list, video paths and temp file path into extras, which setupViews reads back under the same
 * keys. The fragment reports each selection change through onSelectChange, which redraws the done
 * and privilege buttons from the total count and the image-only count. The done button returns
 * image paths, video paths and a rebuilt bean list as the result. The privilege button opens the
 * publish page and registers this activity with PrivilegePictureManger, whose static hint flags
 * are also shared here.
 */
package com.nd.android.weiboui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.bean.multipicture.MultiPicBean;
import com.nd.android.weiboui.bean.multipicture.MultiPicBeanList;
import com.nd.android.weiboui.bean.multipicture.PicLayoutDetailConfigBean;
import com.nd.android.weiboui.business.PrivilegePictureManger;
import com.nd.android.weiboui.utils.common.HintUtil;
import com.nd.android.weiboui.utils.weibo.LogUtil;
import com.nd.android.weiboui.widget.BaseClickListener;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.subscriptions.CompositeSubscription;

import utils.EventAspect;

/**
 * 微博图片选择Activity
 */
public class MicroblogPhotoPickerActivity extends WeiboBaseActivity implements IPhotoPickerCallback {

    /**
     * On recreation this is looked up by the tag "microblog_pickFragment" rather than built again,
     * so the fragment keeps its selection.
     */
    private PhotoPickerFragment pickerFragment; // 选择图片 Fragment
    private View doneButtonLayout; // 完成按钮 Layout
    private Button doneButton; // 完成按钮
    private Button privilegeButton; // 特权按钮
    private PickerConfig pickerConfig; // 图片选择器配置信息
    private LayoutBean layoutBean; // 原始图片排列信息
    private PicLayoutDetailConfigBean picLayoutDetailConfig; // 九宫格排列信息
    private MultiPicBeanList multiPicBeanList; // 图片剪切之前的信息集合
    /**
     * Taken from pickerConfig when present, otherwise from the MAX_COUNT extra with a default of
     * 9; it is also passed on to the privilege publish page.
     */
    private int maxCount; // 最大选择个数
    private int selectedCount; // 选中项个数
    /**
     * Number of images preselected at launch, i.e. all preselected items minus the video paths
     * passed in; goToPrivilegePublish compares it with the current image count to decide whether
     * the old layout still fits.
     */
    private int initialSelectCount; // 默认已选中图片数目
    private String multiTempPicFilePath; // 多图临时存储文件地址
    /**
     * Unsubscribed in onDestroy after the base class has finished its own teardown.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    // 事件出发监听器
    private BaseClickListener clickListener = new BaseClickListener() {
        {
            // 永不执行，仅引用 Hack 类
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onViewClick(View v) {

            // Only the privilege button has this id, so any other view wired to this listener,
            // such as the done button, ends the picker with a result.
            if (v.getId() == R.id.picker_picture_layout) {
                goToPrivilegePublish();
            } else {
                returnSelectedPhotos();
            }
        }
    };

    public MicroblogPhotoPickerActivity() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 初始化资源 */
    private void setupViews(Bundle savedInstanceState) {
        // 完成按钮
        doneButtonLayout = getLayoutInflater().inflate(R.layout.weibo_picker_view_done_button, null, false);
        doneButton = (Button) doneButtonLayout.findViewById(R.id.picker_done);
        privilegeButton = (Button) doneButtonLayout.findViewById(R.id.picker_picture_layout);
        doneButton.setOnClickListener(clickListener);
        privilegeButton.setOnClickListener(clickListener);
        // Single line with an end ellipsis keeps a long count label from wrapping inside the
        // button layout.
        doneButton.setSingleLine();
        doneButton.setEllipsize(TextUtils.TruncateAt.END);

        // 图片选择配置信息
        pickerConfig = (PickerConfig) getIntent().getSerializableExtra("CONFIG");
        // Counts every preselected item, videos included; the video share is subtracted further
        // down.
        selectedCount = pickerConfig.getSelectImages().size();

        layoutBean = (LayoutBean) getIntent().getSerializableExtra("LAYOUT_BEAN"); // 原始图片排列信息
        picLayoutDetailConfig = (PicLayoutDetailConfigBean) getIntent().getSerializableExtra(
                "LAYOUT_CONFIG"); // 九宫格排列信息
        multiPicBeanList = (MultiPicBeanList) getIntent().getSerializableExtra(
                "ORIGIN_PICTURE_PATH_BEAN_LIST"); // 图片剪切之前的信息集合
        multiTempPicFilePath = getIntent().getStringExtra("MULTI_TEMP_PIC_FILE_PATH"); // 多图临时存储文件地址
        // When no config was passed, the limit comes from extras; the same extras then build a
        // config below for a fresh start.
        if (pickerConfig != null) {
            maxCount = pickerConfig.getMaxCount();
        } else {
            maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        }

        // 加入视频考虑
        ArrayList<String> vidoePaths = (ArrayList<String>) getIntent().getSerializableExtra(
                "param_video_temp_path_bean"); // 视频路径集合
        // Example: 5 preselected items with 2 video paths gives 5 - 2 = 3 preselected images.
        initialSelectCount = selectedCount - vidoePaths.size();

        // Seeds the buttons before the fragment reports any change, using the total count and the
        // image count.
        updateDoneButton(selectedCount, initialSelectCount);
        // After a restore the fragment manager has already recreated the fragment, so it is
        // fetched by tag and its state survives.
        if (savedInstanceState != null) {
            pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("microblog_pickFragment");
        } else {
            if (pickerConfig == null) {
                // Camera and video default to shown and original-size to off when these extras are
                // absent.
                boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
                boolean isShowVideo = getIntent().getBooleanExtra("SHOW_VIDEO", true);
                boolean needOriginal = getIntent().getBooleanExtra("IS_ORIGINAL", false);

                pickerConfig = new PickerConfig.Builder()
                        .setShowCamera(showCamera)
                        .setVideo(isShowVideo)
                        .setNeedOriginal(needOriginal)
                        .setMaxCount(maxCount)
                        .build();
            }

            pickerFragment = (PhotoPickerFragment) PhotoPickerFragment.newInstance(pickerConfig);
        }
        // The tag given here is the one the restore branch searches for, so both must stay the
        // same.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.picker_fragment_container, pickerFragment, "microblog_pickFragment")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment gets results for requests started through this activity.
        pickerFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回数据
     */
    public void returnResult(Intent intent) {
        setResult(RESULT_OK, intent);
        PrivilegePictureManger.INSTANCE.setPhotoPickerActivityReference(null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断当前用户是否是特权用户，提示
        if (PrivilegePictureManger.isPrivilegeMultiPicEnable() && PrivilegePictureManger.SHOW_USER_PRIVILEGE_PERMISSION_HINT) {
            PrivilegePictureManger.SHOW_USER_PRIVILEGE_PERMISSION_HINT = false;
            HintUtil.show(this, getString(R.string.weibo_pic_privilege_you_have_permission));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it obeys the same directory check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(@NonNull final Activity activity, final int requestCode, @NonNull final PickerConfig config,
                             final LayoutBean layoutBean, final PicLayoutDetailConfigBean picLayoutDetailConfigBean, final MultiPicBeanList multiPicBeanList,
                             final String multiTempImageFilePath, final ArrayList<String> videoPaths) {

        // The activity is started only if WRITE_EXTERNAL_STORAGE is granted; on refusal nothing is
        // started and the caller receives no result.
        PermissionUtil.request(activity, new OnPermissionResultListener() {
            {
                // 永不执行，仅引用 Hack 类
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Activity activity) {
                Intent intent = new Intent(activity, MicroblogPhotoPickerActivity.class);
                // These extra keys must match the ones read in setupViews.
                intent.putExtra("CONFIG", config);
                intent.putExtra("LAYOUT_BEAN", layoutBean); // 图片排列信息
                intent.putExtra("LAYOUT_CONFIG", picLayoutDetailConfigBean); // 九宫格排列配置信息
                intent.putExtra("ORIGIN_PICTURE_PATH_BEAN_LIST", multiPicBeanList); // 图片剪切之前的信息集合
                intent.putExtra("param_video_temp_path_bean", videoPaths); // 视频路径集合
                intent.putExtra("MULTI_TEMP_PIC_FILE_PATH", multiTempImageFilePath); // 多图临时存储文件地址
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailure(Activity activity) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onBackPressed() {
        // The picker closes with RESULT_CANCELED only when the fragment says its directory list is
        // gone; otherwise this method does nothing and the base back handling is never called.
        if (pickerFragment.isDirectoryGone()) {
            this.setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public void onSelectChange(int count) {
        // 仅仅统计图片的数量
        List<IPickerData> imgs = PhotoPickerManger.selectPickerDataList(pickerFragment.getSelectPhotoList(), MediaType.IMAGE);
        int imgCount = imgs.size();

        updateDoneButton(count, imgCount);
    }

    private void updateDoneButton(int count, int imgCount) {
        // 判断当前用户是否是特权用户，提示
        if (PrivilegePictureManger.isPrivilegeMultiPicEnable() && PrivilegePictureManger.SHOW_USER_PRIVILEGE_TEMPLATE_HINT && imgCount > 0) {
            PrivilegePictureManger.SHOW_USER_PRIVILEGE_TEMPLATE_HINT = false;
            HintUtil.show(this, String.format(Locale.US, getString(R.string.weibo_pic_privilege_use_template_hint), imgCount));
        }
        // Background and compound drawables are reset on every call so each redraw starts from the
        // same state.
        doneButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.general_button_complete_bg_selector));
        doneButton.setCompoundDrawables(null, null, null, null);
        if (PrivilegePictureManger.isPrivilegeMultiPicEnable()) {
            // Privilege users see the privilege limit from PrivilegePictureManger instead of the
            // config limit, and the privilege button is shown and refreshed with the image count.
            doneButton.setText(getResources().getString(R.string.weibo_picker_done_with_count, count, PrivilegePictureManger.MAX_PRIVILEGE_PIC_NUM));
            privilegeButton.setVisibility(View.VISIBLE);
            updatePrivilegeButton(imgCount);
        } else {
            privilegeButton.setVisibility(View.GONE);
            doneButton.setText(getResources().getString(R.string.weibo_picker_done_with_count, count, pickerConfig.getMaxCount()));
        }

        // With nothing selected the button is disabled and drawn in the inactive colour.
        doneButton.setEnabled(count > 0);

        doneButton.setTextColor(getResources().getColor(count > 0 ? R.color.weibo_pic_layout_choose_confirm_button
                : R.color.weibo_pic_layout_choose_confirm_button_un));
        doneButton.invalidate();
    }

    private void updatePrivilegeButton(int count) {
        // The button is enabled only when at least one image is selected, and its icon switches to
        // the matching enabled or disabled drawable.
        privilegeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.weibo_privilege_pick_button_layout));
        privilegeButton.setCompoundDrawablePadding(3);
        Drawable drawable = getResources().getDrawable(
                count > 0 ? R.drawable.social_imagetemplate_icon_privilege : R.drawable.social_imagetemplate_icon_privilege_dis);
        // setCompoundDrawables draws using the drawable's own bounds, so bounds must be set or the
        // icon would not appear at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界

        privilegeButton.setCompoundDrawables(drawable, null, null, null);

        privilegeButton.setEnabled(count > 0);
        privilegeButton.setTextColor(getResources().getColor(count > 0 ? R.color.weibo_pic_layout_choose_confirm_button
                : R.color.weibo_pic_layout_choose_confirm_button_un));
    }

    @Override
    public View getCompleteButtonView() {
        return doneButtonLayout;
    }

    /** 返回选中的图片 */
    private void returnSelectedPhotos() {
        boolean isOriginal = pickerFragment.getOriginal();
        // Only image items become result paths; videos are collected separately below.
        List<IPickerData> selectedImgs = PhotoPickerManger.selectPickerDataList(pickerFragment.getSelectPhotoList(), MediaType.IMAGE);
        ArrayList<String> paths = new ArrayList<>();
        for (IPickerData photo : selectedImgs) {
            paths.add(photo.getPath());
        }
        PhotoPickerResult photoPickerResult = new PhotoPickerResult(paths, isOriginal);

        // 生成新的图片list,加入视频考虑
        updateMultiPicBeans(paths);

        // 加入视频考虑
        List<IPickerData> selectedVideos = PhotoPickerManger.selectPickerDataList(pickerFragment.getSelectPhotoList(),
                MediaType.VIDEO);
        ArrayList<String> videoPaths = new ArrayList<>();
        for (IPickerData photo : selectedVideos) {
            videoPaths.add(photo.getPath());
        }

        Intent intent = new Intent();

        // Both fields are cleared before being put, so the caller receives null for the two layout
        // extras on a normal finish.
        layoutBean = null;
        picLayoutDetailConfig = null;

        intent.putExtra("SELECTED_PHOTOS_V2", photoPickerResult); // 已选中图片地址
        intent.putExtra("param_multi_pic_layout_bean", layoutBean); // 图片排列信息
        intent.putExtra("param_multi_pic_layout_detail", picLayoutDetailConfig); // 九宫格排列配置信息
        intent.putExtra("param_orgi_temp_path_bean", multiPicBeanList); // 图片剪切之前的信息集合
        intent.putExtra("param_video_temp_path_bean", videoPaths); // 视频路径集合
        intent.putExtra("param_original", pickerFragment.getOriginal()); // 是否选中原图
        this.setResult(RESULT_OK, intent);

        // The fragment's onDestroy is called directly before finishing the activity.
        pickerFragment.onDestroy();
        finish();
    }

    /**
     * 跳转到特权发布界面
     */
    public void goToPrivilegePublish() {
        // 获取已经选中的照片
        List<IPickerData> selectedImgs = PhotoPickerManger.selectPickerDataList(pickerFragment.getSelectPhotoList(), MediaType.IMAGE);
        // Only the count is compared: going from 3 preselected images to 4 drops the layout and
        // keeps just the colour of the grid config, while the same count with different images
        // keeps both.
        if (initialSelectCount != selectedImgs.size()) {
            layoutBean = null;
            // A null grid config stays null; otherwise it is replaced by one built from the old
            // colour alone.
            if (picLayoutDetailConfig != null) {
                picLayoutDetailConfig = new PicLayoutDetailConfigBean(picLayoutDetailConfig.getColor());
            }
        }
        final ArrayList<String> paths = new ArrayList<>();
        for (IPickerData photo : selectedImgs) {
            paths.add(photo.getPath());
        }
        // 加入视频考虑
        List<IPickerData> selectedVideos = PhotoPickerManger.selectPickerDataList(pickerFragment.getSelectPhotoList(),
                MediaType.VIDEO);
        ArrayList<String> videoPaths = new ArrayList<>();
        for (IPickerData photo : selectedVideos) {
            videoPaths.add(photo.getPath());
        }

        // 生成新的图片list,加入视频考虑
        updateMultiPicBeans(paths);

        LogUtil.log("MicroblogPhotoPickerActivity", "Go to privilege pic publish page, the selected photo size is: " + paths.size());
        Intent intent = new Intent(this, MicroblogPicPrivilegePublishActivity.class);
        intent.putExtra("param_orgi_temp_path_bean", multiPicBeanList); // 图片剪切之前的信息集合
        intent.putExtra("param_video_temp_path_bean", videoPaths); // 视频路径集合
        intent.putExtra("MAX_COUNT", maxCount);
        intent.putExtra("param_multi_pic_layout_bean", layoutBean); // 图片排列信息
        intent.putExtra("param_multi_pic_layout_detail", picLayoutDetailConfig); // 九宫格排列配置信息
        intent.putExtra("param_multi_temp_pic_file_path", multiTempPicFilePath); // 多图临时存储文件地址
        intent.putExtra("param_original", pickerFragment.getOriginal()); // 是否选中原图
        // Stored in the shared manager so the picker can be reached later; returnResult clears it
        // again.
        PrivilegePictureManger.INSTANCE.setPhotoPickerActivityReference(this);
        // Started without a result request, so this picker stays open underneath.
        startActivity(intent);
    }

    /**
     * Rebuilds the bean list in the order of paths, reusing any bean whose origin path matches and
     * making a new bean with the path as both values otherwise; example: beans [a, b] and paths
     * [b, c] give [bean b, new (c, c)]. If multiPicBeanList is null, the built list is thrown
     * away.
     */
    private void updateMultiPicBeans(ArrayList<String> paths) {
        List<MultiPicBean> list = new ArrayList<>();
        if ((multiPicBeanList == null) || (multiPicBeanList.getMultiPicBeans() == null || multiPicBeanList.getMultiPicBeans().size() <= 0)) {
            for (String path : paths) {
                MultiPicBean multiPicBean = new MultiPicBean(path, path);
                list.add(multiPicBean);
            }
        } else {
            boolean isSame = false;
            for (String path : paths) {
                // Reset for each path so a match on an earlier path does not block a new bean for
                // this one.
                isSame = false;
                for (MultiPicBean multiPicBean : multiPicBeanList.getMultiPicBeans()) {
                    if (path.equals(multiPicBean.getOriginPath())) {
                        list.add(multiPicBean);
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    MultiPicBean multiPicBean = new MultiPicBean(path, path);
                    list.add(multiPicBean);
                }
            }
        }
        if (multiPicBeanList != null) {
            multiPicBeanList.setMultiPicBeans(list);
        }
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // An empty title leaves the toolbar showing only the up arrow.
        actionBar.setTitle("");// 将标题置为空
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any subscriptions held in the composite once the activity is gone.
        subscriptions.unsubscribe();
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化图片加载器
        Utils.initLoader(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_photo_picker);

        setupViews(savedInstanceState);

        // Logs the page view only after setupViews has built the views and the picker fragment.
        EventAspect.statisticsEvent(this, "social_weibo_page_microblog_photo_picker", null);
    }
}
