/*
 * Debug screen that stacks a column of buttons. Each button either opens a cloud album page
 * through the app factory router or calls an album event or service and logs the result under the
 * tag "Tester". The text typed into the biz type box drives mBizContextId, which every button
 * appends to its page URL or passes as a "bizContextId" parameter. onCreate must create the first
 * biz context and find the root layout before any button is built, because createButton adds
 * straight into mRootLayout. launch is the static entry that starts this activity with the owner
 * and context extras.
 */
package com.nd.module_cloudalbum.ui.activity.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.sdk.group.GroupMemberPermission;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.dataRelay.BizConstant;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.social.rbac.aspect.RbacCheckManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Declares only the EditText and root layout fields. mBizContextId, mOwnerUri and mOwnerType are
 * used unqualified without being declared here, so they come from CloudalbumAbsActivity or its
 * ancestors.
 */
public class DebugMainActivity extends CloudalbumAbsActivity {
    /**
     * Source of the "sdp-biz-type" value, which onBizTypeChange reads after every edit.
     */
    private EditText mBizTypeView;

    private String appendBizContextId(String url, String bizContextId) {
        // When StringUtils.isEmpty reports the URL empty, it is returned unchanged with no
        // parameter added.
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("?")) {
                // Drops one trailing "&" so the appended parameter does not produce "&&".
                if (url.endsWith("&")) {
                    url = url.substring(0, url.length() - 1);
                }
                url = url + "&bizContextId=" + bizContextId;
            } else {
                if (url.endsWith("?")) {
                    url = url.substring(0, url.length() - 1);
                }
                url = url + "?bizContextId=" + bizContextId;
            }

        }
        return url;
    }

    /**
     * Container that createButton adds to; it stays null until onCreate looks it up, so no button
     * can be built before then.
     */
    private ViewGroup mRootLayout;

    /**
     * Appends a full-width, wrap-content button to mRootLayout and returns it so the caller can
     * chain setOnClickListener. Buttons appear on screen in the order this is called.
     */
    private Button createButton(Context context, String text) {
        final Button button = new Button(context);
        LinearLayout.LayoutParams
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(button, layoutParams);
        button.setText(text);
        return button;
    }

    /**
     * Starts this activity with the owner URI, owner type and biz context id stored as string
     * extras under fixed keys. The keys must match whatever reads them on the receiving side.
     */
    public static void launch(Context context, String uri, String type, String bizContextId) {
        Intent intent = new Intent(context, DebugMainActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", uri);
        intent.putExtra("cloudalbum_key_owner_type", type);
        intent.putExtra("bizContextId", bizContextId);
        context.startActivity(intent);
    }

    /**
     * Creates a new biz context from BizContextManager on each call, so a new id replaces the old
     * one rather than the old context being updated.
     */
    private void onBizTypeChange() {
        String bizType = mBizTypeView.getText().toString();
        IBizContext bizContext = BizContextManager.getInstance().createBizContext();
        // Stores the typed text under "sdp-biz-type" with the ADD_HTTP_HEADER flag, so requests
        // that use this context id carry it as a header.
        bizContext.putValue("sdp-biz-type", bizType, BizConstant.BizFlag.ADD_HTTP_HEADER);
        // Click handlers read this field when they run, not when they are built, so each click
        // uses the context made from the latest text.
        mBizContextId = bizContext.getId();
    }

    /**
     * Builds the whole screen. Each listener closes over mBizContextId through the activity, so
     * later edits to the biz type are seen by buttons already created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_test_main);
        mBizTypeView = (EditText) findViewById(R.id.biz_type);
        // Only afterTextChanged does work: every completed edit, including each single keystroke,
        // makes a new context.
        mBizTypeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onBizTypeChange();
            }
        });
        // Runs once before any click can happen, so mBizContextId holds a context even if the user
        // never types into the box.
        onBizTypeChange();
        // Must come before the first createButton call, which adds into mRootLayout.
        mRootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        // Upload photo button: opens the upload page through getIApfPage with only the context id
        // added.
        createButton(this, "上传照片").setOnClickListener(view -> {
            String bizId = NDAppFactoryUtil.getBizType(mBizContextId);
            String page = "cmp://com.nd.social.cloudalbum/cloudalbum_upload_photo";
            page = appendBizContextId(page, mBizContextId);
            AppFactory.instance().getIApfPage().goPage(DebugMainActivity.this, page);
        });

        // Clears the RBAC check cache, then fires "com.nd.rbac_resource_update" synchronously with
        // no parameters so listeners run before the click returns.
        createButton(this, "清除RBAC缓存").setOnClickListener(view -> {
            RbacCheckManager.instance().clearCache();
            AppFactory.instance().getIApfEvent().triggerEventSync(DebugMainActivity.this, "com.nd.rbac_resource_update", null);
        });

        // The anonymous listener classes below pass this Context reference to goPage and
        // triggerEventSync.
        final Context activity = this;

        // Community album button: builds the uid from the biz type that NDAppFactoryUtil resolves
        // for the current context id.
        createButton(this, "社区相册").setOnClickListener(view -> {
            final String bizId = NDAppFactoryUtil.getBizType(mBizContextId);
            // With a resolved biz type "x" and context id "7", the final URL is
            // "...cloudalbum_main_page?uid=c:x&bizContextId=7".
            String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=c:" + bizId;
            url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
            AppFactory.instance().getIApfPage().goPage(DebugMainActivity.this, url);
        });


        // Personal album with no uid, routed through AppFactory.instance().goPage rather than the
        // getIApfPage router used by the buttons above. Because the URL has no "?", the id is
        // joined with "?".
        createButton(this, "个人相册").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Opens the personal album with task id and task name parameters. The name is placed into
        // the URL unencoded.
        createButton(this, "个人相册-照片任务").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?taskid=1234567&taskname=测试任务2";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Same page as the personal album, with refresh=true added before the context id.
        createButton(this, "个人相册[强制刷新]").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?refresh=true";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Group album: the uid carries a "g:" prefix where the community album uses "c:".
        createButton(this, "群相册").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=g:53536572";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);

                    }
                }
        );

        // Album detail page, addressed by a user value "u" plus album_id.
        createButton(this, "个人相册详情").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_album_page?u=2107151511&album_id=117";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Group album detail, with a "G:" prefixed owner in "u".
        createButton(this, "群相册详情").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_album_page?u=G:2086209&album_id=115";

                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Early portrait fetch through a synchronous event. It runs on the thread that handles the
        // click, which is the UI thread.
        createButton(this, "形象照获取（早期）").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put("user_id", "594111");
                        mapScriptable.put("size", "origin");
                        mapScriptable.put("bizContextId", mBizContextId);
                        // Only the first returned map is read. A null or empty array skips logging
                        // entirely.
                        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_get_user_portrait_event", mapScriptable);
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            // String.valueOf turns a missing "portrait_url" entry into the text
                            // "null" instead of throwing.
                            String url = String.valueOf(mapScriptables[0].get("portrait_url"));
                            Log.i("Tester", url);
                        }
                    }
                }
        );

        // Personal photo detail page, addressed by user plus photo_id.
        createButton(this, "个人照片详情").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=594111&photo_id=18262";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Group photo detail page, which also passes album_id alongside photo_id.
        createButton(this, "群照片详情").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=G:6142654&album_id=226&photo_id=274";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );

        // Organisation album main page, with a "uid=o:" value that has nothing after the prefix.
        createButton(this, "公司相册主页").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page_org?uid=o:";
                        url = DebugMainActivity.this.appendBizContextId(url, mBizContextId);
                        AppFactory.instance().goPage(activity, url);
                    }
                }
        );


        // Timeline photo list: the event call is wrapped in an Observable so the thread it runs on
        // is set by RxUtil.applySchedulers.
        createButton(this, "时光轴照片信息").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Observable.create is lazy: call only runs once subscribe is invoked at
                        // the end of this chain.
                        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                            @Override
                            public void call(Subscriber<? super MapScriptable> subscriber) {
                                MapScriptable param = new MapScriptable();
                                param.put("bizContextId", mBizContextId);
                                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_timeline_photo_list_event", param);
                                // Emits only the first map. A null or empty result becomes an
                                // onError carrying "getTimeLinePhoto error".
                                if (mapScriptables != null && mapScriptables.length > 0) {
                                    subscriber.onNext(mapScriptables[0]);
                                } else {
                                    subscriber.onError(new Exception("getTimeLinePhoto error"));
                                }
                                subscriber.onCompleted();
                            }
                        }).compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                                // Logs only when the map has a "total" key. The empty onError
                                // means a failed event leaves no log line.
                                if (mapScriptable != null && mapScriptable.containsKey("total")) {
                                    Log.i("Tester", "Get timeline photos, total --> " + mapScriptable.get("total"));
                                }
                            }
                        });
                    }
                }
        );

        // Portrait details for one uid, passed as a String array under "uids" to
        // "cloudalbum_event_portraits_detail".
        createButton(this, "形象照信息").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                            @Override
                            public void call(Subscriber<? super MapScriptable> subscriber) {
                                MapScriptable param = new MapScriptable();
                                param.put("uids", new String[]{"u:2079396232"});
                                param.put("bizContextId", mBizContextId);
                                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_event_portraits_detail", param);
                                if (mapScriptables != null && mapScriptables.length > 0) {
                                    subscriber.onNext(mapScriptables[0]);
                                } else {
                                    subscriber.onError(new Exception("getPortraitsDetail error"));
                                }
                                subscriber.onCompleted();
                            }
                        }).compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                                // Logs only when the "items" key is present.
                                if (mapScriptable != null && mapScriptable.containsKey("items")) {
                                    Log.i("Tester", "Get getPortraits detail, items --> " + mapScriptable.get("items"));
                                }
                            }
                        });
                    }
                }
        );

        // Same pattern with two uids, but it fires "cloudalbum_event_portrait_uids". Its error
        // message text is the same as the previous button's.
        createButton(this, "形象照信息2").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                            @Override
                            public void call(Subscriber<? super MapScriptable> subscriber) {
                                MapScriptable param = new MapScriptable();
                                param.put("uids", new String[]{"u:594111", "u:202736"});
                                param.put("bizContextId", mBizContextId);
                                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_event_portrait_uids", param);
                                if (mapScriptables != null && mapScriptables.length > 0) {
                                    subscriber.onNext(mapScriptables[0]);
                                } else {
                                    subscriber.onError(new Exception("getPortraitsDetail error"));
                                }
                                subscriber.onCompleted();
                            }
                        }).compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                                if (mapScriptable != null && mapScriptable.containsKey("items")) {
                                    Log.i("Tester", "Get getPortraits detail, items --> " + mapScriptable.get("items"));
                                }
                            }
                        });
                    }
                }
        );

        // App album photo list for the current user, whose uid string comes from
        // ImUtil.getCurrentUidStr, with a fixed "app_id" value.
        createButton(this, "动态相册").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                            @Override
                            public void call(Subscriber<? super MapScriptable> subscriber) {
                                MapScriptable param = new MapScriptable();
                                param.put("app_id", "YOUR_APP_ID");
                                param.put("uid", ImUtil.getCurrentUidStr());
                                param.put("bizContextId", mBizContextId);
                                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_event_apps_album_photolist", param);
                                if (mapScriptables != null && mapScriptables.length > 0) {
                                    subscriber.onNext(mapScriptables[0]);
                                } else {
                                    subscriber.onError(new Exception("cloudalbum_event_apps_album_photolist error"));
                                }
                                subscriber.onCompleted();
                            }
                        }).compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                                // Logs the "items" entry of the first map when present.
                                if (mapScriptable != null && mapScriptable.containsKey("items")) {
                                    Log.i("Tester", "cloudalbum_event_apps_album_photolist, items --> " + mapScriptable.get("items"));
                                }
                            }
                        });
                    }
                }
        );

        // Calls AlbumHttpService directly with an owner built from mOwnerUri and mOwnerType, then
        // emits null. onNext receives null and does nothing with it.
        createButton(this, "形象照测试").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                            @Override
                            public void call(final Subscriber<? super MapScriptable> subscriber) {
                                new MapScriptable();
                                // AlbumOwner.build is given the owner fields as they stand when
                                // the click runs.
                                AlbumOwner owner = AlbumOwner.build(mOwnerUri, mOwnerType);
                                // The returned portrait URL is not kept. Only the call itself
                                // takes place.
                                AlbumHttpService.getPortraitUrl(ImageSize.ORIGIN, owner, mBizContextId);
                                try {
                                    // Follows the response chain down to the image src. A
                                    // ResourceException from getPortrait is printed and the stream
                                    // still emits.
                                    AlbumHttpService.getPortrait(owner, mBizContextId).getPhoto().getImage().getSrc();
                                } catch (ResourceException e) {
                                    e.printStackTrace();
                                }
                                // Emits null whether or not the request failed, so the subscriber
                                // cannot tell success from failure.
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        }).compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                            }
                        });
                    }
                }
        );


        // Logs whether ImUtil reports the organisation as migrated, then starts two independent
        // subscriptions: the current user's roles and the organisation node names of a fixed user
        // id.
        createButton(this, "组织信息").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("Tester", "组织是否迁移-->" + (ImUtil.isMigrated() ? "是" : "否"));

                        // Subscribed without applySchedulers, so the thread it runs on is whatever
                        // RBACHelper.getUserRoles sets. A failure logs a warning with the
                        // exception.
                        RBACHelper.getUserRoles().subscribe(new Subscriber<List<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.w("Tester", " 用户 角色 获取失败", e);
                            }

                            @Override
                            public void onNext(List<String> roles) {
                                Log.i("Tester", "用户 角色-->" + roles);
                            }
                        });

                        // The literal has twelve digits, which fits in a long, so parseLong
                        // returns normally and the value is boxed into a Long.
                        final Long uid = Long.parseLong("207000015374");
                        ImUtil.getUserNodeName(uid).subscribe(new Subscriber<List<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The uid is included in both the warning and the success log, so
                                // the two results can be matched in logcat.
                                Log.w("Tester", String.valueOf(uid) + " 用户 组织 获取失败", e);
                            }

                            @Override
                            public void onNext(List<String> userNodes) {
                                Log.i("Tester", String.valueOf(uid) + " 用户 组织-->" + userNodes);
                            }
                        });
                    }
                }
        );


        // Queries group member permissions for one fixed group and the current user only, then
        // logs the summary of each emitted GroupMemberPermission.
        createButton(this, "群权限").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Subscribed directly, with no applySchedulers. The onError is empty, so a
                        // failure produces no log line.
                        ImUtil.queryGroupMemberPermission(2086209L , new String[]{ImUtil.getCurrentUidStr()}, mBizContextId).subscribe(new Subscriber<GroupMemberPermission>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(GroupMemberPermission groupMemberPermission) {
                                Log.i("Tester", groupMemberPermission.getSummary());
                            }
                        });
                    }
                }
        );
    }

}
