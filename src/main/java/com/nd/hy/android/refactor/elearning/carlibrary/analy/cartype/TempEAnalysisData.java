/*
 * Builds a TempEModel from template Temp01 for the view type VIEW_TYPE_TEMP_E. The content map
 * drives one image, five labels and a progress value, each resolved with AnalyUtils against the
 * row object. Scene code and resource type come straight from TempData, while mobile URL and
 * project id are TempData values resolved against that object.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempEViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempEModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempEAnalysisData
 * </p>
 * <p>
 * Description: 模板E数据转换
 * </p>
 */

public class TempEAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempEAnalysisData.class.getName();

    public static final String TEMP_CODE = "Temp01"; // 模板code
    /**
     * Same course-type names as TempDAnalysisData; getTempCodes does not include them, so they are
     * not registered for this parser.
     */
    public static final String OFFLINE_COURSE = "offline_course";
    public static final String OPEN_COURSE_2 = "opencourse_2";
    public static final String COMPATIBLE_TYPE_ID = "auxo-open-course";
    public static final String LIVE_COURSE = "live_course";
    public static final String TEACHING_COURSE = "teaching_course";
    public static final String EXERCISE_COURSE = "exercise_course";

    public TempEAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        // Returns a new single-element list on each call.
        return Arrays.asList(TEMP_CODE);
    }

    @Override
    public int genTempId() {
        return TempEViewBuilder.VIEW_TYPE_TEMP_E;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempEModel.Builder tempEModel = new TempEModel.Builder();
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return tempEModel.build();
        }
        tempEModel.mImage01(AnalyUtils.getValue(data, "image01", map));
        tempEModel.mLabel01(AnalyUtils.getLabel(data, "label01", map));
        tempEModel.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        tempEModel.mLabel03(AnalyUtils.getLabel(data, "label03", map));
        tempEModel.mLabel04(AnalyUtils.getLabel(data, "label04", map));
        tempEModel.mLabel05(AnalyUtils.getLabel(data, "label05", map));
        // Unlike the labels, progress01 goes through getValueInteger.
        tempEModel.mProgress01(AnalyUtils.getValueInteger(data, "progress01", map));
        tempEModel.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        tempEModel.scenesCode(tempData.getScenesCode());
        tempEModel.resType(tempData.getResType());
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        tempEModel.mProjectId(projectId);
        tempEModel.mObject(data);
        return tempEModel.build();
    }
}
