/*
 * Lets the user edit a community's introduction, which arrives with the community id as intent
 * extras. A tap on the commit button runs commitIntro, which checks the network and length first,
 * then passes the text to CensorUtil. Either a clean pass or text fixed through
 * CensorReplaceDialog leads to saveIntro. saveIntro submits the id and text through CommunityTask
 * and, once a ForumSectionInfo comes back, sets result code 1 and closes. The id is stored by
 * initContentView and read later by saveIntro, so saving depends on the screen having been set up
 * first.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.common.android.utils.CensorUtil;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.common.image.LogUtil2;
import com.nd.schoollife.common.util.NetworkToast;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;
import com.nd.sdp.imapp.fix.Hack;
import com.product.android.ui.dialog.CensorReplaceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 团队圈子简介修改页面
 */
public class AlterCommunityIntroActivity extends BaseSchoollifeActivity {
	/**
	 * Filled from the LONG_TEAM_OR_COMMUNITY_ID extra in initContentView and sent as the first
	 * task argument in saveIntro.
	 */
	String communityId;

	/**
	 * Handles the edit field's context menu items; only paste is acted on, and all other ids fall
	 * through.
	 */
	private class TextContextMenuListener implements ExEditText.OnTextContextMenuItem {
		private TextContextMenuListener() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTextContextMenuItem(int id, View v) {
			ClipboardManager clip = (ClipboardManager) AlterCommunityIntroActivity.this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			switch (id) {
			case android.R.id.paste:
				ExEditText eet = (ExEditText) v;
				// Room left under MAX_INTRO_LENGTH; for example, 130 characters already typed
				// leaves 10.
				int cut = MAX_INTRO_LENGTH - eet.getText().length();
				int length = clip.getText().length();
				// When the clipboard holds more than the remaining room, the user is warned and
				// the clipboard itself is rewritten before the paste happens: it is trimmed to a
				// leading slice if room remains, otherwise emptied.
				if (length > cut) {
					ToastHelper.showError(
							AlterCommunityIntroActivity.this,
							AlterCommunityIntroActivity.this.getString(
									R.string.forum_community_intro_over_tip));
					if(cut > 0){
						clip.setText(clip.getText().toString().subSequence(0,
								cut - 1));
					}else{
						clip.setText("");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	TextContextMenuListener menuListener = null;

	public AlterCommunityIntroActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected View createHeaderView(Context context) {
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_intro);
		
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        // The toolbar must be installed as the support action bar first, or getSupportActionBar
        // would have nothing to configure.
        getSupportActionBar().setTitle(R.string.forum_alter_community_intro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
		// 初始化控件
		Intent intent = getIntent();
		String communityIntro = intent.getStringExtra("COMMUNITY_INTRO");
		communityId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
		EditText etCommunityIntro = (EditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		etCommunityIntro.setText(communityIntro);
		// Puts the cursor at the end of the existing text; the COMMUNITY_INTRO extra must be
		// present, since a null string would throw here.
		etCommunityIntro.setSelection(communityIntro.length());
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		menuListener = new TextContextMenuListener();
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_alter_community_info_intro_commit).setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
	        	// The click is logged to statistics before the commit starts, so it is counted
	        	// even if the commit stops at the network or length check.
	        	StatisticsManager .getInstance().recordEvent(AlterCommunityIntroActivity.this, 
	        			"social_forum_section_action_click_modify_introduction");
	        	
				commitIntro();
			}
		});

		ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		
		// add TextWatcher
		eetCommunityIntro.addTextChangedListener(new CommonAlertUtil.TextLengthWatcher(this, MAX_INTRO_LENGTH, eetCommunityIntro));
	}
	
	private static final int MAX_INTRO_LENGTH = 140;
	private long lastSubmitTime = 0;
	/**
	 * Checks run in order (network, then length, then censor); each failed check shows a message
	 * and stops before anything is sent.
	 */
	private void commitIntro() {
		long submitTime = System.currentTimeMillis();
		lastSubmitTime = submitTime;
		if (!NetworkToast.isNetworkAvailable(this)) {
			ToastHelper.showToast(AlterCommunityIntroActivity.this, getString(R.string.forum_network_error));
			return;
		}
		final ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		// The cursor position is captured now because the censor callbacks run later and use it
		// when marking flagged words.
		final int selection = etCommunityIntro.getSelectionEnd();
		final String intro = etCommunityIntro.getText().toString();
	
		// The first element of the returned array is taken as the measured length; anything above
		// 140 marks the field with an error background and aborts.
		float[] result = ContentLengthUtil.getContentLength(intro, false, MAX_INTRO_LENGTH);
		if (result[0] > MAX_INTRO_LENGTH) {
			etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
			ToastHelper.showError(this, getString(R.string.forum_community_intro_length_must_less_140));
			return;
		}
		
		// Clears an error background that an earlier failed attempt may have left.
		etCommunityIntro.setBackgroundColor(Color.WHITE);
		// The censor API takes an array of texts; here it holds only the intro, so every index
		// list refers to that single text.
		String[] oriTexts = { intro };
		CensorUtil.checkCensor(this, null, oriTexts, "FORUM",
				false, new CensorUtil.CensorCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCensorReplace(List<List<int[]>> censorIndexArray) {
						highlightCensor(censorIndexArray, etCommunityIntro, selection);
						// One index list per text, matching the single Editable handed to the
						// dialog below.
						List<List<int[]>> atPicIndexArrayList = new ArrayList<List<int[]>>();
						atPicIndexArrayList.add(CensorUtil.getCensorIndexes(etCommunityIntro));

						CensorReplaceDialog censorReplaceDialog = new CensorReplaceDialog(
								AlterCommunityIntroActivity.this, censorIndexArray,
								atPicIndexArrayList,
								Arrays.asList(etCommunityIntro.getText())
								);
						
						censorReplaceDialog.show();
						censorReplaceDialog
								.setReplaceListener(new CensorReplaceDialog.CensorReplaceListener() {
									{
										if (Boolean.FALSE) {
											System.out.println(Hack.class);
										}
									}

									@Override
									public void onReplaced(List<Editable> resultList) {
										// An empty or null result means nothing was replaced, so
										// nothing is saved.
										if (resultList == null || resultList.size() <= 0) {
											return;
										}
										String text = resultList.get(0).toString();
										saveIntro(text);
									}
								});
					}

					@Override
					public void onCensorPass() {
						// The text captured at commit time is saved, not whatever the field holds
						// when the callback fires.
						saveIntro(intro);
					}

					@Override
					public void onCensored(List<List<int[]>> censorIndexArray) {
						highlightCensor(censorIndexArray, etCommunityIntro, selection);
						ToastHelper.showToast(AlterCommunityIntroActivity.this, R.string.forum_censor_toast);
					}

					@Override
					public void onCensorError() {
						ToastHelper.showToast(AlterCommunityIntroActivity.this, R.string.forum_censor_toast);
					}
				});
	}
	
