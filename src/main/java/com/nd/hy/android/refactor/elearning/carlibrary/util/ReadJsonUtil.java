package com.nd.hy.android.refactor.elearning.carlibrary.util;

import android.content.Context;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempDataVo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the card templates that ship with the app (assets/el_rescard/templates.json) and their
 * version.
 */
public final class ReadJsonUtil {

    static final String TEMPLATES_ASSET = "el_rescard/templates.json";

    private ReadJsonUtil() {
    }

    /** The templates shipped, null when they cannot be read. */
    public static TempDataVo readJsonDb(Context context) {
        // try-with-resources closes the asset stream on the return and on a failure alike.
        try (InputStream in = context.getAssets().open(TEMPLATES_ASSET)) {
            return ObjectMapperUtils.getMapperInstance().readValue(in, TempDataVo.class);
        } catch (IOException e) {
            Ln.e(e);
            return null;
        }
    }

    /** The version of the templates shipped, 0 when they cannot be read. */
    public static long readJsonVersionDb(Context context) {
        // Reads and parses the whole file again on every call.
        TempDataVo tempDataVo = readJsonDb(context);
        // An unreadable file gives 0 instead of an exception.
        return tempDataVo == null ? 0 : tempDataVo.getVersion();
    }
}
