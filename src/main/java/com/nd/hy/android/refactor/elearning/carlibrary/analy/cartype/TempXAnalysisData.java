/*
 * Maps template Temp12, and code qa, to a TempXModel shown through VIEW_TYPE_TEMP_X. It reads no
 * image key: six labels come from the content map via getLabel against the row object. Mobile URL,
 * project id, scene code and resource type are taken from TempData.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempXViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempXModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempXAnalysisData
 * </p>
 * <p>
 * Description: 模板X数据转换
 * </p>
 */

public class TempXAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempXAnalysisData.class.getName();
    public static final String TEMP_CODE = "Temp12"; // 模板code

    public TempXAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        // The factory stores this parser under both codes.
        return Arrays.asList(TEMP_CODE, "qa");
    }

    @Override
    public int genTempId() {
        return TempXViewBuilder.VIEW_TYPE_TEMP_X;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempXModel.Builder builder = new TempXModel.Builder();
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return builder.build();
        }
        builder.mLabel01(AnalyUtils.getLabel(data, "label01", map));
        builder.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        builder.mLabel03(AnalyUtils.getLabel(data, "label03", map));
        builder.mLabel04(AnalyUtils.getLabel(data, "label04", map));
        builder.mLabel05(AnalyUtils.getLabel(data, "label05", map));
        builder.mLabel06(AnalyUtils.getLabel(data, "label06", map));
        builder.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        builder.scenesCode(tempData.getScenesCode());
        builder.resType(tempData.getResType());
        // Project id is resolved with getObjectValue against data, the same helper used for the
        // mobile URL.
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        builder.mProjectId(projectId);
        builder.mObject(data);
        return builder.build();
    }


}
