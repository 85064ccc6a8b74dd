/*
 * Caches pilot albums and their extension data in a local SQLite table, keyed by album id, owner
 * uri, environment and business type. Each public method first checks owner and env, opens the
 * database through PilotAlbumOperator, and calls closeDatabase in its finally block. Reads turn
 * rows into PilotAlbumExt objects through readPilotAlbumExt, which also loads each album's banners
 * from PilotBannerDao. Writes build rows with toContentValues. flushAllPilotAlbums replaces an
 * owner's rows in one transaction by calling deleteAllPilotAlbums and then inserting each album
 * along with its banners.
 */
package com.nd.module_cloudalbum.sdk.pilotalbumext.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.pilotdb.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;

public class PilotAlbumExtDao {

    /**
     * 将专辑(带体验馆扩展数据)转换成对应的ContentValues值
     */
    private static ContentValues toContentValues(PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String env, String bizType)
    {
        // A null result means there is nothing to store, either because the extension or its inner
        // PilotAlbum is missing.
        if(pilotAlbumExt == null)
        {
            return null;
        }

        PilotAlbum pilotAlbum=pilotAlbumExt.getPilotAlbum();
        if (pilotAlbum==null)
            return null;

        // owner is not null-checked here, because the callers check it. Its uri is parsed with
        // Long.valueOf, so it must be a decimal number; otherwise a NumberFormatException is
        // thrown, and that is not an SQLException.
        ContentValues cv = new ContentValues();
        //云相册id
        cv.put("pilot_album_id",pilotAlbum.getPilotAlbumId());
        //所属人id
        cv.put("uid",Long.valueOf(owner.getUri()));
        //所属环境
        cv.put("env",env);
        //所属机构id
        cv.put("org_id",pilotAlbum.getOrgId());
        //云相册名称
        cv.put("pilot_album_title",pilotAlbum.getTitle());
        //创建时间
        cv.put("pilot_album_create_time", CommonUtils.convertServerTimeToSQLTime(pilotAlbum.getCreateTime()));
        //最近更新时间
        cv.put("pilot_album_last_update", CommonUtils.convertServerTimeToSQLTime(pilotAlbumExt.getLastUpdateAt()));
        //对应的普通相册id
        cv.put("normal_album_id",pilotAlbumExt.getNormalAlbumId());
        //数据状态
        cv.put("pilot_album_status",pilotAlbumExt.getStatus());
        //业务分类
        cv.put("sdp_biz_type",bizType);

        return cv;
    }


    /**
     * 从数据库中获取指定的PilotAlbumExt
     * @param context 上下文
     * @param pilotAlbumId 云相册id
     * @param owner 所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 找不到时返回null
     */
    public static PilotAlbumExt getPilotAlbumExtById(Context context, String pilotAlbumId, AlbumOwner owner, String env, String bizType)
    {
        PilotAlbumExt result=null;
        // A missing id, owner uri or env returns null without opening the database.
        if (TextUtils.isEmpty(pilotAlbumId) || owner==null || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return result;
        }
        // An empty bizType is turned into null so that the query below selects rows stored with a
        // null sdp_biz_type.
        if(StringUtils.isEmpty(bizType))
        {
            bizType=null;
        }

        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);
        Cursor resultCursor=null;

        try
        {
            String selection;
            String[] selectionArgs;
            // In SQL, "= ?" never matches NULL. The no-biz-type case therefore needs an "is null"
            // clause and one fewer argument.
            if(StringUtils.isEmpty(bizType))
            {
                selection="pilot_album_id=? AND uid=? AND env=?";
                selection=selection+" AND sdp_biz_type is null";
                selectionArgs=new String[]{pilotAlbumId,owner.getUri(),env};
            }
            else
            {
                selection="pilot_album_id=? AND uid=? AND env=?";
                selection=selection+" AND sdp_biz_type=?";
                selectionArgs=new String[]{pilotAlbumId,owner.getUri(),env,bizType};
            }

            PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
            resultCursor=database.query(
                    tableColumnList.getTableName(),
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            );

            // Only the first matching row is read. Its banners are limited to the available ones
            // by readPilotAlbumExtFromCursor.
            if (resultCursor.moveToFirst())
            {
                result=readPilotAlbumExtFromCursor(resultCursor,context,owner,env,bizType);
            }

        }
        catch (SQLException e) {
            Log.e("PilotAlbumExtDao","getPilotAlbumExtById error --> ",e);
        }
        finally {
            // The cursor is closed before the database, and both happen on success, on
            // SQLException and on the early return.
            if(resultCursor != null && !resultCursor.isClosed()){
                resultCursor.close();
            }
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return result;
    }

