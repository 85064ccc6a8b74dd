package com.nd.ele.android.exp.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The price, discount and VIP views of a paid exam and the cart: pages of the payment component
 * (com.nd.sdp.component.payment). This app has no payment component, so no price view is given
 * (the exam stays unpaid) and the cart does not open.
 */
public final class PayUtils {

    private static final String PAYMENT_COMPONENT = "com.nd.sdp.component.payment";

    private PayUtils() {
    }

    public static Fragment getPriceAndVIPInfoFragment(Activity activity, String objectId, int hashCode) {
        // Always null; callers must cope with a missing view, as BottomBar.addEnrollBtnView does.
        return null;
    }

    public static Fragment getDiscountInfoFragment(Activity activity, String objectId, int hashCode) {
        return null;
    }

    public static Fragment getDiscountAndOpenVipFragment(Activity activity, String objectId, int hashCode) {
        return null;
    }

    public static void gotoCartActivity(Activity activity) {
        // Without the component nothing happens: no page, no message, no error.
        if (AppFactory.instance().componentExist(PAYMENT_COMPONENT)) {
            AppFactory.instance().goPage(activity, "cmp://" + PAYMENT_COMPONENT + "/cart");
        }
    }
}
