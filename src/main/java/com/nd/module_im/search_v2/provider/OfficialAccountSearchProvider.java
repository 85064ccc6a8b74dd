/*
 * Searches locally stored official accounts through MyOfficialAccounts, passing the keyword, page
 * and size straight through. Each account detail becomes a PublicNumberResult carrying its uri as
 * a string, name, conversation id and type. Every result is tagged MatchTypes.START, and a null
 * local result yields an empty list.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class OfficialAccountSearchProvider implements SearchProvider<PublicNumberResult> {
    public OfficialAccountSearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<PublicNumberResult> search(String keyword, int page, int size) throws Throwable {
        List<OfficialAccountDetail> searchLocalData = MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(keyword, page, size);
        List<PublicNumberResult> publicNumberSearchResults = new ArrayList();
        if (searchLocalData != null) {
            for (OfficialAccountDetail accountDetail : searchLocalData) {
                publicNumberSearchResults.add(PublicNumberResult.newInstance(String.valueOf(accountDetail.getUri()), accountDetail.getPsp_name(), accountDetail.getConv_id(), accountDetail.getType(), MatchTypes.START));
            }
        }

        return publicNumberSearchResults;
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