    /**
     * 从游标获取PilotAlbumExt(只带有效的banner)
     * @param cursor 游标
     * @param context 上下文
     * @param owner 所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 游标为空或已关闭时返回null
     */
    private static PilotAlbumExt readPilotAlbumExtFromCursor(Cursor cursor, Context context,
                                                             AlbumOwner owner, String env, String bizType) {
        // Passing 0 attaches only the banners that PilotBannerDao returns as available.
        return readPilotAlbumExt(cursor,context,owner,env,0,bizType);
    }

    private static PilotAlbumExt readPilotAlbumExt(Cursor cursor, Context context,
                                                             AlbumOwner owner, String env,
                                                             int bannerIsRemote, //0:获取有效的banner,1:获取全部banner
                                                             String bizType) {
        PilotAlbumExt pilotAlbumExt=null;
        // A null or closed cursor yields null. Otherwise the cursor must sit on a row, and each
        // listed column must exist or getColumnIndexOrThrow throws.
        if (cursor==null || cursor.isClosed())
            return pilotAlbumExt;

        pilotAlbumExt=new PilotAlbumExt();
        //云相册id
        String pilotAlbumId=cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
        //机构id
        String orgId=cursor.getString(cursor.getColumnIndexOrThrow("org_id"));
        //标题
        String title=cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_title"));
        //创建时间
        String createTime=cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_create_time"));
        //最后更新时间
        String lastUpdateAt=cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_last_update"));
        //关联的普通专辑id
        String normalAlbumId=cursor.getString(cursor.getColumnIndexOrThrow("normal_album_id"));
        //状态
        int status=cursor.getInt(cursor.getColumnIndexOrThrow("pilot_album_status"));

        //根据专辑id获取banner列表
        ArrayList<PilotBanner> pilotBanners;
        // 0 picks the available banners. Any other value loads every banner stored for this album
        // id.
        if (bannerIsRemote==0)
        {
            pilotBanners=PilotBannerDao.getAvailablePilotBannersById(context,pilotAlbumId,owner,env,bizType);
        }
        else
        {
            pilotBanners=PilotBannerDao.getPilotBannersById(context,pilotAlbumId,owner,env,bizType);
        }

        // Only id, org, title and create time are restored into PilotAlbum. Other PilotAlbum
        // fields are not set here.
        PilotAlbum pilotAlbum=new PilotAlbum();
        pilotAlbum.setPilotAlbumId(pilotAlbumId);
        pilotAlbum.setOrgId(orgId);
        pilotAlbum.setTitle(title);
        pilotAlbum.setCreateTime(createTime);

        pilotAlbumExt.setPilotAlbum(pilotAlbum);
        pilotAlbumExt.setBanners(pilotBanners);
        pilotAlbumExt.setLastUpdateAt(lastUpdateAt);
        pilotAlbumExt.setNormalAlbumId(normalAlbumId);
        pilotAlbumExt.setStatus(status);

        return  pilotAlbumExt;
    }


    /**
     * 从数据库中获取排序的 PilotAlbumExt 列表
     * @param context 上下文
     * @param owner 所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 云相册列表，不会为null
     */
    public static ArrayList<PilotAlbumExt> getSortedPilotAlbumExts(Context context, AlbumOwner owner, String env, String bizType)
    {
        // The caller gets an empty list, never null, on bad input, when no rows match, or on
        // SQLException.
        ArrayList<PilotAlbumExt> result=null;
        if (owner==null || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return new ArrayList<>();
        }

        if(StringUtils.isEmpty(bizType))
        {
            bizType=null;
        }

        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);

