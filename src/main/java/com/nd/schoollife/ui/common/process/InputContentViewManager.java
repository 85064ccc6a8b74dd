/*
 * A LinearLayout that inflates a forum comment/reply bar into itself and shows it inside a host
 * container, with a text editor, emotion panel, extras grid, selected-picture strip, word counter
 * and send button. The host calls showComment with a type: setupForType sets word limits and
 * clears old content, then showComment installs a SendCommentResultListener for that type. A send
 * click checks the network, the length and emptiness, runs CensorUtil, and on pass or accepted
 * replacement hands text and the live selectedImages list to that listener. Pickers are started
 * for result, and the host forwards their Intents to handleAtResult, handleImageResult or
 * handlePickerResult. While isSending is true, touches are swallowed and showComment, hideComment,
 * changeType and showKeyboard do nothing.
 */
package com.nd.schoollife.ui.common.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.utils.CensorUtil;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserHelper2;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.image.KeyboardHelper;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.common.util.NetworkToast;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.ui.common.adapter.EmotionIconAdapter;
import com.nd.schoollife.ui.common.base.callback.ActivityCallback;
import com.nd.schoollife.ui.common.util.AtTagInserter;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CustomCommentFilter;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.schoollife.ui.post.callback.PanelUpdateCallback;
import com.nd.schoollife.ui.post.task.PostSendTask;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.product.android.ui.dialog.CensorReplaceDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import utils.ContentUtils;
import utils.wbAtUtils.WbAtView;

/**
 * 论坛评论页面
 */

