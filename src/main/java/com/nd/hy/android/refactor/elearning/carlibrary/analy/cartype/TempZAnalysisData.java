/*
 * Builds a TempZModel for the view type VIEW_TYPE_TEMP_Z, with the same steps as the template Y
 * parser. getTempCodes declares "Temp10" plus a set of exam and competition types, genTempId gives
 * the view type, and getViewTempModel fills the builder from the template content resolved against
 * bindObject.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempZViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempZModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Desc :  模板Z的数据适配解析器-复合模板
 */
public class TempZAnalysisData implements ITempAnalysisData {

    public static final String TEMP_CODE = "Temp10";
    public static final String TAG = TempZAnalysisData.class.getName();

    @Override
    public List<String> getTempCodes() {
        // Apart from "Temp10", these strings are the same as the exam unit-type constants in
        // BundleKey, from "competition" through "ability_exam".
        String[] tempCodes = new String[]{
                TEMP_CODE, "competition", "standard_exam",
                "custom_exam", "design_methodlogy_exam",
                "design_methodlogy_exercise", "pk",
                "barrier", "level_game",
                "online_exam", "offline_exam",
                "ability_exam"
        };
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from it throws.
        return Arrays.asList(tempCodes);
    }

    @Override
    public int genTempId() {
        return TempZViewBuilder.VIEW_TYPE_TEMP_Z;
    }

    @Override
    public TempViewModel getViewTempModel(Object bindObject, TempData temp) {
        TempZModel.Builder builder = new TempZModel.Builder();
        Map<String, Object> tempZContent = temp.getContent();//模板 Z 的 content
        // Null or empty content skips every setter, and build() returns a model holding only the
        // builder's defaults.
        if (tempZContent != null && !tempZContent.isEmpty()) {

            // 解析模板Z的数据
            builder.mImage01(AnalyUtils.getValue(bindObject, "image01", tempZContent));
            builder.mImage02(AnalyUtils.getValue(bindObject, "image02", tempZContent));
            builder.mLabel01(AnalyUtils.getLabel(bindObject, "label01", tempZContent));
            builder.mLabel02(AnalyUtils.getLabel(bindObject, "label02", tempZContent));
            builder.mLabel03(AnalyUtils.getLabel(bindObject, "label03", tempZContent));
            builder.mLabel04(AnalyUtils.getLabel(bindObject, "label04", tempZContent));
            builder.mLabel05(AnalyUtils.getLabel(bindObject, "label05", tempZContent));
            builder.mLabel06(AnalyUtils.getLabel(bindObject, "label06", tempZContent));
            // The mobile URL and project id are taken from TempData fields and not from the
            // content map; getObjectValue resolves each one against bindObject.
            builder.mMobileUrl(AnalyUtils.getObjectValue(bindObject, temp.getMobileUrl()));//移动跳转路径

            builder.scenesCode(temp.getScenesCode());
            builder.resType(temp.getResType());
            final String projectId = AnalyUtils.getObjectValue(bindObject, temp.getProjectId());//项目id

            builder.mProjectId(projectId);
            // The bound object is kept on the model as it is, next to the values drawn from it.
            builder.mObject(bindObject);
        }
        return builder.build();
    }

}
