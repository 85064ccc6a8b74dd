/*
 * Supplies a Dagger module that binds ICourseStudyPolicy to a policy that customizes how a course
 * catalog shows and opens resources. The policy swaps in its own resource row layout and view
 * holder. It also routes resource types that openUnsupportedResource receives to exam, evaluation,
 * live or live-record players, or to a toast. Each opener fetches the current course info through
 * MethodBridge by a string key and does nothing when that is null. The resource view holder reads
 * course info through a static weak reference to a CourseStudyExpander, resolved lazily, to show
 * scores and a free-experience label.
 */
package com.nd.hy.android.lesson.inject;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.utils.BizViewUtil;
import com.nd.hy.android.lesson.core.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.core.utils.ComponentHelper;
import com.nd.hy.android.lesson.core.utils.CourseUtil;
import com.nd.hy.android.lesson.core.utils.ExperienceUtil;
import com.nd.hy.android.lesson.core.utils.NoteUtil;
import com.nd.hy.android.lesson.core.utils.ObjectMapperWrapperUtils;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.lesson.data.model.BizCmpParam;
import com.nd.hy.android.lesson.data.model.NoteOtherData;
import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.data.store.UserExamSessionStore;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailActivity;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailConfig;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.widget.RatingView;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.ele.common.widget.util.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Module
public class ECourseViewModule {

    public ECourseViewModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No scope annotation is present, so each injection builds a new ECourseStudyPolicy.
     */
    @Provides
    public ICourseStudyPolicy provideViewPolicy(){
        return new ECourseStudyPolicy();
    }

    /**
     * Extends SimpleCourseStudyPolicy, overriding only the resource row layout and view holder and
     * the handling of resource types passed to openUnsupportedResource.
     */
    public static class ECourseStudyPolicy extends SimpleCourseStudyPolicy {

        public ECourseStudyPolicy() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getItemLayoutId(ItemType itemType) {
            // The RESOURCE layout pairs with CourseResourceViewHolder from getViewHolderFromType,
            // which looks up the vs_star_score stub inside it.
            if (itemType == ItemType.RESOURCE) {
                return R.layout.e_lesson_list_item_study_res;
            }
            return super.getItemLayoutId(itemType);
        }

        @Override
        public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource) {
            // The return value reports whether this method handled the type: each listed case
            // returns true, and any other type falls through to false.
            switch (platformResource.getType()) {

                case LESSON_EXERCISE:
                case LESSON_NDR_EXERCISE:
                case LESSON_QUIZ:
                    openExamPlayer(activity,platformResource);
                    return true;
                case LESSON_LIVE:
                case LESSON_LIVE_NOT_STARTED:
                    openLivePlayer(activity,platformResource);
                    return true;
                // Live resources with no record or a record still in preparation only get a toast;
                // nothing is launched.
                case LESSON_LIVE_NO_RECORD:
                    ToastUtil.showShort(R.string.ele_lesson_live_no_record);
                    return true;
                case LESSON_LIVE_IN_PREPARATION:
                    ToastUtil.showShort(R.string.ele_lesson_live_record_in_preperation);
                    return true;
                case LESSON_LIVE_RECORD_READY:
                    openRecordPlayer(activity,platformResource);
                    return true;
            }
            return false;
        }

        private void openRecordPlayer(FragmentActivity activity, PlatformResource platformResource) {
            // The course info comes from the bridge; when it is null, no player is launched.
            PlatformCourseInfo courseInfo = (PlatformCourseInfo)MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            if(courseInfo != null) {
                String courseId = courseInfo.getCourseId();
                String resourceId = platformResource.getResourceId();
                // If the url is malformed, the exception is printed and host keeps its initial
                // value, and the launch still goes ahead.
                String host = "";
                ExtendData eData = platformResource.getExData();
                try {
                    host = new URL((String)eData.get("url")).getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                String token = (String)eData.get("token");
                // The note target id combines a RESOURCE target of this resource's type with the
                // resource id. It goes into BizCmpParam for the note component.
                String targetId = NoteUtil.formatTagetId(
                        new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, platformResource.getType()),
                        resourceId);
                String targetName = platformResource.getTitle();
                int type = platformResource.getOriginalType();
                String ctxId = NoteUtil.getContextId(courseInfo);
                String roomNo = (String) eData.get("number");
                String roomId = (String)eData.get("room_id");

                // BizCmpParam and NoteOtherData travel with the course_note cmp address, so the
                // record player can open notes tied to this course and resource.
                BizCmpParam param = new BizCmpParam(courseId,
                        targetId,
                        targetName,
                        resourceId,
                        type,
                        ctxId);
                NoteOtherData noteOtherData = new NoteOtherData();
                noteOtherData.setResourceName(platformResource.getTitle());
                CmpLaunchUtil.cmpLaunchLiveRecordPlayer(  activity,
                        host,
                        roomNo,
                        token,
                        roomId,
                        resourceId,
                        courseId,
                        "cmp://com.nd.sdp.component.elearning-businesscourse/course_note",
                        param,
                        noteOtherData);
            }
        }