public class InputContentViewManager extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final int limit = 50;
    /**
     * Prefix that turns a local picture path into a URI ImageLoader can load in refreshPicViews.
     */
    private final String fileScheme = "file://";
    /**
     * Extra read after "RESULT_SELECTED_IMG" in handleImageResult, so when both extras are present
     * this one's list wins.
     */
    private final String selectedImgKey = "SELECTED_IMG";
    private final String imagePathsKey = "imagePaths";
    private Activity activity;
    private ViewGroup container;
    private LayoutInflater layoutInflater;
    private LinearLayout selectedLayout;
    private View commentView;
    private View rootView;
    private ImageView picAddButton;
    private GridView iconGrid;
    private ImageView moreButton;
    private EmotionAppcompatEditText contentEdit;
    private CommentTextWatcher textWatcher;
    private TextView sendButton;
    private EmotionView emotionView;
    private ImageView smileyButton;
    private TextView picNumText;
    private String wordsTipFormat;
    private TextView wordCountText;
    private KeyboardHelper keyboardHelper;
    /**
     * Paths of the chosen pictures in strip order. It is null until a picker result or a restore,
     * and each picker result replaces the whole list rather than merging into it.
     */
    private ArrayList<String> selectedImages;
    /**
     * Maps each picture path to its thumbnail view in selectedLayout; refreshPicViews diffs it
     * against selectedImages so unchanged thumbnails are not rebuilt.
     */
    private HashMap<String, View> picViewMap;
    /**
     * Set only through setType, which changeType calls; it stays null until the first show unless
     * restored from a saved Bundle.
     */
    private COMMENT_TYPE commentType;
    public static enum COMMENT_TYPE {
        COMMENT, REPLY, NEWS_COMMENT
    }

    // image file save path
    private String cameraPath;
    /**
     * Passed to the picker as its limit and used to work out the "remaining" number in the picture
     * count label.
     */
    private int maxPicCount = 9;

    // send comment result listeners
    private SendCommentResultListener sendResultListener;
    private ActivityCallback activityCallback;
    /**
     * Recomputed by updateWordCount on every edit and compared against maxWords when send is
     * pressed.
     */
    private int currentWordCount = 0;
    private String forumId;
    private long postUid;
    private String forumCategory;
    private EmotionIconAdapter iconAdapter;
    private CustomCommentFilter commentFilter;
    private PositionListener positionListener;

    /**
     * True from setSendingState until resetSendState; onInterceptTouchEvent returns it, so no
     * child view gets touches while a reply is being sent.
     */
    private boolean isSending;
    /**
     * Milliseconds of the latest send click, 0 before any; read through getBeginTime.
     */
    private long beginTime = 0;
    
    private PanelUpdateCallback panelUpdateCallback;
    
    public long getPostUid() {
		return postUid;
	}

	/**
	 * Sent as a string in the REPLY task parameters.
	 */
	public void setPostUid(long mPostId) {
		this.postUid = mPostId;
	}

	/**
	 * Used as the community id extra for the member picker, as the forum for the COMMENT service
	 * and in the REPLY task parameters.
	 */
	public void setForumId(String currentForumId) {
		this.forumId = currentForumId;
	}
	
	/**
	 * Sent in the REPLY task parameters.
	 */
	public void setCurrentForumCategory(String forumCategory) {
		this.forumCategory = forumCategory;
	}
	
	public long getBeginTime() {
		return beginTime;
	}
	
	public String getCurrentForumCategory(){
		return this.forumCategory;
	}

    public PanelUpdateCallback getPanelUpdateCallBack() {
        return panelUpdateCallback;
    }

    /**
     * Called by updateThreadInfo when it is set.
     */
    public void setPanelUpdateCallBack(PanelUpdateCallback callBack) {
        this.panelUpdateCallback = callBack;
    }
    
    public void setPositionListener(PositionListener listener){
        this.positionListener = listener;
    }
    
    public PositionListener getPositionListener(){
        return this.positionListener;
    }

    /**
     * Builds no views; every view field stays null, so only the Activity constructor gives a
     * usable bar.
     */
    public InputContentViewManager(final Context context) {
        super(context);
    }

    public InputContentViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * @param activity {@link Activity}
     * @param container 评论视图的容器
     * @param callback ActivityCallback for async task
     */
    public InputContentViewManager(final Activity activity, final ViewGroup container, final ActivityCallback callback) {
        // Same as the four-argument constructor with no saved state, so nothing is restored.
        this(activity, container, callback, null);
    }
    
    /**
     * @param activity {@link Activity}
     * @param container 评论视图的容器
     * @param callback ActivityCallback for async task
     * @param savedInstanceState 
     */
    @SuppressLint("ClickableViewAccessibility") 
    public InputContentViewManager(final Activity activity, final ViewGroup container, final ActivityCallback callback, Bundle savedInstanceState) {
        // Views are looked up before initViews, which wires them. Restore comes last because
        // refreshPicViews needs the inflater, selectedLayout and picAddButton. A restored Bundle
        // must carry both keys: Enum.valueOf throws on a missing type string, and refreshPicViews
        // reads the restored list without a null check.
        this(activity);
        this.activity = activity;
        this.container = container;
        this.activityCallback = callback;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this.activity);
        }
        // Inflating with this as the root attaches the layout to this view and returns it, so
        // rootView is this view itself.
        rootView = layoutInflater.inflate(R.layout.forum_common_comment, this);
        picNumText = (TextView) rootView.findViewById(R.id.tv_post_pic_num);
        wordCountText = (TextView) rootView.findViewById(R.id.tv_post_send_length);
        sendButton = (TextView) rootView.findViewById(R.id.btn_common_comment_send);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_more);
        smileyButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_smiley);
        picAddButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_pic_add);
        
        contentEdit = (EmotionAppcompatEditText) rootView.findViewById(R.id.set_common_comment_content);
        iconGrid = (GridView) rootView.findViewById(R.id.gv_common_comment_icons);
        emotionView = (EmotionView) rootView.findViewById(R.id.sv_common_comment_smiley);
        selectedLayout = (LinearLayout) rootView.findViewById(R.id.ll_common_comment_selected);
        selectedPicLayout = (LinearLayout) rootView.findViewById(R.id.ll_common_comment_pic_selected);
        textWatcher = new CommentTextWatcher();
        keyboardHelper = new KeyboardHelper(this.activity);
        initViews();
        if (savedInstanceState != null) {
            selectedImages = savedInstanceState.getStringArrayList(SAVE_PIC_TAG);
            commentType = COMMENT_TYPE.valueOf(savedInstanceState.getString(SAVE_TYPE_TAG));
            refreshPicViews();
        }

    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the children, which locks the whole bar while
        // sending.
        return isSending;
    }
    
    @SuppressWarnings("deprecation")
	private void initViews() {
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        picAddButton.setOnClickListener(this);
        iconGrid.setOnItemClickListener(this);
        rootView.setOnClickListener(this);
        iconAdapter = new EmotionIconAdapter(activity);
        iconAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity,COMMENT_TYPE.COMMENT));
        iconGrid.setAdapter(iconAdapter);
        contentEdit.addTextChangedListener(textWatcher);
        // The emotion view is bound to contentEdit; its send callback is empty.
        emotionView.init(6, new IEmotionEventV2() {
			
			@Override
			public void onEmotionSend(String content, int type, int position, long displayResId) {
			}
		}, contentEdit);
        commentFilter = new CustomCommentFilter(activity, contentEdit.getTextSize());
    }
    private LinearLayout selectedPicLayout;

    /**
     * Per type it picks limits: COMMENT 5000 max and 4900 warning, REPLY and NEWS_COMMENT 140 and
     * 70. NEWS_COMMENT keeps the current grid icons and hides the more button. It then empties the
     * editor, the picture list and the thumbnails, resets the count label and calls changeType.
     * Example: switching from COMMENT to REPLY with 3 pictures removes the 3 thumbnails and the
     * label shows 0 chosen.
     */
    private View setupForType(COMMENT_TYPE type) {
        switch (type) {
            case COMMENT:
                iconAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity, COMMENT_TYPE.COMMENT));
                iconAdapter.notifyDataSetChanged();
                maxWords = 5000;
                warnWords = 4900;
                setMoreButtonVisible(true);
                break;
            case REPLY:
                iconAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity, COMMENT_TYPE.REPLY));
                iconAdapter.notifyDataSetChanged();
                maxWords = 140;
                warnWords = 70;
                setMoreButtonVisible(true);
                break;
            case NEWS_COMMENT:
                maxWords = 140;
                warnWords = 70;
                setMoreButtonVisible(false);
                break;
        }
        contentEdit.setText(null);
        if (selectedImages != null) {
            selectedImages.clear();
        }
        if (picViewMap != null) {
            // Keys are copied first so views can be removed without iterating the map while it
            // changes.
            List<String> existSet = new ArrayList<String>();
            existSet.addAll(picViewMap.keySet());
            for (String strUrl : existSet) {
                selectedLayout.removeView(picViewMap.get(strUrl));
            }
            picViewMap.clear();
        }
        if (selectedImages != null) {
            updatePicCount(selectedImages.size());
        }
        changeType(type);
        // Returned so showComment can add this view to the container on first show.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_common_comment_send) {
            // Cursor end is taken before the asynchronous censor check, because markCensor uses it
            // once the editor may have moved on.
            final int seclection = contentEdit.getSelectionEnd();
        	beginTime = System.currentTimeMillis(); //文章开始发表时记录开始时间，在发表完成时返回
            if(!NetworkToast.isNetworkAvailable(activity)){
                ToastHelper.showText(activity, activity.getString(R.string.forum_network_error));
            }else if(currentWordCount > maxWords) {
                ToastHelper.showText(activity, String.format(activity.getResources().getString(R.string.forum_post_content_max), maxWords));
            } else {
                String strArticle = contentEdit.getText().toString().trim();
                final String finalStrArticle;
                // Text is trimmed first, so whitespace-only input counts as empty. Empty text with
                // no pictures stops here with a toast; empty text with pictures is sent with a
                // fixed string resource instead.
                if (TextUtils.isEmpty(strArticle)) {
                    if(selectedImages == null || selectedImages.isEmpty()) {
						ToastHelper.show(activity, R.string.forum_post_content_not_null);
						return;
					}
                    strArticle = activity.getResources().getString(R.string.forum_just_share_images);
                } else {
                    // Non-empty text goes through ContentUtils.replaceAllInputAt before the censor
                    // check, and that converted text is what onCensorPass sends.
                    strArticle = ContentUtils.replaceAllInputAt(strArticle);
                }
                finalStrArticle = strArticle;
                // CensorUtil takes parallel arrays; here there is exactly one editor and one text.
                String[] oriTexts = {strArticle};
                EmotionAppcompatEditText[] ets = {contentEdit};
                // Sending happens only from onCensorPass or from a confirmed replacement in
                // onCensorReplace; onCensored and onCensorError just re-enable the button and leave
                // the text in the editor.
                CensorUtil.checkCensor(
                		getContext()
                		, ets
                		, oriTexts
                		, "FORUM_COMMENT"
                		, true
                		, new CensorUtil.CensorCallback() {
							@Override
							public void onCensored(List<List<int[]>> censorIndexArray) {
								// applyCensor already re-enables the send button when it finishes.
								applyCensor(censorIndexArray, seclection);
								ToastHelper.show(getContext(), R.string.forum_censor_toast);
		                        sendButton.setEnabled(true);
							}

							@Override
							public void onCensorError() {
								ToastHelper.show(getContext(), R.string.forum_censor_toast);
		                        sendButton.setEnabled(true);
							}

							@Override
							public void onCensorReplace(List<List<int[]>> censorIndexArray) {
		                        applyCensor(censorIndexArray, seclection);
		                        // The dialog gets the censor ranges plus the censor indexes
		                        // CensorUtil finds in the editor after marking.
		                        List<List<int[]>> atPicIndexArrayList = new ArrayList<>();
		                        atPicIndexArrayList.add(CensorUtil.getCensorIndexes(contentEdit));
		                        CensorReplaceDialog censorReplaceDialog = new CensorReplaceDialog(getContext(), censorIndexArray, atPicIndexArrayList, Arrays.asList(contentEdit.getText()));
		                        censorReplaceDialog.show();
		                        censorReplaceDialog.setReplaceListener(new CensorReplaceDialog.CensorReplaceListener() {
									@Override
									public void onReplaced(List<Editable> resultList) {
		                                // Only the first edited text is sent, matching the single
		                                // editor passed in.
		                                if (resultList != null && resultList.size() > 0) {
		                                    dispatchSend(resultList.get(0).toString());
		                                }
									}
								});
							}

							@Override
							public void onCensorPass() {
								dispatchSend(finalStrArticle);
							}
						});
            }
        } else if (id == R.id.iv_common_comment_more) {
            // The keyboard is hidden before the grid toggles so the two do not overlap.
            keyboardHelper.hideKeyboard(contentEdit);
            toggleIconGrid();

        } else if (id == R.id.set_common_comment_content) {
            // Tapping the editor brings the keyboard back and closes any open panel.
            keyboardHelper.requestInput(contentEdit);
            this.hideAllPanels();

        } else if (id == R.id.iv_common_comment_pic_add) {
            openPicker();

        } else if (id == R.id.iv_common_comment_smiley) {
            keyboardHelper.hideKeyboard(contentEdit);
            onSmileyClicked();

        }
    }

    /**
     * Highlights the given ranges only when the list is non-empty, and in every case re-enables
     * the send button.
     */
    private void applyCensor(List<List<int[]>> censorIndexArray, int seclection) {
        if(censorIndexArray != null && censorIndexArray.size() > 0) {
            CensorUtil.markCensor(censorIndexArray, contentEdit, seclection, 0);
        }
        sendButton.setEnabled(true);
    }

    /**
     * Passes the live selectedImages list, not a copy, to the current listener; nothing is sent
     * when no listener is set.
     */
    private void dispatchSend(String result) {
        if(sendResultListener != null){
            result.replaceAll("\n", "");
            sendResultListener.onSend(result, selectedImages);
        }
    }
    
	/**
	 * Closes the emotion and picture panels first, so at most one of the three panels is ever
	 * visible, then flips the grid.
	 */
	public void toggleIconGrid() {
		if (emotionView.getVisibility() == View.VISIBLE) {
			emotionView.setVisibility(View.GONE);
		}
		if (selectedPicLayout.getVisibility() == View.VISIBLE) {
			selectedPicLayout.setVisibility(View.GONE);
		}
		if (iconGrid.getVisibility() == View.GONE) {
			iconGrid.setVisibility(View.VISIBLE);
		} else {
			iconGrid.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the picture strip without toggling and closes the other two panels.
	 */
	public void showSelectedPicPanel() {
		if (selectedPicLayout.getVisibility() == View.GONE) {
			selectedPicLayout.setVisibility(View.VISIBLE);
		}

		if (iconGrid.getVisibility() == View.VISIBLE) {
			iconGrid.setVisibility(View.GONE);
		}

		if (emotionView.getVisibility() == View.VISIBLE) {
			emotionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as toggleIconGrid, but it flips the emotion panel.
	 */
	public void toggleEmotionPanel() {
		if (iconGrid.getVisibility() == View.VISIBLE) {
			iconGrid.setVisibility(View.GONE);
		}

		if (selectedPicLayout.getVisibility() == View.VISIBLE) {
			selectedPicLayout.setVisibility(View.GONE);
		}

		if (emotionView.getVisibility() == View.GONE) {
			emotionView.setVisibility(View.VISIBLE);
		} else {
			emotionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes all three panels; the keyboard is not touched.
	 */
	public void hideAllPanels() {
		if (iconGrid.getVisibility() == View.VISIBLE) {
			iconGrid.setVisibility(View.GONE);
		}

		if (emotionView.getVisibility() == View.VISIBLE) {
			emotionView.setVisibility(View.GONE);
		}

		if (selectedPicLayout.getVisibility() == View.VISIBLE) {
			selectedPicLayout.setVisibility(View.GONE);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (commentType == COMMENT_TYPE.COMMENT) {
                    if (selectedPicLayout.getVisibility() == View.GONE) {
						if (selectedImages != null && !selectedImages.isEmpty()) {
							selectedPicLayout.setVisibility(View.VISIBLE);
						} else {
							this.openPicker();
						}
                    } else {
						this.openPicker();
					}

					if (iconGrid.getVisibility() == View.VISIBLE) {
						iconGrid.setVisibility(View.GONE);
					}

					break;
                }
                this.openAtPicker();
                break;
            case 1:
                this.openAtPicker();
                break;
            default:
                break;
        }
    }
    
    private void openAtPicker() {
        // Both routes use request code 102. handleAtResult reads "uid" for the contact component
        // and "user_name"/"user_id" for MemberActivity, matching this flag.
        if (ForumComponent.PROPERTY_AT_IM_STYLE) {
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {

                @Override
                public int getRequestCode() {
                    return 102;
                }

                @Override
                public Activity getActivityContext() {
                    return activity;
                }
            });
        } else {
            Intent intent = new Intent(activity, MemberActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
            intent.putExtra("choose_member", true);
            activity.startActivityForResult(intent, 102);
        }
    }
    
    private void onSmileyClicked() {
		toggleEmotionPanel(); // 显示小表情
    }

    private void openPicker() {
        // The picker starts with the current pictures preselected, allows up to maxPicCount,
        // offers the camera and excludes video. Its result carries "SELECTED_PHOTOS_V2", which
        // handlePickerResult reads.
        PickerConfig config=new PickerConfig.Builder()
                .setMaxCount(maxPicCount)
                .setChooseImages(selectedImages)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();
        PhotoPickerActivity.startWithConfig(activity,103,config);
    }
    
    /**
     * 获取相机图片保存路径
     */
    @SuppressWarnings("unused")
    private String getSotrePath() {
        Time t = new Time();
        t.setToNow();
        String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File dir = new File(strDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String strPath = strDir + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";
        return strPath;
    }

    public void handleCameraResult(Intent data) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(cameraPath)) {
            selectedImages.add(cameraPath);
            refreshPicViews();
        }
    }
    
    /***
     * 从@返回数据的处理
     * @param data  返回的实体对象
     */
    public void handleAtResult(Intent data) {
		// Panels are closed first so a result arriving while the emotion panel was open does not
		// leave it showing.
		hideAllPanels(); //防止表情面板误显
        if (data != null) {
            long uid = 0;
            String atName;
            // 采用联系人组件
            if (ForumComponent.PROPERTY_AT_IM_STYLE) {
                String atUid = data.getStringExtra("uid");
                try {
                    // A missing or non-numeric uid is caught and leaves uid at 0.
                    uid = Long.parseLong(atUid);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // A user missing from the cache is replaced by a bare User holding only the uid,
                // so a display name is still asked for.
                User user = UserHelper2.getCachedUser(uid);
                if (user == null) {
                    user = new User();
                    user.setUid(uid);
                }
                atName = UserHelper.getUserDisplayName(user);
            } else {
                atName = data.getStringExtra("user_name");
                uid = data.getLongExtra("user_id", 0);
            }
            if (!TextUtils.isEmpty(atName)) {
                String tag = WbAtView.getMTagString(atName, uid);
                // The whole text plus the new tag is measured against maxWords. Example: for REPLY
                // (max 140), text counting 135 plus a tag counting 10 gives 145, so the toast
                // shows and nothing is inserted.
                int[] length = ContentLengthUtil.countLength(contentEdit.getText() + tag, true, maxWords);
                if (length[0] > maxWords) {
                    ToastHelper.showText(activity, String.format(activity.getResources().getString(R.string.forum_post_conmment_auto_cut), maxWords));
                } else {
                    AtTagInserter.insert(activity, tag, contentEdit);
                }
            }
        }
    }

    /**
     * 图片返回传递
     * @param data
     */
    public void handleImageResult(Intent data) {
		// When neither extra is present, selectedImages keeps its previous value and the strip is
		// still refreshed.
		if (data != null) {
			if (data.hasExtra("RESULT_SELECTED_IMG")) {
				selectedImages = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
			} 
			if (data.hasExtra(selectedImgKey)) {
				selectedImages = data.getStringArrayListExtra(selectedImgKey);
			}
            if (selectedImages != null) {
                for (String path : selectedImages) {
                    File file = new File(path);
                    // 5 * 1024 * 1024 is 5,242,880 bytes. Only the first oversized GIF shows a
                    // toast; it stays in the list and the strip is refreshed anyway.
                    if (ContentLengthUtil.isGif(path) && file.length() > 5 * 1024 * 1024) {
                        ToastHelper.show(activity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }
                refreshPicViews();
            }
		}
    }

    public void handlePickerResult(Intent data) {
        if (data != null) {
            // Replaces the whole picture list with the picker's paths; the GIF size check that
            // follows works as in handleImageResult.
            PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            selectedImages = selectedImageResult.getPathList();
            if (selectedImages != null) {
                for (String path : selectedImages) {
                    File file = new File(path);
                    if (ContentLengthUtil.isGif(path) && file.length() > 5 * 1024 * 1024) {
                        ToastHelper.show(activity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }
                refreshPicViews();
            }
        }
    }

    /**
     * 刷新选择图片的view
     */
    private void refreshPicViews() {
		// Diffs selectedImages against picViewMap: thumbnails whose path left the list are
		// removed, and new paths get a thumbnail. A path listed twice gets a single view because
		// of the containsKey check. Example: map {a, b} and list [b, c] removes a, keeps b and
		// adds c; with maxPicCount 9 the label shows 2 and 7. The list must be non-null.
		this.showSelectedPicPanel();
        
        if (picViewMap == null) {
            picViewMap = new HashMap<String, View>();
        }
        final List<String> existSet = new ArrayList<String>();
        existSet.addAll(picViewMap.keySet());
        for (String strUrl : existSet) { // 删除不存在的view
            if (!selectedImages.contains(strUrl)) {
                this.selectedLayout.removeView(picViewMap.get(strUrl));
                picViewMap.remove(strUrl);
            }
        }

        int picNum = selectedImages.size();
        // The add button is hidden only when the list holds exactly 9 pictures.
        if (picNum == 9) {
            picAddButton.setVisibility(View.GONE);
        } else {
            picAddButton.setVisibility(View.VISIBLE);
        }
        for (int picIndex = 0; picIndex < picNum; picIndex++) {
            final String strKey = this.selectedImages.get(picIndex);
            if (!picViewMap.containsKey(strKey)) { // 添加存在的view
                // New thumbnails go before the last child of selectedLayout, so that child always
                // stays at the end of the strip.
                int index = this.selectedLayout.getChildCount() - 1;
                View view = layoutInflater.inflate(R.layout.forum_common_comment_pic_selected, null);
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_comment_selected);
                view.findViewById(R.id.iv_comment_selected_del).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Delete removes the thumbnail, the path and the map entry and updates the
                        // label; the add button is shown again because the count is now below the
                        // limit.
                        selectedLayout.removeView(picViewMap.get(strKey));
                        selectedImages.remove(strKey);
                        picViewMap.remove(strKey);
                        updatePicCount(selectedImages.size());
                        picAddButton.setVisibility(View.VISIBLE);
                    }
                });
                
				// 加载图片
                DisplayImageOptions displayImageOpt = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(fileScheme + strKey, ivContent, displayImageOpt);

				ivContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
                        // The index is looked up at tap time because earlier deletions shift
                        // positions.
                        openImageBrowser(selectedImages, selectedImages.indexOf(strKey));
					}
				});
                picViewMap.put(strKey, view);
                this.selectedLayout.addView(view, index);
            }
        }

        updatePicCount(picNum);
    }

    /**
     * Formats the label with the chosen count and what is left; example: 3 chosen with a limit of
     * 9 gives 3 and 6.
     */
    private void updatePicCount(int picNum) {
        String strNum = activity.getString(R.string.forum_post_select_pic_num);
        picNumText.setText(String.format(strNum, picNum, maxPicCount - picNum));
    }

    public void setSendCommentResult(SendCommentResultListener listener) {
        sendResultListener = listener;
    }

    /**
     * Receives the final text and picture paths; showComment installs one per type.
     */
    public static interface SendCommentResultListener {
        public void onSend(String setContent, List<String> imgPaths);
    }
    
    /**
     * 图片预览
     *
     * @param imgs
     * @param position
     */
    private void openImageBrowser(ArrayList<String> imgs, int position) {
        // Wraps each path in a BigImageInfo for the browser. A null or empty list opens nothing.
        if (imgs != null && !imgs.isEmpty()) {
            ArrayList<BigImageInfo> bigImageInfos = new ArrayList<>();
            for (String img : imgs) {
                BigImageInfo bigImageInfo = new BigImageInfo();
                bigImageInfo.setUrl(img);
                bigImageInfos.add(bigImageInfo);
            }
            ForumImageBrowserActivity.start(activity, bigImageInfos, true, position, true, 101, true);
        }
    }
    
    public EmotionAppcompatEditText getEditText() {
    	return contentEdit;
    }
    
    /**
     * Ignored while sending. Otherwise it sets the type, hides the keyboard, clears the editor and
     * re-enables sending through resetSendState, and closes the panels.
     */
    public void changeType(COMMENT_TYPE type) {
    	if (isSending) {
			return;
		}
        setType(type);
        hideKeyboard();
        resetSendState();
        hideAllPanels();
    }
    
    private void updateWordCount(String content) {
        // Counts with ContentLengthUtil, not String.length, and colors the text before the first
        // '/' in the formatted tip, so the format string must contain '/'. Example: with max 140 a
        // count of 139 is legal-colored, while 140 is illegal-colored even though send still
        // accepts it.
        if (!TextUtils.isEmpty(content)) {
            int strLength = ContentLengthUtil.getLength(content);
            currentWordCount = strLength;
        } else {
            currentWordCount = 0;
        }
        if (wordsTipFormat == null) {
            wordsTipFormat = activity.getString(R.string.forum_post_send_words_tip);
        }
        String resultContent = String.format(wordsTipFormat, currentWordCount, maxWords);
        SpannableString msp = new SpannableString(resultContent);
        int pos = resultContent.indexOf('/');
        if (currentWordCount < maxWords) {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_legal)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_illegal)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        wordCountText.setText(msp);
    }
    
    public COMMENT_TYPE getType(){
        return commentType;
    }
    
    public void setType(COMMENT_TYPE type){
    	commentType = type;
    }
    
    /**
     * Bundle keys the Activity constructor reads to restore pictures and type.
     */
    private final String SAVE_PIC_TAG = "SAVE_PIC_TAG";
    private final String SAVE_TYPE_TAG = "SAVE_TYPE_TAG";
    /**
     * Runs on every editor change, including the clears done by resetSendState and setupForType.
     */
    private class CommentTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(final Editable s) {
            updateWordCount(s.toString());
            // The counter appears once the count reaches warnWords. Example: for REPLY, 70 shows
            // it and 69 hides it.
            if (currentWordCount >= warnWords) {
                if (wordCountText.getVisibility() == View.GONE) {
                    wordCountText.setVisibility(View.VISIBLE);
                }
            } else {
                if (wordCountText.getVisibility() == View.VISIBLE) {
                    wordCountText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }
    }

    /**
     * 最大字数
     */
    private int maxWords;

    /**
     * 字数达到此值时显示字数提示
     */
    private int warnWords;

    /**
     * 评论框显示状态监听
     */
    private CommentViewShowListener showListener;

    /**
     * Shown for COMMENT and REPLY, hidden for NEWS_COMMENT.
     */
    private void setMoreButtonVisible(boolean isShow) {
        if (isShow) {
            if (moreButton.getVisibility() == View.GONE) {
                moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (moreButton.getVisibility() == View.VISIBLE) {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示评论框 .
     *
     * @param type 要显示的类型
     * @param editUid 被回复者的用户ID
     * @param editName 被回复者姓名
     * @param toID 评论对象ID
     * @param parentId 父评论或主贴ID
     * @param threadUid 帖子ID
     * @param info 版块信息
     */

    public void showComment(final COMMENT_TYPE type, final long editUid, final String editName, final String toID, final String parentId, final long threadUid, final ForumSectionInfo info) {
    	
    	// Both a send in progress and a refusing showListener block showing; the view is inflated
    	// into the container only on first show, and set up again when a later show changes the
    	// type.
    	if (isSending) {
			return;
		}
    	
        //如果视图未绑定  或者不能被展示
        if (container == null || showListener != null && !showListener.canShow()) {
            return;
        }
        // The container is made visible on every show, including when a later show changes the
        // type.
        container.setVisibility(View.VISIBLE);
        if (commentView == null) {
            commentView = setupForType(type);
            container.addView(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (commentType != type) {
            setupForType(type);
        }
        commentView.setVisibility(View.VISIBLE);

        // Pictures from an earlier session are dropped on every show.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            selectedImages.clear();
            refreshPicViews();
        }
        this.hideAllPanels();
        // 初始化表情插入视图
        emotionView.init(6, new IEmotionEventV2() {
			
			@Override
			public void onEmotionSend(String content, int type, int position, long displayResId) {
			}
		}, contentEdit);
        // Replaces every filter on the editor with the single comment filter.
        contentEdit.setFilters(new InputFilter[] { commentFilter });

		final String editTextStr;
        // commentType equals the requested type here, set by setupForType on first show or type
        // change, or already equal otherwise.
        switch (commentType) {
            case COMMENT:
                editTextStr = activity.getString(R.string.forum_comment_content_hint_comment);
                // Sends through PostAndThreadSendService without entering the sending state, so
                // the bar never locks for COMMENT.
                setSendCommentResult(new SendCommentResultListener() {
					@Override
					public void onSend(String setContent, List<String> imgPaths) {
                        ArrayList<String> imageList = null;
                        if (imgPaths != null) {
                            try {
                                // A copy: the box drops its pictures when it is shown again below.
                                imageList = new ArrayList<String>(imgPaths);
                            } catch (Exception ignore) {
                            }
                        }
                        PostAndThreadSendService.startSendThreadService(activity.getApplicationContext(), null, forumId, setContent, imageList, toID);

                        // 重置并隐藏评论框
                        onSendFinished(true);
                        // onSendFinished hides the container, and this call shows it again at once
                        // as an empty COMMENT box with its pictures cleared.
                        showComment(COMMENT_TYPE.COMMENT, 0, "", toID, "", 0, info);
                    }
                });
                break;

            case REPLY:
                // The hint names the person being replied to; with no name the hint is empty.
                if (!TextUtils.isEmpty(editName)) {
                    editTextStr = activity.getString(R.string.forum_str_do_reply) + "@" + editName;
                } else {
                    editTextStr = "";
                }
                setSendCommentResult(new SendCommentResultListener() {

                    @Override
                    public void onSend(String setContent, List<String> imgPaths) {
                        StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_action_reply");
                        String sendContent;
                        // A non-empty name makes the sent text start with that user's @ tag and a
                        // colon.
                        if(TextUtils.isEmpty(editName)) {
                            sendContent = setContent;
                        } else {
                            sendContent = WbAtView.getMTagString(editName, editUid) + ":" + setContent;
                        }
                        // With section info, three more values (cert mark, scope type, scope id)
                        // follow the seven shared parameters. threadUid and postUid are turned
                        // into strings by concatenation.
                        if (info != null) {
                            PostSendTask task = new PostSendTask(activity, 13, CallStyle.CALL_STYLE_SUBMIT, activityCallback);
                            task.executeTask(new String[] {toID, sendContent, threadUid + "", parentId, forumCategory, forumId, postUid + "", info.getCerMark(), info.getScopeType(), info.getScopeId()});
                        } else {
                            PostSendTask task = new PostSendTask(activity, 13, CallStyle.CALL_STYLE_SUBMIT, activityCallback);
                            task.executeTask(new String[] {toID, sendContent, threadUid + "", parentId, forumCategory, forumId, postUid + ""});
                        }
                        // Locks the bar after the task is started. Only resetSendState, reached
                        // through onSendFinished or changeType, unlocks it.
                        setSendingState();
                    }
                });
                break;

            case NEWS_COMMENT:
                // No listener is installed here, so the one last set through setSendCommentResult
                // stays in effect.
                editTextStr = "";
                break;

            default:
                editTextStr = "";
                break;
        }
        // The hint and the enabled state are applied for every type.
        getEditText().setHint(editTextStr);
        getEditText().setEnabled(true);
        if (showListener != null) { // 回调监听事件
            showListener.onShow();
        }
    }

    /**
     * 隐藏评论视图
     */
    public void hideComment() {
    	
    	// Ignored while sending. The container is hidden only when it holds a child, and onHide is
    	// called only in that case.
    	if (isSending) {
			return;
		}
    	
        this.hideKeyboard();
        if (container != null && container.getChildCount() > 0) {
            container.setVisibility(View.GONE);
            if (showListener != null) {
                showListener.onHide();
            }
        }
    }

    /**
     * 发送后的接口
     *
     * @param isSucess
     */
    public void onSendFinished(boolean isSucess) {
        // Resets even on failure, but then keeps the unsent editor text; only a success also hides the box.
        CharSequence unsent = isSucess ? null : new SpannableString(contentEdit.getText());
        // resetSendState empties the editor, which is why the text was copied first. The
        // SpannableString copy keeps spans such as @ tags.
        resetSendState();
        if (!isSucess) {
            contentEdit.setText(unsent);
        }
        // The keyboard is hidden in both outcomes.
        if (keyboardHelper != null) {
            keyboardHelper.hideKeyboard(this.getEditText());
        }
        if (isSucess) {
            hideComment();
        }
    }
    
    /**
     * Unlocks the bar, restores the send label and empties the editor; the text watcher then
     * resets the count to 0.
     */
    public void resetSendState() {
    	sendButton.setEnabled(true);
        sendButton.setText(activity.getString(R.string.forum_comment_sendbtn_send));
        isSending = false;
        contentEdit.setEnabled(true);
        contentEdit.setText("");
    }
    
    /**
     * 发送中的状态
     */
    public void setSendingState() {
        // Disables the button and editor. Together with isSending, the touch intercept stops all
        // other input.
        sendButton.setEnabled(false);
        sendButton.setText(activity.getString(R.string.forum_comment_sendbtn_sending));
        isSending = true;
        contentEdit.setEnabled(false);
    }

    public void showKeyboard() {
    	
    	// Ignored while sending. Panels are closed before the keyboard opens so they do not stack.
    	if (isSending) {
			return;
		}
    	
        if (keyboardHelper != null && this.getEditText() != null) {
            this.hideAllPanels();
            keyboardHelper.showKeyboard(this.getEditText());
        }
    }

    public void hideKeyboard() {
        // Safe to call before the editor exists because of the null checks.
        if (keyboardHelper != null && this.getEditText() != null) {
            keyboardHelper.hideKeyboard(this.getEditText());
        }
    }

    public void setOnCommentViewShowListener(final CommentViewShowListener onCommentViewShowListener) {
        this.showListener = onCommentViewShowListener;
    }
    
    public void updateThreadInfo(ThreadInfoBean cib){
        // Forwards the thread info to panelUpdateCallback when one is set, and otherwise does
        // nothing.
        if(panelUpdateCallback != null){
            panelUpdateCallback.updateCommentInfo(cib);
        }
    }

    /**
     * canShow can veto showComment; onShow follows each completed show and onHide each hide that
     * really hides the container.
     */
    public interface CommentViewShowListener {
        public boolean canShow();

        public void onShow();

        public void onHide();
    }
}
