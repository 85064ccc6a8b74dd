package com.nd.schoollife.ui.community.task;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.ui.ForumImageUploader;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A section call of the forum's community pages, run off the main thread. The operation and its
 * string arguments:
 * <ul>
 * <li>4098: a page of the tags (page index, page size) gives a ForumTagList;</li>
 * <li>4100: a new intro (section id, intro) gives the ForumSectionInfo;</li>
 * <li>4101: the categories (no argument used) give a ForumCategoryList;</li>
 * <li>4102: a new section (avatar file path, name, category id, tag names joined by commas,
 * intro, "1" when joining needs approval) gives the ForumSectionInfo; the avatar is uploaded
 * first.</li>
 * </ul>
 * A call the service refuses gives the SquareErrorBean with its message.
 */
public class CommunityTask extends NdTinyHttpAsyncTask<String, Object, Object> {

    /** Told on the main thread: before the call, then its result. */
    public abstract static class CommunityTaskCallback {
        public void onStart() {
        }

        public abstract void onProgress(Object... args);

        public abstract void onResult(Object result);
    }

    private final int operation;
    private final CallStyle callStyle;
    private final CommunityTaskCallback callback;

    public CommunityTask(Context context, int operation, CallStyle callStyle, CommunityTaskCallback callback) {
        this.operation = operation;
        this.callStyle = callStyle;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Object loadSections(String... params) {
        ForumServiceFactory.ForumSectionService service = ForumServiceFactory.INSTANCE.getForumSectionService();
        try {
            switch (operation) {
                case 4098:
                    // Both arguments must be decimal integers; a NumberFormatException is not
                    // caught here, since only DaoException is.
                    return service.getTagList(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
                case 4100:
                    return service.updateSectionIntro(params[0], params[1]);
                case 4101:
                    return service.getCategoryList();
                case 4102:
                    // The avatar is uploaded before the section is created. A null upload result
                    // still creates the section, with a null avatar id.
                    ForumImageInfo avatar = new ForumImageUploader().uploadImage(params[0]);
                    // The tag string is split on commas: "" gives [], "a,b" gives [a, b], and
                    // "a,b," also gives [a, b], since split drops trailing empty strings. The list
                    // from Arrays.asList is fixed-size.
                    List<String> tags = TextUtils.isEmpty(params[3]) ? new ArrayList<String>()
                            : Arrays.asList(params[3].split(","));
                    // The service takes name, intro, category id: not the order of params. Only
                    // exactly "1" asks for approval; anything else, null included, means none.
                    return service.createSection(params[1], params[4], params[2], tags,
                            avatar == null ? null : avatar.getId(), "1".equals(params[5]));
                default:
                    // An unknown operation throws instead of returning an error bean.
                    throw new IllegalArgumentException("No community operation " + operation + " (" + callStyle + ")");
            }
        } catch (DaoException e) {
            // A refused call comes back as a normal result, so the callback must check for
            // SquareErrorBean.
            return CommonAlertUtil.toErrorBean(e);
        }
    }

    @Override
    protected void deliverResult(Object result) {
        callback.onResult(result);
    }
}
