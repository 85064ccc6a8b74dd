/*
 * Declares the interaction calls as overload families. Most actions and lists come in a short form
 * plus longer forms that add tenantId and projectId, and some add a hashKey on top. Every call
 * reports failure as DaoException. List calls page either by a long maxId with an int limit, or by
 * an int page with rows, limit or size. A boolean flag asks for a count as well. Actions take a
 * CmtIrtPostInterAction body.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * The interaction side of the comment and interaction SDK: praise, tread, favour, share and
 * "like" an object, the lists of who did so and of what reached the user (at me, praise me), the
 * users recently mentioned, hot and hand-picked objects, and the business's interaction settings.
 * A tenantId/projectId pair asks in that organisation; a hashKey names the business context.
 */
public interface ICmtIrtInterActionService {

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int limit, boolean getCount) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int limit, boolean getCount, long tenantId, long projectId) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int limit, boolean getCount, long tenantId, long projectId, String hashKey) throws DaoException;

    /**
     * The page-numbered form with an orderBy string; unlike its neighbours, it names the size rows
     * and the count flag isNeedCount.
     */
    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page, int rows, boolean isNeedCount, long tenantId, long projectId, String hashKey, String orderBy) throws DaoException;

    /**
     * Adds a select string to the maxId form. This overload and the page form below differ only by
     * long versus int in the fourth slot. Java picks the int form as the more specific one, so a
     * call passing 0 lands on the page form, and only 0L or a long variable reaches this one.
     */
    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int limit, boolean getCount, String select) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int limit, boolean getCount, String select, long tenantId, long projectId) throws DaoException;

    /**
     * Chosen over the maxId form whenever the fourth argument is an int expression, for example
     * getObjectPraiseList(b, t, id, 0, 20, true, null). To get cursor paging with a select string,
     * pass a long such as 0L.
     */
    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page, int limit, boolean getCount, String select) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page, int limit, boolean getCount, String select, long tenantId, long projectId) throws DaoException;

    /**
     * Takes a list of object types rather than a single one, paged by maxId and limit.
     */
    CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount) throws DaoException;

    CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount, long tenantId, long projectId) throws DaoException;

    /**
     * The praise form with neither organisation ids nor a hashKey; the forms taking tenantId and
     * projectId are declared further down.
     */
    CmtIrtInterAction praiseObject(CmtIrtPostInterAction action) throws DaoException;

    CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, String hashKey) throws DaoException;

    CmtIrtInterAction shareObject(CmtIrtPostInterAction action) throws DaoException;

    CmtIrtInterAction shareObject(CmtIrtPostInterAction action, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction shareObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey) throws DaoException;

    CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey) throws DaoException;

    /**
     * Tread has no form without tenantId and projectId, unlike praise and share.
     */
    CmtIrtInterAction treadObject(CmtIrtPostInterAction action, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction treadObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey) throws DaoException;

    /**
     * Cancellations take the object's identity as three strings instead of a
     * CmtIrtPostInterAction, so no irtType or objectUid is passed.
     */
    CmtIrtInterAction cancelTreadObject(String bizType, String objectType, String objectId, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction cancelTreadObject(String bizType, String objectType, String objectId, long tenantId, long projectId, String hashKey) throws DaoException;

    /**
     * Takes the same body as praiseObject, but only exists with tenantId and projectId.
     */
    CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction action, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey) throws DaoException;

    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId) throws DaoException;

    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, String hashKey) throws DaoException;

    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long tenantId, long projectId, String hashKey) throws DaoException;

    /**
     * The favour forms take no hashKey, unlike praise, share and tread.
     */
    CmtIrtInterAction favorObject(CmtIrtPostInterAction action) throws DaoException;

    CmtIrtInterAction favorObject(CmtIrtPostInterAction action, long tenantId, long projectId) throws DaoException;

    CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId) throws DaoException;

    CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId, long tenantId, long projectId) throws DaoException;

    /**
     * Like the other lists of this kind, it filters by a list of object types and pages by maxId
     * and limit.
     */
    CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount) throws DaoException;

    CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount, long tenantId, long projectId) throws DaoException;

    CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount) throws DaoException;

    CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit, boolean getCount, long tenantId, long projectId) throws DaoException;

    /**
     * Returns user ids rather than interactions, and takes only a limit, with neither a cursor nor
     * a page.
     */
    CmtIrtUidList getRecentAtUserList(String bizType, int limit, boolean getCount) throws DaoException;

    CmtIrtUidList getRecentAtUserList(String bizType, int limit, boolean getCount, long tenantId, long projectId) throws DaoException;

    /**
     * Page-numbered with page and size; getAll is a flag separate from getCount.
     */
    CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean getCount, boolean getAll, long tenantId, long projectId) throws DaoException;

    /**
     * Pages by a long updateTime and an int offset instead of maxId or a page number.
     */
    CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType, String irtType, List<String> objectTypes, long updateTime, int offset, long tenantId, long projectId) throws DaoException;

    /**
     * The only call returning a raw Map instead of a bean, so callers must know its keys and value
     * types. It takes ids as strings and two count flags: isNeedPraiseCount for praise counts and
     * isNeedCount for a total.
     */
    Map<String, Object> getCmtIrtPraiseInfoList(String bizType, String irtType, List<String> ids, boolean isNeedPraiseCount, String sequence, boolean isNeedCount, int limit, int page, long tenantId, long projectId) throws DaoException;

    CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean getCount, boolean getAll) throws DaoException;

    CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean getCount) throws DaoException;

    CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean getCount, long tenantId, long projectId) throws DaoException;

    /**
     * The hot list with a topCategory string added before minScore.
     */
    CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory, long minScore, int page, int size, boolean getCount) throws DaoException;

    CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory, long minScore, int page, int size, boolean getCount, long tenantId, long projectId) throws DaoException;

    /**
     * The only form of like: there are no overloads with organisation ids or a hashKey.
     */
    CmtIrtInterAction likeObject(CmtIrtPostInterAction action) throws DaoException;

    /**
     * The objects to look up go in as CmtIrtCommentedInfo beans, and the answer comes back as a
     * CmtIrtCommentedInfoList.
     */
    CmtIrtCommentedInfoList getCommentedInfoList(String bizType, List<CmtIrtCommentedInfo> commentedInfos) throws DaoException;

    CmtIrtConfig getCmtIrtConfig(String bizType, String type) throws DaoException;
}