        Cursor resultLOList=null;
        try
        {
            String selection;
            String[] averageArgs;
            if(StringUtils.isEmpty(bizType))
            {
                // "pilot_album_status > -1" hides rows whose status is -1 or lower.
                selection="uid=? AND env=? AND pilot_album_status>?";
                selection=selection+" AND sdp_biz_type is null";
                averageArgs=new String[]{owner.getUri(),env, "-1"};
            }
            else
            {
                selection="uid=? AND env=? AND pilot_album_status>?";
                selection=selection+" AND sdp_biz_type=?";
                averageArgs=new String[]{owner.getUri(), env, "-1",bizType};
            }

            PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
            // Example: rows (status 0, older), (status 1, newest) and (status 0, newer) come back
            // as status 0 newer, status 0 older, then status 1, because status is compared before
            // time.
            resultLOList=database.query(
                    tableColumnList.getTableName(),
                    null,
                    selection,
                    averageArgs,
                    null,
                    null,
                    //先按状态升序，再按最近更新时间降序
                    "pilot_album_status ASC, pilot_album_last_update DESC"
            );


            if (resultLOList!=null && resultLOList.moveToFirst())
            {
                result = new ArrayList<>();
                do
                {
                    // The same owner, env and normalized bizType are passed on, so the banner
                    // lookup uses the same scope as the album query.
                    PilotAlbumExt pilotAlbumExt=readPilotAlbumExtFromCursor(resultLOList,context,owner,env,bizType);

                    if (pilotAlbumExt != null)
                    {
                        result.add(pilotAlbumExt);
                    }
                }
                while(resultLOList.moveToNext());//如果查询出来只有一条，那么moveToNext()是不成功，所以这里不能使用while (resultLOList.moveToNext())作为判断的条件
            }
            else
            {
                return new ArrayList<>();
            }

            //游客特殊处理
            if (!ImUtil.isCurrentUser(owner.getUri()))
            {
                // When ImUtil does not report the owner uri as the current user, only albums
                // linked to a normal album are kept, and their banners are emptied.
                result=filterValidAlbums(result);
            }
        }
        catch (SQLException e) {
            Log.e("PilotAlbumExtDao","SQLException:getSortedPilotAlbumExts error --> ",e);
            // A failed query replaces any partial result with an empty list.
            result=new ArrayList<>();
        }
        finally {
            if(resultLOList != null && !resultLOList.isClosed()) {
                resultLOList.close();
            }
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return result;
    }

