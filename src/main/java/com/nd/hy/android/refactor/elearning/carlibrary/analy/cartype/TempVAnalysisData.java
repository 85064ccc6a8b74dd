/*
 * Turns template Temp14, also registered under app_new, into a TempVModel for VIEW_TYPE_TEMP_V.
 * The content map gives one image and four labels, resolved against the row object through
 * AnalyUtils. TempData gives the mobile URL, project id, scene code and resource type.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.TempVViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempVModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TempVAnalysisData
 * </p>
 * <p>
 * Description: 模板V数据转换
 * </p>
 */

public class TempVAnalysisData implements ITempAnalysisData {
    public static final String TAG = TempVAnalysisData.class.getName();

    public static final String TEMP_CODE = "Temp14"; // 模板code

    public TempVAnalysisData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getTempCodes() {
        return Arrays.asList(TEMP_CODE, "app_new");
    }

    @Override
    public int genTempId() {
        return TempVViewBuilder.VIEW_TYPE_TEMP_V;
    }

    @Override
    public TempViewModel getViewTempModel(Object data, TempData tempData) {
        TempVModel.Builder builder = new TempVModel.Builder();
        // Without content the model is returned empty, before any TempData field is copied;
        // tempData must be non-null.
        Map<String, Object> map = tempData.getContent();
        if (map == null || map.isEmpty()) {
            return builder.build();
        }
        builder.mImage01(AnalyUtils.getValue(data, "image01", map));
        builder.mLabel01(AnalyUtils.getLabel(data, "label01", map));
        builder.mLabel02(AnalyUtils.getLabel(data, "label02", map));
        // The labels use three different helpers: label01 and label02 use getLabel, label03 uses
        // getValueInteger and label04 uses getValue.
        builder.mLabel03(AnalyUtils.getValueInteger(data, "label03", map));
        builder.mLabel04(AnalyUtils.getValue(data, "label04", map));
        builder.mMobileUrl(AnalyUtils.getObjectValue(data, tempData.getMobileUrl()));
        builder.scenesCode(tempData.getScenesCode());
        builder.resType(tempData.getResType());
        // Project id is the TempData project id resolved against data, like the mobile URL.
        String projectId = AnalyUtils.getObjectValue(data, tempData.getProjectId());
        builder.mProjectId(projectId);
        builder.mObject(data);
        return builder.build();
    }


}
