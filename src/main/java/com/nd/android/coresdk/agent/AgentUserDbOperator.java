/*
 * Reads and deletes AgentUser records in the "AgentUser" table of the common database built by
 * IMDbUtils.createDefaultCommon(). Rows are matched on the uri column.
 */
package com.nd.android.coresdk.agent;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.CommonIMDbOperator;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

public class AgentUserDbOperator extends CommonIMDbOperator<AgentUser> {

    public AgentUserDbOperator() {
        mTableName = "AgentUser";
    }

    @Override
    protected void createDb() {
        mDbUtils = IMDbUtils.createDefaultCommon();
    }

    /**
     * A null or empty uri returns null without querying; otherwise the first row whose uri matches
     * is returned.
     */
    AgentUser findByUri(String uri) {
        if(TextUtils.isEmpty(uri)) {
            return null;
        }
        return findFirstBySelector(Selector.from(AgentUser.class)
                .where("uri", "=", uri));
    }

    public void delete(String uri) {
        deleteByBuilder(WhereBuilder.b("uri", "=", uri));
    }
}