        private void openExamPlayer(FragmentActivity activity, PlatformResource platformResource) {
            PlatformCourseInfo courseInfo = (PlatformCourseInfo)MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            // Missing course info or resource ends the call silently with no message.
            if(courseInfo == null || platformResource == null) {
                return;
            }
            String courseId = courseInfo.getCourseId();
            String resourceId = platformResource.getResourceId();
            int type = platformResource.getOriginalType();

            /**
             * 云课堂问答
             */
            boolean isShowQa = false;
            // qaParam stays null when Q&A is off. The exercise path then passes an empty string in
            // its place.
            Map<String, String> qaParam = null;
            ExtendData extendDataCourseInfo = courseInfo.getExData();
            if(extendDataCourseInfo != null) {
                Map<String, Map> courseinfoBizView = (Map<String, Map>) extendDataCourseInfo.get("courseinfo_biz_view");
                // Q&A is shown only when the course's biz view enables it and the Q&A component is
                // present.
                if(BizViewUtil.faqEnabled(courseinfoBizView)&&ComponentHelper.isQaComponentExist()) {
                    isShowQa = true;
                    qaParam = CourseUtil.generateQaParams(courseInfo,
                            platformResource,
                            -1L);
                }
            }
            // original type 10: evaluation, 9: exercise
            if(type == 10) {
                // Evaluations open directly with the course, resource, lesson and knowledge ids
                // plus the Q&A settings. No network call is made first.
                EvaluationDetailActivity.launch(activity, new EvaluationDetailConfig.Builder()
                        .setBusinessCourseId(courseId)
                        .setResourceId(resourceId)
                        .setResourceType(type)
                        .setLessonId(platformResource.getLessonId())
                        .setKnowledgeId(platformResource.getKnowledgeId())
                        .setIsShowQa(isShowQa)
                        .setQaParam(qaParam)
                        .build());
            } else if (type == 9){
                // Exercises need an exam_id from the resource's extra data; when it is empty,
                // nothing is opened and no message is shown.
                ExtendData extendData = platformResource.getExData();
                String examId = extendData.get("exam_id", String.class);
                if(!TextUtils.isEmpty(examId)) {
                    // The anonymous Action1 can capture only effectively final locals. isShowQa
                    // and qaParam are reassigned above, so they are copied into final variables.
                    final boolean finalIsShowQa = isShowQa;
                    final Map<String, String> finalQaParam = qaParam;
                    // The exam session is fetched on the io scheduler and delivered on the main
                    // thread, where the player is launched. A null session launches nothing.
                    UserExamSessionStore.get(examId).network()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserExamSession>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(UserExamSession userExamSession) {
                                    if (userExamSession != null) {
                                        // The Q&A map is passed to the exercise player as a JSON
                                        // string, or as an empty string when no map was built.
                                        CmpLaunchUtil.cmpLaunchExercisePlay(activity,userExamSession.getUserExamSessionId(), finalIsShowQa,
                                                finalQaParam == null ? "" : ObjectMapperWrapperUtils.writeValueAsString(finalQaParam));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(Throwable throwable) {
                                    // A failed fetch is printed and its message shown as a toast;
                                    // no player opens.
                                    throwable.printStackTrace();
                                    ToastUtil.showShort(throwable.getMessage());
                                }
                            });
                }
            }
        }

        /**
         * Serves both started and not-yet-started live resources, passing the current user id to
         * the live player.
         */
        private void openLivePlayer(FragmentActivity activity, PlatformResource platformResource) {
            PlatformCourseInfo courseInfo = (PlatformCourseInfo)MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            if(courseInfo != null) {
                ActivityLaunchUtil.launchLivePlayer(activity, courseInfo, platformResource, UCManagerUtil.getUserId());
            }
        }

        /**
         * Static, so every CourseResourceViewHolder shares one cached expander. Because it is
         * weak, the cache does not keep the expander alive, and getPlatformCourseInfo looks it up
         * again once it is cleared.
         */
        public static transient WeakReference<CourseStudyExpander> mCourseStudyExpanderWeakRef ;

