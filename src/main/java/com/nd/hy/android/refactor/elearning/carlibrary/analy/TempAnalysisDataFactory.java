/*
 * Maps template codes to the parser that turns a template's content into a view model, using a
 * static HashMap filled once when the enum class initializes. Each parser reports its codes
 * through getTempCodes and is registered under every one of them. A lookup that misses falls back
 * to the entry stored under "Temp_unknow". Registration uses put, so a later parser replaces an
 * earlier one for the same code: list order decides ties, and UnknowAnalysisData, added last, wins
 * any code it shares.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.analy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.ITempAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempAAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempDAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempEAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempUAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempVAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempWAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempXAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempYAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.TempZAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.UnknowAnalysisData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <P>Description:模板数据转换工厂 </P>
 */

public enum TempAnalysisDataFactory implements ITempAnalysisDataFactory {

    INSTANCE;


    /**
     * Enum constants are initialized before this field, so the constructor must not touch the map.
     * It is a plain HashMap without synchronization, shared by every caller.
     */
    private static Map<String, ITempAnalysisData> sTempAnalysisDataMap = new HashMap<>();

    static {

        List<ITempAnalysisData> iTempAnalysisDatas = new ArrayList<>();
        iTempAnalysisDatas.add(new TempAAnalysisData());
        iTempAnalysisDatas.add(new TempEAnalysisData());
        iTempAnalysisDatas.add(new TempDAnalysisData());
        iTempAnalysisDatas.add(new TempZAnalysisData());

        iTempAnalysisDatas.add(new TempYAnalysisData());
        iTempAnalysisDatas.add(new TempXAnalysisData());
        iTempAnalysisDatas.add(new TempWAnalysisData());
        iTempAnalysisDatas.add(new TempVAnalysisData());
        iTempAnalysisDatas.add(new TempUAnalysisData());


        //未知模板注册
        iTempAnalysisDatas.add(new UnknowAnalysisData());


        for (ITempAnalysisData iTaData : iTempAnalysisDatas) {

            List<String> key = iTaData.getTempCodes();
            for (String tempCode : key) {
                TempAnalysisDataFactory.registerTempAnalysisData(tempCode, iTaData);
            }
        }


    }

    TempAnalysisDataFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Public, so codes can be added or replaced after class initialization; a repeated code
     * silently overwrites the previous parser.
     */
    public static void registerTempAnalysisData(@NonNull String tempCode, @NonNull ITempAnalysisData generator) {
        sTempAnalysisDataMap.put(tempCode, generator);
    }

    @Override
    public ITempAnalysisData getTempAnalysisData(@Nullable String tempCode) {
        // HashMap accepts a null key, so a null code normally misses and lands on the fallback. If
        // nothing is registered under "Temp_unknow", the result is null.
        ITempAnalysisData generator = sTempAnalysisDataMap.get(tempCode);
        if (generator == null) {
            generator = sTempAnalysisDataMap.get("Temp_unknow");
        }
        return generator;

    }
}
