/*
 * Fallback parser for the single code "Temp_unknow". It returns an UnknownModel for
 * VIEW_TYPE_UNKNOWN that holds one image and two labels from the template content. Unlike the Y
 * and Z parsers, it reads the labels with getValue and not getLabel, and it sets no URL, project
 * id or bound object.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.view.UnknownViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.UnknownModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Desc : 未知样式模板的数据适配解析器
 */
public class UnknowAnalysisData implements ITempAnalysisData {

    public static final String TEMP_CODE = "Temp_unknow";
    public static final String TAG = UnknowAnalysisData.class.getName();

    @Override
    public List<String> getTempCodes() {
        String[] tempCodes = new String[]{
                TEMP_CODE
        };
        return Arrays.asList(tempCodes);
    }

    @Override
    public int genTempId() {
        return UnknownViewBuilder.VIEW_TYPE_UNKNOWN;
    }

    @Override
    public TempViewModel getViewTempModel(Object bindObject, TempData temp) {
        UnknownModel.Builder builder = new UnknownModel.Builder();
        Map<String, Object> tempContent = temp.getContent();
        // Null or empty content leaves the builder untouched before createUnknownModel is called.
        if (tempContent != null && !tempContent.isEmpty()) {

            // 解析模板的数据
            builder.mImage01(AnalyUtils.getValue(bindObject, "image01", tempContent));
            // Labels here go through getValue, the same lookup used for images.
            builder.mLabel01(AnalyUtils.getValue(bindObject, "label01", tempContent));
            builder.mLabel02(AnalyUtils.getValue(bindObject, "label02", tempContent));

        }
        return builder.createUnknownModel();
    }


}
