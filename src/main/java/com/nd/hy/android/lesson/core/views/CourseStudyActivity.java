/*
 * Loads a business course and its catalogue together, turns the course into a PlatformCourseInfo
 * and lays the catalogue out as one row per chapter, section and resource in a vertical list,
 * built from the study policy's layouts and holders. onCreate registers the page with the plugin
 * services, the method bridge and the event bus, then starts the load; onDestroy undoes each of
 * these registrations and stops a pending load. An enrolment refresh event reloads the same
 * course. Tapping a resource row checks its lock, then the user's enrolment or free trial, before
 * the policy or the course player opens it.
 */
package com.nd.hy.android.lesson.core.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.utils.ConvertPlatformUtil;
import com.nd.hy.android.lesson.core.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.core.utils.CourseUtil;
import com.nd.hy.android.lesson.core.utils.ExperienceUtil;
import com.nd.hy.android.lesson.core.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.data.model.BusinessCourse;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.lesson.data.store.CourseCatalogStore;
import com.nd.hy.android.lesson.inject.ECourseViewModule;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.ele.common.widget.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The business course page: the course's title and its catalogue (chapters, numbered sections and
 * resources, converted for the course platform). While it is shown, the course platform's
 * "GetCourseInfo" bridge answers its course.
 */
public class CourseStudyActivity extends FragmentActivity {

    /**
     * Bridge names under which this page answers with its course info and its expander while it
     * exists.
     */
    public static final String METHOD_GET_COURSE_INFO = "com.nd.hy.android.platform.course.GetCourseInfo";
    public static final String METHOD_GET_COURSE_STUDY_EXPANDER = "com.nd.hy.android.platform.course.getCourseStudyExpander";

    private TextView mTvTitle;
    private LinearLayout mLlCatalog;
    private PlatformCourseInfo mCourseInfo;
    private Subscription mSubscription;
    /**
     * One policy per page, made when the activity is constructed; it decides row layouts, row
     * holders and which resources it opens itself.
     */
    private final ICourseStudyPolicy mPolicy = new ECourseViewModule().provideViewPolicy();
    private CourseStudyExpander mExpander;
    private PluginApplication<CourseStudyExpander> mPluginApplication;
    /**
     * Kept so that a refresh reloads the same course and so that the unlearn tip can name it.
     */
    private String mCourseId;

