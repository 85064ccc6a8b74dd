/*
 * Parses template Temp15 and ten resource-type codes into a TempUModel for VIEW_TYPE_TEMP_U.
 * Records carrying one of these codes are rendered by this view, unless a later registration in
 * the factory claims the same code. getViewTempModel resolves three images and seven labels from
 * the content map against the row object and copies the remaining fields from TempData.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempUViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempUModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempUAnalysisData
 * </p>
 * <p>
 * Description: 模板U数据转换
 * </p>
 */

public class TempUAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempUAnalysisData.class.getName();

    public static final String TEMP_CODE = "Temp15"; // 模板code

    public TempUAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        // Eleven codes in all. opencourse_2, live_course, offline_course, teaching_course and
        // exercise_course match constants declared in TempDAnalysisData and TempEAnalysisData,
        // which do not register them themselves.
        return Arrays.asList(TEMP_CODE, "auxo-train",
                   "business_course",
                "opencourse_2", "open-course",
                "plan",
                "e-certificate", "exercise_course",
                "live_course", "offline_course", "teaching_course");
    }

    @Override
    public int genTempId() {
        return TempUViewBuilder.VIEW_TYPE_TEMP_U;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempUModel.Builder builder = new TempUModel.Builder();
        // Null or empty content yields an unfilled model; a null tempData fails here.
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return builder.build();
        }
        builder.mImage01(AnalyUtils.getValue(data, "image01", map));
        builder.mImage02(AnalyUtils.getValue(data, "image02", map));
        builder.mImage03(AnalyUtils.getValue(data, "image03", map));

        // label01 is read with getValue, while labels 02 to 07 use getLabel.
        builder.mLabel01(AnalyUtils.getValue(data, "label01", map));
        builder.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        builder.mLabel03(AnalyUtils.getLabel(data, "label03", map));
        builder.mLabel04(AnalyUtils.getLabel(data, "label04", map));
        builder.mLabel05(AnalyUtils.getLabel(data, "label05", map));
        builder.mLabel06(AnalyUtils.getLabel(data, "label06", map));
        builder.mLabel07(AnalyUtils.getLabel(data, "label07", map));
        builder.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        builder.scenesCode(tempData.getScenesCode());
        builder.resType(tempData.getResType());
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        builder.mProjectId(projectId);
        builder.mObject(data);
        return builder.build();
    }
}