    //只保留关联了普通相册的专辑，并清空其banner
    private static ArrayList<PilotAlbumExt> filterValidAlbums(ArrayList<PilotAlbumExt> pilotAlbumExtList)
    {
        ArrayList<PilotAlbumExt> pilotAlbumExtListValid;
        if (pilotAlbumExtList==null || pilotAlbumExtList.isEmpty())
        {
            pilotAlbumExtListValid=new ArrayList<>();
        }
        else
        {
            pilotAlbumExtListValid=new ArrayList<>();
            for (PilotAlbumExt pilotAlbumExt:pilotAlbumExtList)
            {
                // Example: a normalAlbumId of null, "" or "0" drops the album, while "57" keeps
                // it.
                if (!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) && !"0".equals(pilotAlbumExt.getNormalAlbumId()))
                {
                    // The kept objects are the same instances as in the input list, so their
                    // banners are cleared in place.
                    pilotAlbumExt.setBanners(new ArrayList<PilotBanner>());
                    pilotAlbumExtListValid.add(pilotAlbumExt);
                }
            }
        }
        return pilotAlbumExtListValid;
    }


    /**
     * 更新PilotAlbumExt 到数据库
     * @param context 上下文
     * @param pilotAlbumExt 云相册
     * @param owner 所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 是否更新成功
     */
    public static boolean updatePilotAlbumExtStatus(Context context, PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String env, String bizType)
    {
        // Invalid input returns false without opening the database.
        if (pilotAlbumExt==null || owner == null || TextUtils.isEmpty(owner.getUri()) ||TextUtils.isEmpty(env)) {
            return false;
        }

        if(StringUtils.isEmpty(bizType))
        {
            bizType=null;
        }

        PilotAlbum pilotAlbum=pilotAlbumExt.getPilotAlbum();
        // The album id is part of the update's WHERE clause, so the method cannot match a row
        // without it.
        if (pilotAlbum== null  || TextUtils.isEmpty(pilotAlbum.getPilotAlbumId()) ) {
            return false;
        }

        //1.写DB:
        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);

        //将对象转换成 ContentValues:
        ContentValues cv = toContentValues(pilotAlbumExt,owner,env,bizType);


        try
        {
            int effectCount;
            String selection;
            String[] selectionArgs;
            if(StringUtils.isEmpty(bizType))
            {
                selection="pilot_album_id=? AND uid=? AND env=?";
                selection=selection+" AND sdp_biz_type is null";
                selectionArgs=new String[]{pilotAlbum.getPilotAlbumId(),owner.getUri(),env};
            }
            else
            {
                selection="pilot_album_id=? AND uid=? AND env=?";
                selection=selection+" AND sdp_biz_type=?";
                selectionArgs=new String[]{pilotAlbum.getPilotAlbumId(),owner.getUri(),env,bizType};
            }

            PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
            // The update writes every column from toContentValues, not only the status, to rows
            // with the same id, owner, env and biz type. If no row matches, update returns 0,
            // nothing is inserted, and the method still returns true.
            effectCount=database.update(
                    tableColumnList.getTableName(),
                    cv,
                    selection,
                    selectionArgs
            );
            if (effectCount<0)
            {
                return false;
            }

        }catch (SQLException e) {
            Log.e("PilotAlbumExtDao","updatePilotAlbumExtStatus error",e);
            return false;
        }
        finally
        {
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return true;
    }


    /**
     * 清除之前数据,写入全部云相册到数据库;并且批量更新与之相关的banner到数据库
     * @param context 上下文
     * @param pilotAlbumExts 要更新的云相册列表
     * @param owner 所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 是否成功
     */
    public static boolean flushAllPilotAlbums(Context context, ArrayList<PilotAlbumExt> pilotAlbumExts,AlbumOwner owner,  String env,String bizType)
    {
        // An empty list is allowed. The flush then only deletes, which clears the owner's cached
        // albums for this env and biz type.
        if(pilotAlbumExts == null || owner==null || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return false;
        }

        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);
        // Deletes and inserts share this transaction, so they are committed or rolled back
        // together.
        database.beginTransaction();
        try
        {
            //删除之前数据
            boolean delResult = deleteAllPilotAlbums(context,owner,env,bizType);
            // If the delete reports false, the loop is skipped, yet the transaction is still
            // committed and true is returned.
            if(delResult){
                for(PilotAlbumExt pilotAlbumExt : pilotAlbumExts)
                {
                    // An empty bizType is stored as null, matching the "is null" queries.
                    ContentValues cv =toContentValues(pilotAlbumExt,owner,env,StringUtils.isEmpty(bizType) ? null : bizType);
                    PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
                    // database.insert reports a failed row by returning -1 rather than throwing.
                    // The value is not checked, so one bad row does not stop the flush.
                    database.insert(tableColumnList.getTableName(), null, cv);
                    // The banner DAO receives bizType as given, not in its null-normalized form.
                    PilotBannerDao.insertOrUpdateBanners(context,pilotAlbumExt,owner,env,bizType);
                }
            }
            // Without this call, endTransaction rolls back every delete and insert. An
            // SQLException skips it, so the whole flush is undone and false is returned.
            database.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.e("PilotAlbumExtDao","flushAllPilotAlbums error",e);
            return false;
        }
        finally {
            database.endTransaction();
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return true;
    }


    /**
     * 从本地数据库获取 PilotAlbumExt 列表(包含全部banner)
     *
     * @param context 上下文
     * @param owner  所有者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 云相册列表，不会为null
     */
    public static ArrayList<PilotAlbumExt> getPilotAlbumExtList(Context context, AlbumOwner owner, String env,String bizType) {

        // Unlike getSortedPilotAlbumExts, this list has no status filter, no ordering and no
        // visitor filtering, and all banners are attached.
        if(owner == null || TextUtils.isEmpty(owner.getUri()) ||TextUtils.isEmpty(env)) {
            return new ArrayList<>();
        }

        if(StringUtils.isEmpty(bizType))
        {
            bizType=null;
        }

        Cursor resultLOList=null;
        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);
        try
        {
            String selection;
            String[] averageArgs;
            if(StringUtils.isEmpty(bizType))
            {
                selection="uid=? AND env=?";
                selection=selection+" AND sdp_biz_type is null";
                averageArgs=new String[]{owner.getUri(),env};
            }
            else
            {
                selection="uid=? AND env=?";
                selection=selection+" AND sdp_biz_type=?";
                averageArgs=new String[]{owner.getUri(), env,bizType};
            }

            PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
            resultLOList=database.query(
                    tableColumnList.getTableName(),
                    null,
                    selection,
                    averageArgs,
                    null,
                    null,
                    null
            );

            if (resultLOList!=null && resultLOList.moveToFirst())
            {
                ArrayList<PilotAlbumExt> competedCalendarList = new ArrayList<>();
                do
                {
                    // Passing 1 loads every banner, including ones that would not pass the
                    // availability check.
                    PilotAlbumExt pilotAlbumExt=readPilotAlbumExt(resultLOList,context,owner,env,1,bizType);

                    if (pilotAlbumExt != null)
                    {
                        competedCalendarList.add(pilotAlbumExt);
                    }
                }
                while(resultLOList.moveToNext());//如果查询出来只有一条，那么moveToNext()是不成功，所以这里不能使用while (resultLOList.moveToNext())作为判断的条件

                return competedCalendarList;
            }
            else
            {
                return new ArrayList<>();
            }
        }
        catch (Exception e) {
            // Any exception, not only SQLException, is logged here. The method then falls through
            // to the empty list returned after finally.
            Log.e("PilotAlbumExtDao","getSortedPilotAlbumExts error --> ",e);
        }
        finally {
            if(resultLOList != null && !resultLOList.isClosed()) {
                resultLOList.close();
            }
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return new ArrayList<>();
    }


    /**
     * 删除用户所有云相册
     * @param context 上下文
     * @param owner 所属者
     * @param env 所属环境
     * @param bizType 业务分类
     * @return 是否删除成功
     */
    public static boolean deleteAllPilotAlbums(Context context, AlbumOwner owner,String env, String bizType)
    {
        // Invalid input returns false without touching the database.
        if(owner == null || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return false;
        }

        if(StringUtils.isEmpty(bizType))
        {
            bizType=null;
        }

        SQLiteDatabase database= PilotAlbumOperator.getInstance().openDatabase(context);
        try
        {
            int effectNum;

            String selection;
            String[] averageArgs;
            // The same null-versus-value split as the queries is needed here, so that only the
            // rows for this biz type are removed.
            if(StringUtils.isEmpty(bizType))
            {
                selection="uid=? AND env=?";
                selection=selection+" AND sdp_biz_type is null";
                averageArgs=new String[]{owner.getUri(),env};
            }
            else
            {
                selection="uid=? AND env=?";
                selection=selection+" AND sdp_biz_type=?";
                averageArgs=new String[]{owner.getUri(),env,bizType};
            }

            PilotAlbumExtTable tableColumnList=new PilotAlbumExtTable();
            //删除user_id条件下所有数据
            effectNum=database.delete(tableColumnList.getTableName(),selection,averageArgs);
            // delete returns the number of rows it removed, so removing none still counts as
            // success. For example, an owner with no cached albums gets true.
            if (effectNum < 0)
            {
                return false;
            }

            return true;

        }
        catch (SQLException e) {
            Log.e("PilotAlbumExtDao","deleteAllPilotAlbums error --> ",e);
            return false;
        }
        finally
        {
            // The database is closed on every path here, including both returns and the caught
            // SQLException.
            PilotAlbumOperator.getInstance().closeDatabase();
        }
    }

}
