/*
 * Parses the template registered under code Temp03 into a TempAModel for the view type
 * VIEW_TYPE_TEMP_A. getViewTempModel reads the template's content map and asks AnalyUtils to
 * resolve each fixed key against the row object data. It then copies mobile URL, project id, scene
 * code and resource type from TempData and keeps data itself on the model.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempAViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempAModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempAAnalysisData
 * </p>
 * <p>
 * Description: 模板A数据转换
 * </p>
 */

public class TempAAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempDAnalysisData.class.getName();

    public static final String TEMP_CODE = "Temp03"; // 模板code

    public TempAAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        // A single code; the factory registers this parser under it alone.
        return Arrays.asList(TEMP_CODE);
    }

    @Override
    public int genTempId() {
        return TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempAModel.Builder mTempAModel = new TempAModel.Builder();
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return mTempAModel.build();
        }
        mTempAModel.mImage01(AnalyUtils.getValue(data, "image01", map));
        mTempAModel.mImage02(AnalyUtils.getValue(data, "image02", map));
        mTempAModel.mLabel01(AnalyUtils.getLabel(data, "label01", map));
        mTempAModel.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        mTempAModel.mLabel03(AnalyUtils.getLabel(data, "label03", map));
        mTempAModel.mLabel04(AnalyUtils.getLabel(data, "label04", map));
        mTempAModel.mLabel05(AnalyUtils.getLabel(data, "label05", map));
        mTempAModel.mLabel06(AnalyUtils.getLabel(data, "label06", map));
        mTempAModel.mLabel07(AnalyUtils.getLabel(data, "label07", map));
        mTempAModel.mLabel08(AnalyUtils.getLabel(data, "label08", map));
        mTempAModel.mContainer01(AnalyUtils.getValue(data, "container01", map));
        // The progress key goes through the integer variant, while the eight labels use getLabel
        // and the images and container use getValue.
        mTempAModel.mProgress01(AnalyUtils.getValueInteger(data, "progress01", map));
        // Mobile URL and project id come from TempData fields resolved against data, not from the
        // content map.
        mTempAModel.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        mTempAModel.scenesCode(tempData.getScenesCode());
        mTempAModel.resType(tempData.getResType());
        mTempAModel.mProjectId(projectId);
        mTempAModel.mObject(data);
        return mTempAModel.build();
    }

}
