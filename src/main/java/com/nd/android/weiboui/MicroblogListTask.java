package com.nd.android.weiboui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.fragment.microblogList.ListFragmentParam;
import com.nd.android.weiboui.fragment.microblogList.TaskParam;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of a microblog list from the microblog service, off the main thread, and hands
 * the page (or the error) to its listener on the main thread. The service's host is the global
 * HTTP argument {@value #HOST_KEY}.
 */
public class MicroblogListTask {

    public static final String HOST_KEY = "WeiboHost";
    /** The clock-in microblogs, filtered by "uid", "scope_type", "scope_id", "start_time", "end_time". */
    public static final String CLOCK_IN_MICROBLOGS = "${" + HOST_KEY + "}/v0.1/clockin/microblogs";

    /** Told on the main thread when the page has come (or failed). */
    public interface OnLoadListener {
        void onLoaded(boolean isPullDownPage, MicroblogListTask task);
    }

    private final TaskParam taskParam;
    private final boolean isPullDownPage;
    private final OnLoadListener listener;
    private MicroblogInfoExtList result;
    private Exception error;

    public MicroblogListTask(TaskParam taskParam, boolean isPullDownPage, OnLoadListener listener) {
        this.taskParam = taskParam;
        this.isPullDownPage = isPullDownPage;
        this.listener = listener;
    }

    /**
     * Runs on the app's executor; the listener is told exactly once per call, with either a result
     * or an error.
     */
    public void execute() {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including the one for an unknown list type, ends up in error
                    // instead of leaving the worker thread.
                    result = new MicroblogListDao(taskParam.listParam).getPage(taskParam);
                } catch (Exception e) {
                    error = e;
                }
                // The post to the main looper also makes the fields written here visible to the
                // listener there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(isPullDownPage, MicroblogListTask.this);
                    }
                });
            }
        });
    }

    /** The page loaded; null when the request failed. */
    public MicroblogInfoExtList getResult() {
        return result;
    }

    /** Why the request failed; null when it did not. */
    public Exception getError() {
        return error;
    }

    /** The list's resource on the microblog service. */
    private static final class MicroblogListDao extends RestDao<MicroblogInfoExt> {
        private final ListFragmentParam listParam;

        MicroblogListDao(ListFragmentParam listParam) {
            this.listParam = listParam;
        }

        @Override
        protected String getResourceUri() {
            // Only the clock-in list is known; any other type, or no param, throws.
            if (listParam != null && listParam.listType == ListFragmentParam.LIST_TYPE_CLOCK_IN) {
                return CLOCK_IN_MICROBLOGS;
            }
            throw new IllegalArgumentException("no microblog list of type " + (listParam == null ? null : listParam.listType));
        }

        MicroblogInfoExtList getPage(TaskParam taskParam) throws DaoException {
            Map<String, Object> params = new HashMap<>();
            if (taskParam.queryParams != null) {
                for (Map.Entry<String, String> entry : taskParam.queryParams.entrySet()) {
                    // Empty values are left out, so an unset filter is not sent as an empty one.
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Set after the filters, so these paging values win over query params of the same
            // name. Offset 40 with a page size of 20 asks for the third page.
            params.put("$offset", taskParam.offset);
            params.put("$limit", taskParam.pageSize);
            return get(getResourceUri(), params, new TypeReference<MicroblogInfoExtList>() {
            });
        }
    }
}