        @Override
        public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType) {
            if (itemType == ItemType.RESOURCE) {
                // Only the lowest bit of mCatalogVisibleFlag is passed on: a flag of 3 gives 3 & 1
                // = 1 and so true, while 2 gives false.
                return new CourseResourceViewHolder(itemView, (mCatalogVisibleFlag & 1) == 1);
            }
            return super.getViewHolderFromType(itemView, itemType);
        }

        /**
         * Adds a star rating and score to resource rows in VR LAN learning mode, and a
         * free-experience label when the course allows it.
         */
        static class CourseResourceViewHolder extends ResourceViewHolder {
            ViewStub mVsStarScore;
            TextView mTvScore;
            TextView mTvScoreUnit;
            RatingView mRvStar;
            CourseResourceViewHolder(View itemView, boolean catalogVisibleFlagContains) {
                super(itemView, catalogVisibleFlagContains);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBindView(View itemView) {
                super.onBindView(itemView);
                // The stub is inflated only in VR LAN learning mode. Otherwise the score views
                // stay null, and onPopulateView touches them only under the same check.
                mVsStarScore = (ViewStub) itemView.findViewById(R.id.vs_star_score);
                if (CourseLaunchUtil.isVrLanLearn()) {
                    mVsStarScore.inflate();
                    mRvStar = (RatingView) itemView.findViewById(R.id.rv_star);
                    mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
                    mTvScoreUnit = (TextView) itemView.findViewById(R.id.tv_score_unit);
                    // The rating is display-only, so it is disabled.
                    mRvStar.setEnabled(false);
                }
            }

            @Override
            public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
                super.onPopulateView(position, item);
                if (CourseLaunchUtil.isVrLanLearn()) {
                    PlatformCourseInfo courseInfo = getPlatformCourseInfo();
                    // Scores show only when the course status code equals 10. Otherwise the three
                    // views become INVISIBLE, keeping their space in the row.
                    if (courseInfo != null && courseInfo.getStatusCode() == 10) {
                        mTvScore.setVisibility(View.VISIBLE);
                        mRvStar.setVisibility(View.VISIBLE);
                        mTvScoreUnit.setVisibility(View.VISIBLE);
                        ExtendData extendData = item.getData().getExData();
                        // A missing star or score key counts as 0. For example, extra data holding
                        // only score 85 shows the text 85 with a zero-star rating.
                        int starScore = extendData.containsKey("star") ? ((int) extendData.get("star")) : 0;
                        int score = extendData.containsKey("score") ? ((int) extendData.get("score")) : 0;
                        // Appending an empty string turns the int into text. setText with a bare
                        // int would be read as a string resource id instead.
                        mTvScore.setText(score + "");
                        mRvStar.setRating(starScore);
                    } else {
                        mTvScore.setVisibility(View.INVISIBLE);
                        mRvStar.setVisibility(View.INVISIBLE);
                        mTvScoreUnit.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource item) {
                // The base class sets the status first. When the resource can be experienced for
                // free, the label is then replaced with the free-experience text; otherwise the
                // base result stands.
                super.refreshResCommonShow(tvResCommonStatus, item);
                PlatformCourseInfo courseInfo = getPlatformCourseInfo();
                if (courseInfo != null) {
                    if (ExperienceUtil.isCanExperience(item, courseInfo)) {
                        tvResCommonStatus.setVisibility(View.VISIBLE);
                        tvResCommonStatus.setText(R.string.ele_lesson_free_expercience);
                    }
                }
            }

            /**
             * Resolves the expander only when the weak reference is missing or cleared. It gets an
             * app id from the bridge-returned expander, then caches the plugin application's
             * context object, cast to CourseStudyExpander. Any exception during this lookup, such
             * as a null expander or a failed cast, makes the method return null.
             */
            private PlatformCourseInfo getPlatformCourseInfo(){
                PlatformCourseInfo platformCourseInfo = null;
                if (mCourseStudyExpanderWeakRef == null || mCourseStudyExpanderWeakRef.get() == null) {
                    try {
                        CourseStudyExpander courseStudyExpander = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
                        String appId = courseStudyExpander.getAppId();
                        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(appId);
                        if (pluginApplication != null) {
                            mCourseStudyExpanderWeakRef = new WeakReference<>((CourseStudyExpander) pluginApplication.getPluginContext().get());
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
                // Checked again because the lookup may have found no plugin application, leaving
                // the reference empty, in which case null is returned.
                if (mCourseStudyExpanderWeakRef != null && mCourseStudyExpanderWeakRef.get() != null) {
                    CourseStudyExpander courseStudyExpander = mCourseStudyExpanderWeakRef.get();
                    platformCourseInfo = courseStudyExpander.getPlatformCourseInfo();
                }
                return platformCourseInfo;
            }

        }
    }
}