	private void highlightCensor(List<List<int[]>> censorIndexArray,
			ExEditText etCommunityIntro, final int selection) {
		// Null or empty index lists are ignored, so CensorUtil.markCensor is called only when
		// there is something to mark.
		if (censorIndexArray != null && censorIndexArray.size() > 0) {
			CensorUtil.markCensor(censorIndexArray, etCommunityIntro,
					selection, 0);
		}
	}
	
	private void saveIntro(String intro){
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onResult(Object result) {
				dismissProgress();
				if (result != null && result instanceof ForumSectionInfo) {
					setResult(1);//表示更新成功
					ToastHelper.showToast(AlterCommunityIntroActivity.this, R.string.forum_commit_sucs);
					finish();
					LogUtil2.info(AlterCommunityIntroActivity.class.getSimpleName(), "更改版块简介成功");
				}else{
					LogUtil2.info(AlterCommunityIntroActivity.class.getSimpleName(), "更改版块简介失败");
					CommonAlertUtil.showError(AlterCommunityIntroActivity.this, result, getString(R.string.forum_commit_faild));				
				}
			}
			
			@Override
			public void onProgress(Object... args) {
				
			}
			
			@Override
			public void onStart() {
				// Shows the progress dialog that onResult dismisses on both the success and the
				// failure path.
				showProgress("", "");
			}
		};
		CommunityTask qaReplyQuestionTask = new CommunityTask(this, 4100, CallStyle.CALL_STYLE_SUBMIT, callback);
		// The task gets the id and the text in that order; a missing id becomes the string "null"
		// through String.valueOf.
		qaReplyQuestionTask.execute(new String[]{String.valueOf(communityId), intro});
	}
}