    /** The user's enrolment changed (an enrol call): the course and its catalogue are read again. */
    private final EventReceiver mRefreshEnroll = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object data) {
            // Reloads with the id read in onCreate; show then rebuilds every row from the fresh
            // course and catalogue.
            load(mCourseId);
        }
    };

    private final MethodBridge.Method mGetExpander = new MethodBridge.Method() {
        // Ignores its arguments and returns this page's expander, which exists from onCreate on.
        @Override
        public Object invoke(Object... args) {
            return mExpander;
        }
    };

    private final MethodBridge.Method mGetCourseInfo = new MethodBridge.Method() {
        // Ignores its arguments; gives null until the first successful load has run show.
        @Override
        public Object invoke(Object... args) {
            return mCourseInfo;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextUtil.init(this);
        setContentView(R.layout.e_lesson_activity_course_study);
        mTvTitle = (TextView) findViewById(R.id.tv_course_title);
        mLlCatalog = (LinearLayout) findViewById(R.id.ll_course_catalog);
        // The expander gets a name unique to this page instance: the class name, "@" and the
        // identity hash in decimal, so two open course pages do not share one.
        mExpander = new CourseStudyExpander(getClass().getName() + "@" + System.identityHashCode(this));
        mPluginApplication = new PluginApplication<>(mExpander.getAppId(), new PluginContext<>(this, mExpander));
        PluginServices.getInstance().addPluginApplication(mPluginApplication);
        MethodBridge.register(METHOD_GET_COURSE_INFO, mGetCourseInfo);
        MethodBridge.register(METHOD_GET_COURSE_STUDY_EXPANDER, mGetExpander);
        // The study policy's static expander reference is reset to null each time a course page is
        // created.
        ECourseViewModule.ECourseStudyPolicy.mCourseStudyExpanderWeakRef = null;
        EventBus.registerReceiver(mRefreshEnroll, MethodBridgeUtil.EVENT_REFRESH_ENROLL);
        // The course id comes from the launching intent; it is read once and reused by every
        // reload.
        mCourseId = getIntent().getStringExtra(CourseUtil.PAGE_PARAM_LESSON_ID);
        load(mCourseId);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations of onCreate, so the bridge and event bus no longer reach this
        // destroyed page.
        EventBus.unregisterReceiver(mRefreshEnroll);
        MethodBridge.unregister(METHOD_GET_COURSE_INFO, mGetCourseInfo);
        MethodBridge.unregister(METHOD_GET_COURSE_STUDY_EXPANDER, mGetExpander);
        PluginServices.getInstance().removePluginApplication(mPluginApplication);
        // mSubscription is null only when no load was ever started; unsubscribing stops a late
        // result from writing to views of a destroyed page.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void load(String courseId) {
        CourseCatalogStore store = CourseCatalogStore.get(courseId);
        // zip waits until both the course and the catalogue have arrived and pairs them; if either
        // stream ends without emitting, nothing is shown and the title stays as it was.
        mSubscription = Observable.zip(store.course(), store.network(), new Func2<BusinessCourse, CourseCatalog, Object[]>() {
                    @Override
                    public Object[] call(BusinessCourse course, CourseCatalog catalog) {
                        return new Object[]{course, catalog};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] courseAndCatalog) {
                        show((BusinessCourse) courseAndCatalog[0], (CourseCatalog) courseAndCatalog[1]);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failure only the title changes; rows from an earlier load stay in
                        // place.
                        mTvTitle.setText(R.string.e_lesson_core_course_load_failed);
                    }
                });
    }

    private void show(BusinessCourse course, CourseCatalog catalog) {
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setCourseId(course.getId());
        courseInfo.setTitle(course.getTitle());
        courseInfo.setImageUrl(course.getFrontCoverUrl());
        courseInfo.setStatusCode(course.getStatusCode());
        // The enrolment status stored here is what mayStudy and ExperienceUtil later read back;
        // getUserStatus is an int, so it is stored boxed as an Integer.
        courseInfo.getExData().put("courseinfo_biz_view", course.getCourseinfoBizView());
        courseInfo.getExData().put(CourseEnrollUtil.KEY_ELENROLL_STATUS, course.getUserStatus());
        mCourseInfo = courseInfo;
        // The expander and the course info bridge both hand out this same object.
        mExpander.setPlatformCourseInfo(courseInfo);
        mTvTitle.setText(course.getTitle());
        // Clears the old rows so a reload replaces the catalogue instead of appending a second
        // copy.
        mLlCatalog.removeAllViews();

        String lastStudy = catalog.getLastStudyResourceId();
        // Resources that sit directly under the course come before all chapters; each row is
        // marked against the last studied resource id during conversion.
        if (catalog.getResourceList() != null) {
            for (CourseCatalog.ResourceListEntity entity : catalog.getResourceList()) {
                addResource(ConvertPlatformUtil.convertRootResource(courseInfo.getExData(), lastStudy, entity));
            }
        }
        if (catalog.getChildren() != null) {
            // Chapters are numbered from 1 in catalogue order, so the third chapter is converted
            // with index 3.
            int index = 1;
            for (CourseCatalog.ChildrenEntity child : catalog.getChildren()) {
                addCatalog(ConvertPlatformUtil.convertRootCatalog(courseInfo.getExData(), lastStudy, child, index++));
            }
        }
    }

    /**
     * Depth first: a chapter's title row, then its own resources, then each sub-catalogue in the
     * same way, so a chapter's resources appear above its sections.
     */
    private void addCatalog(PlatformCatalog catalog) {
        addRow(ItemType.CATALOG, new CatalogListItem<>(ItemType.CATALOG, catalog.getTitle(), catalog));
        if (catalog.getResources() != null) {
            for (PlatformResource resource : catalog.getResources()) {
                addResource(resource);
            }
        }
        if (catalog.getChildren() != null) {
            for (PlatformCatalog child : catalog.getChildren()) {
                addCatalog(child);
            }
        }
    }

    private void addResource(final PlatformResource resource) {
        View row = addRow(ItemType.RESOURCE, new CatalogListItem<>(ItemType.RESOURCE, resource.getTitle(), resource));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(resource);
            }
        });
    }

    /** A row shown as the study policy lays it out. */
    private View addRow(ItemType itemType, CatalogListItem item) {
        // Inflated against the list for its layout parameters but not attached, so that addView
        // below adds it exactly once.
        View row = getLayoutInflater().inflate(mPolicy.getItemLayoutId(itemType), mLlCatalog, false);
        // The position is the number of rows already present, i.e. this row's index in the whole
        // list: the fifth row added gets 4.
        mPolicy.getViewHolderFromType(row, itemType).onPopulateView(mLlCatalog.getChildCount(), item);
        mLlCatalog.addView(row);
        return row;
    }

    /**
     * Opens the resource: the study policy opens exercises, quizzes and live lessons, the course
     * player the others; a locked resource is not opened, nor one the user may not study.
     */
    private void open(PlatformResource resource) {
        // The lock check comes first, so a locked resource shows the locked toast whatever the
        // user's enrolment.
        if (resource.getStatus() == ResourceStatus.LOCK) {
            ToastUtil.showShort(R.string.ele_lesson_res_locked);
            return;
        }
        if (!mayStudy(resource)) {
            return;
        }
        // The policy gets the first chance to open the resource; only when it returns false does
        // the course player open it with the current course info.
        if (!mPolicy.openUnsupportedResource(this, resource)) {
            CoursePlayerLauncher.launch(this, mCourseInfo, resource);
        }
    }

    /**
     * A user not enrolled in the course studies only its free trial, and is told why not: a guest
     * or an enrolment waiting for approval or payment by its status tip, else by the course's tip
     * (whose code 10 enrols the user instead).
     */
    private boolean mayStudy(PlatformResource resource) {
        // Rows exist only after show, which always stores this status, so the unboxing cast finds
        // an Integer.
        int status = (Integer) mCourseInfo.getExData().get(CourseEnrollUtil.KEY_ELENROLL_STATUS);
        // A status for which CourseEnrollUtil.isShowEnrollContainer holds, or a resource open to
        // free experience while the user is not enrolled, may be studied.
        if (CourseEnrollUtil.isShowEnrollContainer(status) || ExperienceUtil.isCanExperience(resource, mCourseInfo)) {
            return true;
        }
        String tip;
        if (status == CourseEnrollUtil.STATUS_UNLOGIN || status == CourseEnrollUtil.STATUS_PENDING_AUDIT
                || status == CourseEnrollUtil.STATUS_NEED_PAY) {
            MapScriptable param = new MapScriptable();
            param.put(CourseEnrollUtil.KEY_ELENROLL_STATUS, status);
            tip = CourseEnrollUtil.getStatusTip(param);
        } else {
            tip = CourseEnrollUtil.getUnLearnTip(mCourseId, false, mCourseInfo.getStatusCode(), true);
        }
        // A null tip means no toast, yet the resource is still refused.
        if (tip != null) {
            ToastUtil.showShort(tip);
        }
        return false;
    }
}
