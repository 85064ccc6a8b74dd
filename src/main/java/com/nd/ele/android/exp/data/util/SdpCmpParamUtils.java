package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * Reads typed parameters of a component page address.
 */
public final class SdpCmpParamUtils {

    private SdpCmpParamUtils() {
    }

    /**
     * @return the parameter as an int, 0 when it is absent or not a number
     */
    public static int getIntParam(PageUri pageUri, String key) {
        String value = pageUri.getParamHaveURLDecoder(key);
        try {
            // " 12 " gives 12. Empty text, "abc" or a value past the int range throws and gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
