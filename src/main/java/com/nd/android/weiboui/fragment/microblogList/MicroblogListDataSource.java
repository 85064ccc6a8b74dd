package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

import java.util.ArrayList;
import java.util.List;

/** The microblogs a list fragment shows, in the order shown. */
public class MicroblogListDataSource {

    private final List<MicroblogInfoExt> dataList = new ArrayList<>();

    public List<MicroblogInfoExt> getDataList() {
        // Returns the live list, not a copy; the adapter and the next offset read it directly.
        return dataList;
    }

    /** Shows these instead of what was shown (a list loaded anew). */
    void replace(List<MicroblogInfoExt> microblogs) {
        // A null page after the clear leaves the list empty, since append skips null.
        dataList.clear();
        append(microblogs);
    }

    /** Adds a further page. */
    void append(List<MicroblogInfoExt> microblogs) {
        if (microblogs != null) {
            dataList.addAll(microblogs);
        }
    }
}
