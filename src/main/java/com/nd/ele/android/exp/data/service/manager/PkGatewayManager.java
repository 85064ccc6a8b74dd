/*
 * Forwards PK gateway calls to PkGatewayApi. It adds the signed-in user's id to getPkUser and
 * turns the untyped random-user response into a typed list; the other calls pass straight through.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * PK的网关服务
 */
public class PkGatewayManager extends BaseManager implements DataLayer.PkGatewayService {

    /**
     * A mapper of its own, used only to convert random-user items, which skips unknown properties.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public Observable<PkUser> getPkUser(String pkId) {
        // The user id is the signed-in user's numeric id written as a decimal string.
        return getPkGatewayApi().getPkUser(pkId, UcManagerUtil.getUserId());
    }

    @Override
    public Observable<List<PkRandomUser>> getRandomUsers(String pkId) {
        // The JSON tree is converted after the response arrives, inside the Observable chain.
        return getPkGatewayApi().getRandomUsers(pkId).map(new Func1<JsonNode, List<PkRandomUser>>() {
            @Override
            public List<PkRandomUser> call(JsonNode page) {
                List<PkRandomUser> users = new ArrayList<>();
                // path returns a missing node instead of null, so a response with no "items" gives
                // an empty list.
                for (JsonNode item : page.path("items")) {
                    // An item that cannot be converted makes convertValue throw, which ends the
                    // Observable with an error.
                    users.add(MAPPER.convertValue(item, PkRandomUser.class));
                }
                return users;
            }
        });
    }

    /**
     * A null userLatestAnswerTime is left out of the query.
     */
    @Override
    public Observable<PkRecord> getPkRecords(String pkRecordId, Long userLatestAnswerTime) {
        return getPkGatewayApi().getPkRecords(pkRecordId, userLatestAnswerTime);
    }

    /**
     * Emits the share link of the PK as the gateway returns it.
     */
    @Override
    public Observable<PkShareLink> getPkShareLink(String pkId) {
        return getPkGatewayApi().getPkShareLink(pkId);
    }
}
