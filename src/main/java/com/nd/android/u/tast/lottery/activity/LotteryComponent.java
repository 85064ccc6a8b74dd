package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The lottery's component ("com.nd.social.lottery"). Its pages take the turn as turn_id: "main"
 * (also the default) is the turn's prizes and the draw, {@link LotMainActivity}; "record" is the
 * signed-in user's prizes of the turn, {@link LotteryRecordActivity}.
 */
public class LotteryComponent extends ComponentBase {

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null uri, or an empty or missing page name, opens the main page.
        String page = pageUri == null ? null : pageUri.getPageName();
        Map<String, String> param = pageUri == null ? null : pageUri.getParam();
        Class<?> screen;
        if (page == null || page.isEmpty() || "main".equals(page)) {
            screen = LotMainActivity.class;
        } else if ("record".equals(page)) {
            screen = LotteryRecordActivity.class;
        } else {
            // An unknown page name gives no page at all.
            return null;
        }
        Intent intent = new Intent(context, screen);
        // Without turn_id the screens fall back to turn 0; a value that is not a number throws
        // NumberFormatException here.
        if (param != null && param.get(LotMainActivity.KEY_TURN_ID) != null) {
            intent.putExtra(LotMainActivity.KEY_TURN_ID, Long.parseLong(param.get(LotMainActivity.KEY_TURN_ID)));
        }
        return new PageWrapper(screen.getName(), intent);
    }
}
