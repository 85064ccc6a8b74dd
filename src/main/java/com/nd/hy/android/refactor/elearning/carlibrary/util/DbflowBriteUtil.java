/*
 * Writes each template of a TempDataVo to the card template database as JSON, keyed by resource
 * type followed by scenes code, all inside one DbflowBrite transaction on CardTempDatabase.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.util;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.carlibrary.store.CardTempDatabase;
import com.nd.hy.android.refactor.elearning.carlibrary.store.TempDataModel;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempDataVo;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.io.IOException;

/**
 * Stores the card templates in the module's database, all in one transaction.
 */
public final class DbflowBriteUtil {

    private DbflowBriteUtil() {
    }

    public static void save(final TempDataVo tempDataVo) {
        DbflowBrite.transaction(CardTempDatabase.NAME, new Runnable() {
            @Override
            public void run() {
                for (TempData tempData : tempDataVo.getItems()) {
                    try {
                        String json = ObjectMapperUtils.getMapperInstance().writeValueAsString(tempData);
                        // The key joins resType and scenesCode directly, e.g. type "A" with code
                        // "01" gives "A01".
                        new TempDataModel(tempData.getResType() + tempData.getScenesCode(), json).save();
                    } catch (IOException e) {
                        // A template that fails to serialize is logged and skipped, and the loop
                        // goes on with the rest.
                        Ln.e(e);
                    }
                }
            }
        });
    }
}
