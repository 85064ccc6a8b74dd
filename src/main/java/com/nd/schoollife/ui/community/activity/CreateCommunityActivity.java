/*
 * Collects a forum section's name, intro, avatar image, up to five description tags and one
 * category, then submits them to create the section. Startup sets the layout and a default avatar,
 * builds helpers, wires listeners and starts two CommunityTask loads, one for a page of tags and
 * one for the category tree. Each load reports back through a callback. The commit button runs
 * local validation and then a censor check, and submitCommunity runs only on a pass or after
 * replacements are made. selectedTags and availableTags are shared by the tag grids and their
 * adapters, tagPage and tagTotal drive tag paging, and avatarHelper holds the chosen image across
 * activity results and instance-state saves.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.common.android.utils.CensorUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.image.ImageBlurUtil;
import com.nd.schoollife.common.image.ImageDisplayOptions;
import com.nd.schoollife.common.image.LogUtil2;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.common.util.NetworkToast;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.AvatarHelper;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunitySignAdapter;
import com.nd.schoollife.ui.community.adapter.ForumCategoryAdapter;
import com.nd.schoollife.ui.community.adapter.SelectedSignAdapter;
import com.nd.schoollife.ui.community.adapter.TagDataStore;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;
import com.nd.schoollife.ui.team.view.ExtCheckButton;
import com.nd.schoollife.ui.team.view.PopMenuActivity;
import com.product.android.ui.dialog.CensorReplaceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能：创建版块
 */
public class CreateCommunityActivity extends BaseSchoollifeActivity implements GestureDetector.OnGestureListener {
    /**
     * Used as the log tag and passed to isCurrentActivity, so failure alerts from async callbacks
     * appear only when that check matches this screen.
     */
    public static final String TAG = CreateCommunityActivity.class.getSimpleName();

    /**
     * Fed every touch on the ScrollView; of its callbacks only onScroll acts, hiding the soft
     * keyboard while the form is scrolled.
     */
    private GestureDetector gestureDetector;//监听ScrollView滑动
    private InputMethodManager inputMethodManager;

    private ForumCategoryAdapter categoryAdapter;//板块分类
    private ExpandableListView categoryListView;

    /**
     * Tags the user picked; their names are joined into the submit parameters, and this store
     * persists while availableTags is swapped page by page.
     */
    private TagDataStore selectedTags = null;//用户选择的标签信息
    /**
     * Holds only the most recently fetched page of tags; cleared and refilled on each successful
     * fetch, and indexed by grid position when a tag is tapped.
     */
    private TagDataStore availableTags = null;//可供用户选择的标签信息
    ButtonClickListener buttonClickListener = null;//button点击监听
    TextContextMenuListener textMenuListener = null;//文本菜单监听

    /**
     * Created with savedInstanceState so a picked or captured image can survive recreation; its
     * image file becomes the avatar path at submit time.
     */
    private AvatarHelper avatarHelper = null;//获取头像
    /**
     * Group positions currently expanded in the category list; the toggle listener flips set
     * membership and expand or collapse together, so the set must keep mirroring the list.
     */
    private Set<Integer> expandedGroups = new HashSet<Integer>();//二级列框组是否打开的集合

    /**
     * Index of the next tag page to request; incremented right after each request is started.
     */
    private int tagPage = 0;//获取标签列表的页数
    /**
     * Total tag count reported by the last successful page, compared with tagPage * 12 to decide
     * whether paging wraps back to page 0.
     */
    private int tagTotal = 0;//获取标签的总数量

    /**
     * Updated when the header hook runs and on commit or next-tags clicks.
     */
    private long lastClickTime = 0; //上次点击时间

    /**
     * Returns null instead of a header view; its only other effect is recording the current time.
     */
    @Override
    protected View createHeaderView(Context context) {
        lastClickTime = System.currentTimeMillis();
        return null;
    }

