/*
 * Builds a TempYModel for the view type VIEW_TYPE_TEMP_Y from a template's content map and the
 * bound data object. getTempCodes declares the codes this parser covers, genTempId gives the view
 * type, and getViewTempModel reads each field of the model from the content map resolved against
 * bindObject.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempYViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempYModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Desc :  模板Y的数据适配解析器-复合模板
 */
public class TempYAnalysisData implements ITempAnalysisData {

    public static final String TEMP_CODE = "Temp11";
    public static final String TAG = TempYAnalysisData.class.getName();

    @Override
    public List<String> getTempCodes() {
        // Besides its own code "Temp11", the parser also claims the community and questionnaire
        // resource types.
        String[] tempCodes = new String[]{
                TEMP_CODE, "community", "questionnaire"
        };
        return Arrays.asList(tempCodes);
    }

    @Override
    public int genTempId() {
        return TempYViewBuilder.VIEW_TYPE_TEMP_Y;
    }

    @Override
    public TempViewModel getViewTempModel(Object bindObject, TempData temp) {
        TempYModel.Builder builder = new TempYModel.Builder();
        Map<String, Object> tempYContent = temp.getContent();//模板 Y 的 content
        // With null or empty content no setter runs, so build() returns a model holding only the
        // builder's defaults.
        if (tempYContent != null && !tempYContent.isEmpty()) {

            // 解析模板Y的数据
            builder.mImage01(AnalyUtils.getValue(bindObject, "image01", tempYContent));
            builder.mImage02(AnalyUtils.getValue(bindObject, "image02", tempYContent));
            builder.mLabel01(AnalyUtils.getLabel(bindObject, "label01", tempYContent));
            builder.mLabel02(AnalyUtils.getLabel(bindObject, "label02", tempYContent));
            builder.mLabel03(AnalyUtils.getLabel(bindObject, "label03", tempYContent));
            builder.mLabel04(AnalyUtils.getLabel(bindObject, "label04", tempYContent));
            builder.mLabel05(AnalyUtils.getLabel(bindObject, "label05", tempYContent));
            builder.mLabel06(AnalyUtils.getLabel(bindObject, "label06", tempYContent));
            // The mobile URL and project id come from TempData rather than the content map, and
            // each is resolved against bindObject through getObjectValue.
            builder.mMobileUrl(AnalyUtils.getObjectValue(bindObject, temp.getMobileUrl()));//移动跳转路径

            builder.scenesCode(temp.getScenesCode());
            builder.resType(temp.getResType());
            final String projectId = AnalyUtils.getObjectValue(bindObject, temp.getProjectId());//项目id
            builder.mProjectId(projectId);
            builder.mObject(bindObject);
        }
        return builder.build();
    }


}
