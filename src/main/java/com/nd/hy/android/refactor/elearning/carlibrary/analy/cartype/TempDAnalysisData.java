/*
 * Converts template Temp02 into a TempDModel rendered by the view type VIEW_TYPE_TEMP_D. Its
 * content map supplies one image and six labels, each looked up against the row object via
 * AnalyUtils. The mobile URL, project id, scene code and resource type are taken from TempData,
 * and the row object itself rides along on the model.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempDViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempDModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempDAnalysisData
 * </p>
 * <p>
 * Description: 模板D数据转换
 * </p>
 */

public class TempDAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempDAnalysisData.class.getName();

    public static final String TEMP_CODE = "Temp02"; // 模板code
    /**
     * These course-type names are declared here but not returned by getTempCodes, so the factory
     * does not route them to this parser; among the registrations in this code they map to
     * TempUAnalysisData.
     */
    public static final String OFFLINE_COURSE = "offline_course";
    public static final String OPEN_COURSE_2 = "opencourse_2";
    public static final String COMPATIBLE_TYPE_ID = "auxo-open-course";

    public static final String LIVE_COURSE = "live_course";
    public static final String TEACHING_COURSE = "teaching_course";
    public static final String EXERCISE_COURSE = "exercise_course";

    public TempDAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        return Arrays.asList(TEMP_CODE);
    }

    @Override
    public int genTempId() {
        return TempDViewBuilder.VIEW_TYPE_TEMP_D;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempDModel.Builder tempBuilder = new TempDModel.Builder();
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return tempBuilder.createTempDModel();
        }
        tempBuilder.mImage01(AnalyUtils.getValue(data, "image01", map));
        tempBuilder.mLabel01(AnalyUtils.getLabel(data, "label01", map));
        tempBuilder.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        tempBuilder.mLabel03(AnalyUtils.getLabel(data, "label03", map));
        tempBuilder.mLabel04(AnalyUtils.getLabel(data, "label04", map));
        tempBuilder.mLabel05(AnalyUtils.getLabel(data, "label05", map));
        tempBuilder.mLabel06(AnalyUtils.getLabel(data, "label06", map));
        tempBuilder.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        // Resolved from TempData's projectId against data, the same way as the mobile URL.
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        tempBuilder.scenesCode(tempData.getScenesCode());
        tempBuilder.resType(tempData.getResType());
        tempBuilder.mProjectId(projectId);
        tempBuilder.mObject(data);
        return tempBuilder.createTempDModel();
    }
}