    /**
     * Hides the keyboard, using the ScrollView's window token, before finishing so it does not
     * linger after the screen closes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.sv_create_community).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
        return true;
    }

    /**
     * Records a statistics event, installs the toolbar as action bar with an up arrow, and shows
     * the bundled header drawable as the avatar so both image views have content before the user
     * picks one; the cast assumes that drawable is a bitmap.
     */
    @Override
    protected void initContentView() {
        StatisticsManager.getInstance().recordEvent(this, "social_forum_action_click_create_section");//统计
        setContentView(R.layout.forum_activity_create_community);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_create_community);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(R.drawable.forum_ic_community_header);//设置默认头像
        setAvatarImage(bmp.getBitmap());
    }

    /**
     * initViews hands buttonClickListener to the buttons, and the ScrollView touch listener calls
     * gestureDetector, so these fields must be set before those run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        buttonClickListener = new ButtonClickListener();
        textMenuListener = new TextContextMenuListener();

        selectedTags = new TagDataStore();
        availableTags = new TagDataStore();

        avatarHelper = new AvatarHelper(this, savedInstanceState);//获取图片
        // This activity is the detector's listener, which routes scroll gestures to onScroll
        // below.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    protected void initViews() {
        // 为button设置事件监听
        ((Button) this.findViewById(R.id.btn_create_community_next_community_signs)).setOnClickListener(buttonClickListener);
        ((Button) this.findViewById(R.id.btn_create_community_commit)).setOnClickListener(buttonClickListener);
        ((Button) this.findViewById(R.id.btn_create_community_community_img)).setOnClickListener(buttonClickListener);

        // 设置ScrollView的滑动事件监听
        ((ScrollView) findViewById(R.id.sv_create_community))
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The detector callbacks return false, so this usually returns false and
                        // the ScrollView still handles the touch and scrolls normally.
                        return gestureDetector.onTouchEvent(event);
                    }
                });

        ExEditText eetCommunityName = (ExEditText) this.findViewById(R.id.et_create_community_community_name);//版块名称
        // The 30 and 140 limits match the limits that validateAndCheckCensor enforces again at
        // submit time.
        eetCommunityName.addTextChangedListener(new CommonAlertUtil.TextLengthWatcher(this, 30, eetCommunityName));
        ExEditText eetCommunityIntro = (ExEditText) this.findViewById(R.id.ev_create_community_community_intro);//版块编辑
        eetCommunityIntro.addTextChangedListener(new CommonAlertUtil.TextLengthWatcher(this, 140, eetCommunityIntro));

        //已选版块描述标签的GridView
        GridView gvSelSign = (GridView) this.findViewById(R.id.gv_create_community_sel_signs);
        // 设置监听该GridView的长按事件
        gvSelSign.setOnItemLongClickListener(new SelectedSignItemLongClickListener());
        // Both a plain tap and a long press on a selected tag open the same delete confirmation.
        gvSelSign.setOnItemClickListener(new SelectedSignItemClickListener());
        // 用于显示可供选择的版块标签的GridView
        GridView gvCommunitySign = (GridView) this.findViewById(R.id.gv_create_community_community_signs);
        // 为GridView添加事件监听器
        gvCommunitySign.setOnItemClickListener(new CommunitySignItemClickListener());
        categoryListView = (ExpandableListView) this.findViewById(R.id.elv_community_type_group);//显示分类信息的ExpandableListView

        // Both loads start here; they are independent tasks, so either may finish first.
        reloadSignTags();//载入版块标签
        loadCategories();//载入版块分类
    }

    // 载入版块标签的方法
    public void reloadSignTags() {
        fetchSignTagPage();
    }

    // 分页获取版块标签，到末页后从第一页重新开始
    private void fetchSignTagPage() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onProgress(Object... params) {}

            @Override
            public void onStart() {
                // 显示进度条
                ((ProgressBar) findViewById(R.id.pb_create_community_load_community_signs)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group)).setVisibility(View.GONE);
            }

            @Override
            public void onResult(Object object) {
                boolean isSuccess = false;
                if (object != null && object instanceof ForumTagList) {
                    ForumTagList tags = (ForumTagList) object;
                    List<ForumTagInfo> tagInfos = tags.getItems();
                    //得到标签信息总数
                    tagTotal = tags.getCount();
                    // The page replaces the previous one instead of appending, while selectedTags
                    // is kept, so selections persist across pages.
                    availableTags.clear();
                    availableTags.addAll(tagInfos);
                    // 隐藏进度条mProgessBar
                    ProgressBar pbLoadingSign = (ProgressBar) CreateCommunityActivity.this.findViewById(R.id.pb_create_community_load_community_signs);
                    pbLoadingSign.setVisibility(View.GONE);

                    GridView gvSignGroup = (GridView) findViewById(R.id.gv_create_community_community_signs);
                    // A fresh adapter is built on every page and given both stores.
                    gvSignGroup.setAdapter(new CommunitySignAdapter(CreateCommunityActivity.this, selectedTags, availableTags));
                    ((LinearLayout) CreateCommunityActivity.this.findViewById(R.id.ll_create_community_sign_signs_group)).setVisibility(View.VISIBLE);
                    isSuccess = true;
                }else {
                    ProgressBar pbLoadingSign = (ProgressBar) CreateCommunityActivity.this.findViewById(R.id.pb_create_community_load_community_signs);
                    // 隐藏进度条
                    pbLoadingSign.setVisibility(View.GONE);
                    // Errors are shown only if this screen is still the current one, since the
                    // result may arrive after the user has left.
                    if (ImageDisplayOptions.getInstance().isCurrentActivity(TAG)) {
                        // 显示提示信息
                        CommonAlertUtil.showError(context, object, context.getString(R.string.forum_community_get_sign_failed));
                    }
                }
                LogUtil2.info(TAG, "创建版块 获取版块标签 isSuccess=" + isSuccess);
            }
        };
        // Parameters are the page index and the page size, both as strings.
        CommunityTask task = new CommunityTask(this, 4098, CallStyle.CALL_STYLE_LOADMORE, callback);
        // 如果当前加载到的页数乘以12（标签列表每页12项数据）小于标签总数
        if (tagPage * 12 < tagTotal) {
            task.execute(new String[]{tagPage + "", "12"});
            tagPage++;
        } else {
            tagPage = 0;
            task.execute(new String[]{tagPage + "", "12"});
            tagPage++;
        }
    }

    /**
     * Fetches the category tree in one request with a single empty-string parameter; the list
     * stays hidden until a ForumCategoryList arrives.
     */
    private void loadCategories() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object object) {
                boolean isSuccess = false;
                if (object != null && object instanceof ForumCategoryList ) {
                    ForumCategoryList typeResult = (ForumCategoryList) object;
                    // 隐藏进度条mProgessBar
                    ProgressBar pbLoadingType = (ProgressBar) CreateCommunityActivity.this.findViewById(R.id.pb_create_community_load_community_type);
                    pbLoadingType.setVisibility(View.GONE);

                    // The adapter tracks the checked category in selectedHolder, which
                    // submitCommunity reads to get the category id.
                    categoryAdapter = new ForumCategoryAdapter(CreateCommunityActivity.this, typeResult);
                    categoryListView.setAdapter(categoryAdapter);
                    categoryListView.setVisibility(View.VISIBLE);

                    categoryAdapter.setGroupToggleListener(new ForumCategoryAdapter.GroupToggleListener() {
                        @Override
                        public void onGroupToggle(int groupPosition) {
                            // Toggling is done by hand instead of relying on the list's default
                            // behaviour, keeping expandedGroups in step with what is shown.
                            if (expandedGroups.contains(groupPosition)) {
                                categoryListView.collapseGroup(groupPosition);
                                expandedGroups.remove(groupPosition);
                            } else {
                                categoryListView.expandGroup(groupPosition);
                                expandedGroups.add(groupPosition);
                            }
                        }
                    });
                    isSuccess = true;
                }else {
                    ProgressBar pbLoadingSign = (ProgressBar) CreateCommunityActivity.this.findViewById(R.id.pb_create_community_load_community_type);
                    // 隐藏进度条
                    pbLoadingSign.setVisibility(View.GONE);
                    if (ImageDisplayOptions.getInstance().isCurrentActivity(TAG)) {
                        // 显示提示信息
                        CommonAlertUtil.showError(context, object, context.getString(R.string.forum_community_get_category_failed));
                    }
                }
                LogUtil2.info(TAG, "创建版块 获取版块分类 isSuccess=" + isSuccess);
            }

            @Override
            public void onProgress(Object... params) {}

            @Override
            public void onStart() {
                // 显示进度条
                ((ProgressBar) findViewById(R.id.pb_create_community_load_community_type)).setVisibility(View.VISIBLE);
                // The list is hidden during loading and shown again only on success; on failure it
                // stays hidden.
                categoryListView.setVisibility(View.GONE);
            }
        };

        CommunityTask task = new CommunityTask(this, 4101, CallStyle.CALL_STYLE_LOADMORE, callback);
        task.execute(new String[]{""});
    }

    /**
     * 设置头像
     * @param bmp 头像
     */
    private void setAvatarImage(Bitmap bmp){
        // The blurred copy (radius 10) fills the background image while the sharp bitmap goes in
        // the circular avatar; if blurring throws, neither view is updated and the stack trace is
        // printed.
        ImageView ivAvatarImg = (ImageView) findViewById(R.id.iv_create_community_community_img);
        CircleImageView civAvatar = (CircleImageView)findViewById(R.id.civ_community_avatar);
        try {
            Bitmap bmpBlur = ImageBlurUtil.blur(bmp, 10);
            ivAvatarImg.setImageBitmap(bmpBlur);
            civAvatar.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载弹出式菜单
     */
    private void showAvatarChooser() {
        // viewIds and results are parallel: camera returns 1, photos returns 2, and cancel or a
        // tap on the menu background returns 0; that value comes back as resultCode for request
        // code 1.
        int[] viewIds = new int[] {R.id.btn_chage_img_from_camera, R.id.btn_chage_img_from_photos, R.id.btn_chage_img_cancel, R.id.rl_chage_usr_img_popmenu};//从相机， 从相册， 取消， 布局
        int[] results = new int[] {1, 2, 0, 0};

        Intent intent = PopMenuActivity.getPopMenuIntent(this, R.layout.forum_popmenu_change_usrimg, viewIds, results, viewIds.length);

        // Request code 1 routes the menu's answer to the first branch of onActivityResult.
        startActivityForResult(intent, 1);
    }


    private void openPhotoPicker(){
        // Limits selection to one still image with the camera option shown; request code 101
        // routes the result to the picker branch of onActivityResult.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();
        PhotoPickerActivity.startWithConfig(this, 101, config);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Menu result: 1 opens the camera through avatarHelper, 2 opens the photo picker, and 0
        // (cancel or background) does nothing.
        if(requestCode == 1){
            switch(resultCode){
                case 1://照相  启动相机准备指定意图
                    avatarHelper.openCamera();
                    break;
                case 2://相册 在系统中打开此图片
                    openPhotoPicker();
                    break;
            }
        }else if (requestCode == 101){
            // A back-out from the picker gives no data, so nothing changes and super is not
            // reached on this path.
            if (data == null){
                return;
            }

            PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            // Only the first path is handled, since the loop breaks after one pass either way.
            ArrayList<String> imageList = selectedImageResult.getPathList();

            if(imageList != null) {
                for(String path : imageList) {
                    File file = new File(path);
                    // A GIF larger than 5 * 1024 * 1024 = 5,242,880 bytes is rejected with a
                    // toast; any other file is handed to avatarHelper as a file Uri.
                    if (ContentLengthUtil.isGif(path) && file.length() > 5 * 1024 * 1024) {
                        ToastHelper.showToast(this, R.string.forum_gif_file_exceed_limit);
                        break;
                    } else {
                        avatarHelper.setImageUri(Uri.fromFile(file));
                    }
                    break;

                }
            }
        }else {
            // Other request codes belong to avatarHelper; a non-null bitmap from it replaces both
            // avatar views.
            Bitmap bmp = avatarHelper.onActivityResult(requestCode, resultCode, data);
            if (bmp != null) {
                setAvatarImage(bmp);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    // 刷新已选标签GridView的方法
    private void refreshSelectedSignGrid() {
        GridView gvSelItem = (GridView) findViewById(R.id.gv_create_community_sel_signs);
        // Rebuilt with a new adapter on every change; the false flag is passed straight to
        // SelectedSignAdapter.
        gvSelItem.setAdapter(new SelectedSignAdapter(this, selectedTags, false));// 为GridView设置数据源
    }

    // 用户取消选择某选项时动作的方法
    private void unselectCommunitySign(String item) {
        // 获取原始列表中该选项的索引
        int find = availableTags.indexOf(item);
        if (find >= 0) {
            // gv_create_community_community_signs是用于选择所有选项的GridView
            GridView gvCommunityItem = (GridView) this.findViewById(R.id.gv_create_community_community_signs);
            // 将对应的复选框取消
            ((ExtCheckButton) gvCommunityItem.getChildAt(find)).setCheck(false);
        }
    }

    // 判断输入内容并创建版块
    private void validateAndCheckCensor() {
        // With no network only an error toast is shown and none of the field checks run.
        if (!NetworkToast.isNetworkAvailable(this)) {
            ToastHelper.showError(this, getString(R.string.forum_network_error));
        }else {
            boolean isNameRight = true;
            boolean isIntroRight = true;
            // 判断输入的版块名称和内容是否合法
            ExEditText etCommunityName = (ExEditText) this.findViewById(R.id.et_create_community_community_name);
            // 获取名称长度
            float[] result = ContentLengthUtil.getContentLength(etCommunityName.getText().toString(), false, 30);
            if (result[0] > 30f) {//超过最大字符数，限制输入
                etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
                ToastHelper.showWarning(this, getString(R.string.forum_community_name_length_must_less_30));
                isNameRight = false;
            }

            if(!etCommunityName.getText().toString().matches("[a-zA-Z0-9_\u4e00-\u9fa5]*")){//只允许数字、字母和汉字及下划线
                etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
                ToastHelper.showWarning(this, getString(R.string.forum_create_community_wrong_name_tip));
                isNameRight = false;
            }

            // All three name checks run, so several warnings may appear and each one marks the
            // field red.
            if(etCommunityName.getText().toString().trim().length() == 0){
                etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
                ToastHelper.showWarning(this, getString(R.string.forum_community_name_length_must_bigger_0));
                isNameRight = false;
            }

            // The white background comes back only when every name check passed, clearing an
            // earlier error mark.
            if(isNameRight){
                etCommunityName.setBackgroundColor(Color.WHITE);
            }

            ExEditText etCommunityIntro = (ExEditText) this.findViewById(R.id.ev_create_community_community_intro);
            result = ContentLengthUtil.getContentLength(etCommunityIntro.getText().toString(), false, 140);
            if (result[0] > 140f) {//超过最大字符数，限制输入
                etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
                ToastHelper.showWarning(this, getString(R.string.forum_community_intro_length_must_less_140));
                isIntroRight = false;
            }
            if(isIntroRight){
                etCommunityIntro.setBackgroundColor(Color.WHITE);
            }

            // Local failures stop here, so the remote censor check runs only on input that already
            // passed.
            if (!isNameRight || !isIntroRight){
                return;
            }

            // Cursor positions are captured before the async check so markCensor can use them
            // after the callback arrives.
            final int tileSelection = etCommunityName.getSelectionEnd();
            final int selection = etCommunityIntro.getSelectionEnd();

            String[] oriTexts = new String[]{etCommunityName.getText().toString(),etCommunityIntro.getText().toString()};
            final ExEditText finalTargeEt1 = etCommunityName;
            final ExEditText finalTargeEt2 = etCommunityIntro;
            // Texts are sent in the order name, intro; the index groups in each callback follow
            // that order.
            CensorUtil.checkCensor(this, null,oriTexts,"FORUM",false, new CensorUtil.CensorCallback() {
                @Override
                public void onCensorError() {
                    //如果请求接口失败不执行标红操作
                    ToastHelper.showToast(context, R.string.forum_censor_toast);
                }

                @Override
                public void onCensorReplace(List<List<int[]>> censorIndexArray) {
                    // Offending spans are marked first, then the dialog offers replacements, and
                    // its result list (name, intro) is submitted.
                    applyCensorMarks(censorIndexArray, finalTargeEt1, finalTargeEt2, tileSelection, selection);

                    List<List<int[]>> atPicIndexArrayList = new ArrayList<List<int[]>>();
                    atPicIndexArrayList.add(CensorUtil.getCensorIndexes(finalTargeEt1));
                    atPicIndexArrayList.add(CensorUtil.getCensorIndexes(finalTargeEt2));

                    CensorReplaceDialog censorReplaceDialog = new CensorReplaceDialog(CreateCommunityActivity.this, censorIndexArray, atPicIndexArrayList, Arrays.asList(finalTargeEt1.getText(), finalTargeEt2.getText()));
                    censorReplaceDialog.setReplaceListener(new CensorReplaceDialog.CensorReplaceListener() {
                        @Override
                        public void onReplaced(List<Editable> resultList) {
                            if(resultList != null && resultList.size() > 0){
                                // Reads index 1, relying on the dialog returning both texts when
                                // it returns any.
                                submitCommunity(resultList.get(0).toString(), resultList.get(1).toString());
                            }
                        }
                    });
                    censorReplaceDialog.show();
                }

                @Override
                public void onCensored(List<List<int[]>> censorIndexArray) {
                    // Blocked content is only marked and a toast shown; nothing is submitted.
                    applyCensorMarks(censorIndexArray, finalTargeEt1, finalTargeEt2, tileSelection, selection);
                    ToastHelper.showToast(context, R.string.forum_censor_toast);
                }

                @Override
                public void onCensorPass() {
                    // A pass submits the fields' current text unchanged.
                    submitCommunity(finalTargeEt1.getText().toString(), finalTargeEt2.getText().toString());
                }
            });
        }
    }

    /**
     * Null or empty index lists leave the fields untouched; group 0 applies to the title field and
     * group 1 to the content field.
     */
    private void applyCensorMarks(List<List<int[]>> censorIndexArray, ExEditText title, ExEditText content, int tileSelection, int selection) {
        if (censorIndexArray == null || censorIndexArray.size() <= 0) {
            return;
        }
        //标记
        CensorUtil.markCensor(censorIndexArray, title, tileSelection, 0);
        CensorUtil.markCensor(censorIndexArray, content, selection, 1);
    }

    //提交创建版块的信息
    private void submitCommunity(String title, String content) {
        // On a ForumSectionInfo result the screen finishes, and a broadcast is sent only when its
        // status is 0; any other object counts as failure and keeps the screen open.
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onStart() {
                // The blocking progress dialog is dismissed first thing in onResult, before either
                // branch.
                showProgress("", "");
            }

            @Override
            public void onProgress(Object... params) {

            }

            @Override
            public void onResult(Object object) {
                boolean isSuccess = false;
                dismissProgress();
                if (object != null && object instanceof ForumSectionInfo) {
                    ForumSectionInfo result = (ForumSectionInfo) object;
                    finish();
                    if(result.getStatus() == 0){
                        broadcastForumChange(true, true, result);
                    }
                    isSuccess = true;
                }else{
                    if (ImageDisplayOptions.getInstance().isCurrentActivity(TAG)) {
                        // 显示提示信息
                        CommonAlertUtil.showError(context, object, context.getString(R.string.forum_community_create_submit_failed));
                    }
                }
                LogUtil2.info(TAG, "创建版块 isSuccess=" + isSuccess);
            }

        };

        CommunityTask task = new CommunityTask(this, 4102, CallStyle.CALL_STYLE_SUBMIT, callback);
        // Uses the avatarHelper image path when there is one, otherwise the default avatar from
        // CommonAlertUtil.
        String avatar = "";
        if(avatarHelper.getImageFile() != null)
            avatar = avatarHelper.getImageFile().getPath();//用户选择的图片

        if(TextUtils.isEmpty(avatar)) {
            avatar = CommonAlertUtil.getDefaultAvatar(context);
        }

        // Joins tag names, not ids, with commas: tags a, b, c give "a,b,c"; with none selected the
        // string stays empty.
        String strTagIds = "";
        if (selectedTags != null && selectedTags.size() > 0) {
            int size = selectedTags.size();
            for (int i = 0; i <= size - 1; i++) {
                if (i == size - 1) {
                    strTagIds += selectedTags.get(i).getName();
                } else {
                    strTagIds += (selectedTags.get(i).getName() + ",");
                }
            }
        }

        // A category must be checked; if none is, a toast is shown and the already built task is
        // never executed.
        if(null != categoryAdapter && categoryAdapter.selectedHolder.getCheckButton() != null) {
            String strCategoryIds = (String) categoryAdapter.selectedHolder.getCheckButton().getTag();
            int check = 0;
            // The check flag is 1 when ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION is set,
            // otherwise 0.
            if(ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION) {
                check = 1;
            }
            // Parameter order is avatar, title, category id, tag names, content and the check
            // flag.
            task.execute(new String[]{avatar, title, strCategoryIds, strTagIds, content,String.valueOf(check)});
        } else {
            ToastHelper.showToast(this, getString(R.string.forum_forum_choose_category));
        }
    }

    /**
     * Broadcasts the new section under the forum-list-change action with two boolean flags and the
     * section as Jackson JSON; if serialization throws, the trace is printed and no broadcast is
     * sent.
     */
    public void broadcastForumChange(boolean isSubSectionLatestThreads, boolean isSecCreatorOrAdmin, ForumSectionInfo sectionInfo){
        try {
            final String FORUMLISTCHANGE = "com.nd.schoollife.broadcast.forumlistchange";
            Intent intent = new Intent(FORUMLISTCHANGE);
            intent.putExtra("is_subscribe_forum", isSubSectionLatestThreads);
            intent.putExtra("is_forum_creator_or_admin", isSecCreatorOrAdmin);
            ObjectMapper objectMapper = new ObjectMapper();

            String sectionJson = objectMapper.writeValueAsString(sectionInfo);
            intent.putExtra("forum_section_info", sectionJson);

            CreateCommunityActivity.this.sendBroadcast(intent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    // 删除选择某个标签的动作
    private void confirmDeleteSignTag(final int position) {
        // Does nothing while another dialog is showing, which keeps repeated taps from stacking
        // confirmations.
        if(!isDialogShowing()) {
            String content = context.getString(R.string.forum_create_community_confirm_delete_tag) + "\"" + selectedTags.get(position).getName() + "\"?";

            showConfirmDialog(context.getString(R.string.forum_operator), content, context.getString(R.string.forum_confirm), context.getString(R.string.forum_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 将对应的复选框取消
                            unselectCommunitySign(selectedTags.get(position).getName());
                            selectedTags.removeAt(position);
                            refreshSelectedSignGrid();
                            dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * Returning false from these leaves the touch for the ScrollView to handle.
     */
    @Override
    public boolean onDown(MotionEvent e) {return false;}
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return false;}
    @Override
    public void onLongPress(MotionEvent e) {}
    @Override
    public void onShowPress(MotionEvent e) {}
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any scroll of the form hides the keyboard; returning false keeps the scroll itself
        // going.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(((ScrollView) findViewById(R.id.sv_create_community)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) { return false;}

    /**
     * Activity被强制销毁时保存头像状态的回调。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The image state is saved before super so it is in the bundle handed to AvatarHelper on
        // recreation.
        if (avatarHelper != null) {
            avatarHelper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 当用户点击ExEditText显示完整按钮组动作时执行的操作
     */
    private class TextContextMenuListener implements ExEditText.OnTextContextMenuItem {
        @Override
        public void onTextContextMenuItem(int id, View v) {
            if (v.getId() == R.id.et_create_community_community_name) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                switch (id) {
                    case android.R.id.paste:
                        ExEditText eet = (ExEditText) v;
                        //剩余可以粘贴的字符数
                        int cut = 30 - eet.getText().length();
                        //粘贴板字符数
                        int length = clip.getText().length();
                        if (length > cut) {
                            ToastHelper.showWarning(CreateCommunityActivity.this, getString(R.string.forum_forum_name_over_30));
                            if (cut > 0) {
                                clip.setText(clip.getText().toString().subSequence(0, cut - 1));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                }
            } else if (v.getId() == R.id.ev_create_community_community_intro) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                switch (id) {
                    case android.R.id.paste:
                        ExEditText eet = (ExEditText) v;
                        //剩余可以粘贴的字符数
                        int cut = 140 - eet.getText().length();
                        //粘贴板字符数
                        int length = clip.getText().length();
                        if (length > cut) {
                            ToastHelper.showWarning(CreateCommunityActivity.this, getString(R.string.forum_forum_name_over_140));
                            if (cut > 0) {
                                clip.setText(clip.getText().toString().subSequence(0, cut - 1));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                }
            }
        }
    }

    // OnClick按钮对应的监听器
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Commit and next-tags refresh lastClickTime before acting; the image button opens the
            // avatar menu.
            int intId = v.getId();
            if (intId == R.id.btn_create_community_commit) {
                lastClickTime = System.currentTimeMillis();
                validateAndCheckCensor();//判断输入内容并创建版块
            } else if (intId == R.id.btn_create_community_community_img) {
                showAvatarChooser();//打开弹出式菜单
            }else if(intId == R.id.btn_create_community_next_community_signs){//开始载入版块标签
                lastClickTime = System.currentTimeMillis();
                reloadSignTags();
            }
        }
    }

    // 用户单击版块描述标签的监听器
    private class SelectedSignItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes selectedTags, which matches the grid since its adapter is
            // rebuilt from that store.
            confirmDeleteSignTag(position);
        }
    }

    // 用户长按版块描述标签的监听器
    private class SelectedSignItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            confirmDeleteSignTag(position);
            return true;
        }
    }

    // 当用户改变了备选层上某CheckBox状态时的监听器
    private class CommunitySignItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The view is cast to ExtCheckButton, so the adapter's cells must be that type.
            ExtCheckButton checkButton = (ExtCheckButton) view;

            // Checking a sixth tag is refused with a warning, while unchecking is allowed at any
            // count: with 5 selected, tapping a checked tag still removes it.
            if (!checkButton.getCheck() && selectedTags.size() >= 5) {
                ToastHelper.showWarning(getApplicationContext(), getString(R.string.forum_create_team_team_sign_must_less_5));
            } else {
                // The button is toggled first, and its new state decides whether the tag at this
                // position in the current page is added to or removed from selectedTags.
                checkButton.setCheck(!checkButton.getCheck());
                if (checkButton.getCheck()) {//选中
                    ForumTagInfo tagInfo = availableTags.get(position);
                    selectedTags.add(tagInfo);
                } else {
                    ForumTagInfo tagInfo = availableTags.get(position);
                    selectedTags.removeTag(tagInfo);
                }
                refreshSelectedSignGrid();//刷新被选的版块描述标签
            }
        }
    }

}
