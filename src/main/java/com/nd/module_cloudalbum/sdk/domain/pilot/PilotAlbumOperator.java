/*
 * Builds the current user's list of pilot albums by merging fetched pilot albums, the user's
 * normal albums and the local DB copy, then writes the merged list back and returns it sorted; it
 * also changes single album and banner statuses, picks covers and computes a badge flag.
 * getPilotAlbums wraps loadPilotAlbums, which keys the fetched albums by pilot id and then runs
 * buildPilotAlbumMap, mergePilotAlbums, the DAO flush and a sorted read-back in that order. Status
 * is an int that the methods shift by fixed steps (-1 on delete, +1 on linking, +2 on unpopular).
 * openDatabase and closeDatabase share a reference count on the singleton and must be called in
 * pairs.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.pilotalbumext.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.pilotalbumext.dao.PilotBannerDao;
import com.nd.module_cloudalbum.sdk.pilotdb.helper.PilotAlbumDbHelper;
import com.nd.module_cloudalbum.sdk.util.AccountUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * 试点相册的内部操作
 */
public class PilotAlbumOperator {
	private static final String TAG = "PilotAlbumOperator";

	/**
	 * Counts outstanding openDatabase calls, so the database is opened when the count goes from 0
	 * to 1 and closed when it returns to 0.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private PilotAlbumDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Lazily created by getInstance; the static merge methods never use it.
	 */
	public static PilotAlbumOperator instance;

	public PilotAlbumOperator() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static synchronized PilotAlbumOperator getInstance() {
		if(instance == null) {
			instance = new PilotAlbumOperator();
		}
		return instance;
	}

	/**
	 * Fetched albums go into an insertion-ordered map keyed by pilot album id, skipping null
	 * entries; a repeated id keeps its first position but holds the later entry. If the fetch
	 * returns null, the result is a new list holding only the synced albums.
	 */
	public static ArrayList<PilotAlbumExt> loadPilotAlbums(ArrayList<Album> normalAlbumList, boolean forceLoadData, boolean filtrate, AlbumOwner owner, String bizKey) throws ResourceException, ParseException, DaoException {
		ArrayList<PilotAlbumExt> dbResult = AlbumDomainService.fetchPilotAlbums(null, forceLoadData, filtrate, owner, bizKey);

		LinkedHashMap<String, PilotAlbumExt> serverMap = new LinkedHashMap<>();
		if (null == dbResult) {
			dbResult = new ArrayList<>();
		} else if (!dbResult.isEmpty()) {
			for (PilotAlbumExt pilotAlbumExt : dbResult) {
				if (null != pilotAlbumExt) {
					serverMap.put(pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), pilotAlbumExt);
				}
			}
			// The fetched list is reused as the result container, so it is emptied here; otherwise
			// the fetched entries would be returned alongside the synced ones.
			dbResult.clear();
		}

		// syncPilotAlbums may return null, and in that case an empty list is returned.
		ArrayList<PilotAlbumExt> afterSyncList = syncPilotAlbums(owner, normalAlbumList, serverMap, bizKey);
		if (afterSyncList != null && !afterSyncList.isEmpty()) {
			dbResult.addAll(afterSyncList);
		}

		return dbResult;
	}

	/**
	 * 将服务器数据与DB中的试点相册合并，写入DB后返回排序后的列表。
	 * DB中已存在的记录以更新时间较新的一个为准。
	 */
	@Nullable
	static ArrayList<PilotAlbumExt> syncPilotAlbums(AlbumOwner owner, ArrayList<Album> normalAlbumList, LinkedHashMap<String, PilotAlbumExt> serverMap, String bizKey) throws ParseException {
		// buildPilotAlbumMap fills serverMap in place and returns the same map, so
		// mergePilotAlbums later removes keys from the caller's map.
		LinkedHashMap<String, PilotAlbumExt> netMap = buildPilotAlbumMap(normalAlbumList, serverMap);
		ArrayList<PilotAlbumExt> afterMergeList = mergePilotAlbums(owner, netMap, normalAlbumList, bizKey);

		String bizType = NDAppFactoryUtil.getBizType(bizKey);
		// The merged list is written before the sorted read, because the returned list comes from
		// the DB and not from afterMergeList.
		PilotAlbumExtDao.flushAllPilotAlbums(getAppContext(), afterMergeList, owner, AccountUtil.getCurrentUid(), bizType);

		return PilotAlbumExtDao.getSortedPilotAlbumExts(getAppContext(), owner, AccountUtil.getCurrentUid(), bizType);
	}

	/**
	 * When the DB has no records, every network entry is kept with refreshed statuses. Otherwise
	 * each DB record falls into one of four cases: present on the network and deleted (-1), where
	 * the newer record by update time wins; present and not deleted, which keeps the network entry
	 * with a status from compareSyncStatus; absent and deleted, which is kept as is; or absent and
	 * not deleted, which is kept only if a normal album still points at it. Network entries with
	 * no DB record are appended last.
	 */
	static ArrayList<PilotAlbumExt> mergePilotAlbums(AlbumOwner owner, LinkedHashMap<String, PilotAlbumExt> netMap, ArrayList<Album> normalAlbumList, String bizKey) throws ParseException {
		String bizType = NDAppFactoryUtil.getBizType(bizKey);
		ArrayList<PilotAlbumExt> dbAlbumList = PilotAlbumExtDao.getPilotAlbumExtList(getAppContext(), owner, AccountUtil.getCurrentUid(), bizType);
		ArrayList<PilotAlbumExt> afterMergeList;

		if (dbAlbumList == null || dbAlbumList.isEmpty()) {
			afterMergeList = new ArrayList<>(refreshStatuses(netMap.values()));
		} else {
			afterMergeList = new ArrayList<PilotAlbumExt>();
			for (PilotAlbumExt dbPilotAlbum : dbAlbumList) {
				String pilotAlbumId = dbPilotAlbum.getPilotAlbum().getPilotAlbumId();
				if (netMap.containsKey(pilotAlbumId)) {
					if (-1 == dbPilotAlbum.getStatus()) {
						//如果DB中为删除，而服务器更新，则将DB的试点相册更新为服务器的
						long serverUpdateAt = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(netMap.get(pilotAlbumId).getLastUpdateAt()));
						long dbUpdateAt = CommonUtils.getTimeFromSQLTime(dbPilotAlbum.getLastUpdateAt());
						if (serverUpdateAt > dbUpdateAt) {
							afterMergeList.add(netMap.get(pilotAlbumId));
						} else {
							afterMergeList.add(dbPilotAlbum);
						}
					} else {
						//如果DB中存在，则对比更新时间
						int status = compareSyncStatus(dbPilotAlbum, netMap.get(pilotAlbumId));
						netMap.get(pilotAlbumId).setStatus(status);
						afterMergeList.add(netMap.get(pilotAlbumId));
					}
					// Removing handled ids leaves only network entries without a DB record, which
					// are appended at the end.
					netMap.remove(pilotAlbumId);
				} else {
					dbPilotAlbum.setBanners(new ArrayList<PilotBanner>());
					if (-1 == dbPilotAlbum.getStatus()) {
						afterMergeList.add(dbPilotAlbum);
					} else {
						PilotAlbumExt netPilotAlbum = linkNormalAlbum(normalAlbumList, dbPilotAlbum);
						if (netPilotAlbum != null) {
							// The record survives only because a normal album still refers to it.
							// A record with no such album is not added to the merged list.
							netPilotAlbum.setStatus(4);
							afterMergeList.add(netPilotAlbum);
						}
						// Unclosed banners of a pilot album missing from the network are deleted
						// whether or not the record was kept.
						PilotBannerDao.deleteUnclosedBannersById(getAppContext(), pilotAlbumId, owner, AccountUtil.getCurrentUid(), bizType);
					}
				}
			}
			afterMergeList.addAll(refreshStatuses(netMap.values()));
		}
		return afterMergeList;
	}

	/**
	 * 将试点相册与普通相册关联
	 */
	static PilotAlbumExt linkNormalAlbum(ArrayList<Album> normalAlbumList, PilotAlbumExt dbPilotAlbum) {
		// Uses the first normal album whose pilot id equals the DB id, writes that album's id into
		// dbPilotAlbum and returns the same object. A null or empty list or no match gives null.
		PilotAlbumExt netPilotAlbum;
		if (normalAlbumList == null || normalAlbumList.isEmpty()) {
			netPilotAlbum = null;
		} else {
			for (Album album : normalAlbumList) {
				// A normal album with a null pilot id is skipped.
				if (album.getPilotAlbumId() != null && album.getPilotAlbumId().equals(dbPilotAlbum.getPilotAlbum().getPilotAlbumId())) {
					dbPilotAlbum.setNormalAlbumId(album.getAlbumId());
					netPilotAlbum = dbPilotAlbum;
					return netPilotAlbum;
				}
			}
			netPilotAlbum = null;
		}
		return netPilotAlbum;
	}

	/**
	 * 计算同步后的试点相册状态
	 *
	 * @return 同步后的试点相册状态
	 */
	static int compareSyncStatus(PilotAlbumExt dbPilotAlbum, PilotAlbumExt netPilotAlbum) throws ParseException {
		// A network status of 4 is taken unchanged. Otherwise the base is 0 when the server is
		// newer, else the DB status, and then it is adjusted: +1 if only the server has a normal
		// album id; -1 if only the DB has one and the server is not newer; +1 if both have one and
		// the server is newer. Empty and "0" count as no id. Example: DB status 2 with id "a" and
		// an older server record without an id gives 2-1=1.
		int targetStatus;
		if (4 == netPilotAlbum.getStatus()) {
			targetStatus = 4;
		} else {
			long dbUpdateAt = CommonUtils.getTimeFromSQLTime(dbPilotAlbum.getLastUpdateAt());
			long serverUpdateAt = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(netPilotAlbum.getLastUpdateAt()));
			if (serverUpdateAt > dbUpdateAt) {
				//服务器上的试点相册较新，则状态重置为0
				targetStatus = 0;
			} else {
				targetStatus = dbPilotAlbum.getStatus();
			}
			if (TextUtils.isEmpty(dbPilotAlbum.getNormalAlbumId()) || "0".equals(dbPilotAlbum.getNormalAlbumId())) {
				//如果本地没有对应的普通相册
				if (!TextUtils.isEmpty(netPilotAlbum.getNormalAlbumId())
						&& !"0".equals(netPilotAlbum.getNormalAlbumId())) {
					targetStatus++;
				}
			} else {
				if (TextUtils.isEmpty(netPilotAlbum.getNormalAlbumId()) || "0".equals(netPilotAlbum.getNormalAlbumId())) {
					if (serverUpdateAt <= dbUpdateAt) {
						//如果服务器端没有对应的普通相册
						targetStatus--;
					}
				} else {
					if (serverUpdateAt > dbUpdateAt) {
						targetStatus++;
					}
				}
			}
		}

		return targetStatus;
	}

	/**
	 * Works in place and returns the same collection. With no normal album id the status becomes
	 * 0; otherwise a status below 4 becomes 1 (for example 3 becomes 1), and 4 or more stays as it
	 * is.
	 */
	static Collection<PilotAlbumExt> refreshStatuses(Collection<PilotAlbumExt> pilotAlbumCollection) {
		for (PilotAlbumExt pae : pilotAlbumCollection) {
			if (TextUtils.isEmpty(pae.getNormalAlbumId()) || "0".equals(pae.getNormalAlbumId())) {
				pae.setStatus(0);
			} else {
				if (pae.getStatus() < 4) {
					pae.setStatus(1);
				}
			}
		}
		return pilotAlbumCollection;
	}

	/**
	 * Only normal albums with a pilot id other than empty or "0" are used. A known pilot id takes
	 * the normal album's id and title; an unknown one gets a new entry with status 4, no banners,
	 * the create time as update time and an org id of "u:" plus the user id. When several normal
	 * albums share a pilot id, the last one's id and title remain.
	 */
	static LinkedHashMap<String, PilotAlbumExt> buildPilotAlbumMap(ArrayList<Album> normalAlbumList, LinkedHashMap<String, PilotAlbumExt> currentMap) {
		if (null != normalAlbumList) {
			for (Album normalAlbum : normalAlbumList) {
				if (!TextUtils.isEmpty(normalAlbum.getPilotAlbumId()) && !"0".equals(normalAlbum.getPilotAlbumId())) {
					if (currentMap.containsKey(normalAlbum.getPilotAlbumId())) {
						currentMap.get(normalAlbum.getPilotAlbumId()).setNormalAlbumId(normalAlbum.getAlbumId());
						currentMap.get(normalAlbum.getPilotAlbumId()).getPilotAlbum().setTitle(normalAlbum.getTitle());
					} else {
						PilotAlbumExt pilotAlbumExt = new PilotAlbumExt();
						pilotAlbumExt.setBanners(new ArrayList<PilotBanner>());
						pilotAlbumExt.setLastUpdateAt(normalAlbum.getCreateTime());
						pilotAlbumExt.setStatus(4);
						pilotAlbumExt.setNormalAlbumId(normalAlbum.getAlbumId());

						PilotAlbum pilotAlbum = new PilotAlbum();
						pilotAlbum.setCreateTime(normalAlbum.getCreateTime());
						pilotAlbum.setTitle(normalAlbum.getTitle());
						pilotAlbum.setOrgId("u:" + normalAlbum.getUserId());
						pilotAlbum.setPilotAlbumId(normalAlbum.getPilotAlbumId());
						pilotAlbumExt.setPilotAlbum(pilotAlbum);

						currentMap.put(normalAlbum.getPilotAlbumId(), pilotAlbumExt);
					}
				}
			}
		}
		return currentMap;
	}

	/**
	 * Nothing loads until subscription; the work then runs on the schedulers supplied by
	 * RxUtil.applySchedulers.
	 */
	public static Observable<ArrayList<PilotAlbumExt>> getPilotAlbums(final ArrayList<Album> normalAlbumList, final boolean forceLoadData, final boolean filtrate, final AlbumOwner owner, final String bizKey) {
		return rx.Observable.create(new rx.Observable.OnSubscribe<ArrayList<PilotAlbumExt>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(rx.Subscriber<? super ArrayList<PilotAlbumExt>> subscriber) {
				try {
					subscriber.onNext(loadPilotAlbums(normalAlbumList, forceLoadData, filtrate, owner, bizKey));
				} catch (Exception e) {
					Log.w(TAG, "getPilotAlbums Exception: ", e);
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).compose(RxUtil.<ArrayList<PilotAlbumExt>>applySchedulers());
	}

	static Context getAppContext() {
		return AppFactory.instance().getApplicationContext();
	}

	/**
	 * The helper is built from the first context passed in, and later contexts do not replace it.
	 */
	private PilotAlbumDbHelper getDbHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new PilotAlbumDbHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Checked in order: for the current user with available banners, the first banner's image;
	 * otherwise the image of the album in albumList whose id matches the linked normal album id;
	 * otherwise the default drawable URI. A linked id that is not found in albumList leaves the
	 * default.
	 */
	public String getPilotAlbumCover(String userId, @NonNull PilotAlbumExt pilotAlbum, @NonNull ArrayList<Album> albumList, String bizKey) {
		String coverSrc = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
		AlbumOwner owner = AlbumOwner.build(userId, "OWNER_TYPE_USER");

		ArrayList<PilotBanner> bannerArrayList = null;
		if (pilotAlbum != null) {
			bannerArrayList = this.getAvailablePilotBanners(pilotAlbum.getPilotAlbum().getPilotAlbumId(), owner, bizKey);
		}
		if (ImUtil.isCurrentUser(userId)
				&& null != bannerArrayList && bannerArrayList.size() > 0) {
			coverSrc = bannerArrayList.get(0).getImage().getSrc();
		} else {
			if (pilotAlbum != null && !TextUtils.isEmpty(pilotAlbum.getNormalAlbumId()) && !"0".equals(pilotAlbum.getNormalAlbumId())) {
				for (Album album : albumList) {
					if (pilotAlbum.getNormalAlbumId().equals(album.getAlbumId())) {
						coverSrc = album.getImage().getSrc();
						break;
					}
				}
			} else {
				coverSrc = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
			}
		}

		Log.i(TAG, "getPilotAlbumCover start --> Cover src is " + coverSrc);

		return coverSrc;
	}

	public ArrayList<PilotBanner> getAvailablePilotBanners(String albumId, AlbumOwner owner, String bizKey) {
		Log.i(TAG, "getAvailablePilotBannersById start --> Pilot album id is " + albumId);
		Context context = getAppContext();
		// Banners are scoped by pilot album id, owner, the current uid and the biz type derived
		// from bizKey.
		return PilotBannerDao.getAvailablePilotBannersById(context, albumId, owner, AccountUtil.getCurrentUid(), NDAppFactoryUtil.getBizType(bizKey));

	}

	/**
	 * Goes through the reference-counted open and close so that a database already open for
	 * another caller stays open. Tables are created only when the schema check fails.
	 */
	public void initTables(Context context) {
		SQLiteDatabase db = openDatabase(context);
		if (db != null) {
			if (!getDbHelper(context).isSchemaReady(db)) {
				Log.i("Alex", "create user pilot album tables");
				getDbHelper(context).onCreate(db);
			}
		}
		closeDatabase();
	}

	/**
	 * Runs only when a current user exists. It loads without normal albums and with filtering on,
	 * and reports true if any album's status is below 2. On error, or with no current user, the
	 * callback is never called.
	 */
	public void showOrHidePblBadge(final BadgeCallback callback, String bizKey) {
		Log.i(TAG, "showOrHidePBLBadge start...");
		if (ImUtil.getCurrentUser() != null) {
			PilotAlbumOperator.getPilotAlbums(null, false, true, AlbumOwner.build(ImUtil.getCurrentUidStr(), "OWNER_TYPE_USER"), bizKey)
				.subscribe(new Subscriber() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Object o) {
						ArrayList<PilotAlbumExt> pilotAlbumExtList = (ArrayList<PilotAlbumExt>) o;
						checkBadge(pilotAlbumExtList);
					}

					private void checkBadge(ArrayList<PilotAlbumExt> pilotAlbumExtList) {
						boolean isShowBadge = false;
						if (pilotAlbumExtList != null && !pilotAlbumExtList.isEmpty()) {
							for (PilotAlbumExt pilotAlbumExt : pilotAlbumExtList) {
								if (pilotAlbumExt.getStatus() < 2) {
									isShowBadge = true;
									break;
								}
							}
						}

						if (callback != null) {
							callback.onResult(isShowBadge);
						}
					}
				});
		}
	}

	public interface BadgeCallback {
		void onResult(boolean result);
	}

	/**
	 * Only statuses 0 and 1 move, to 2 and 3, which takes them out of the badge check's "below 2"
	 * range. Any other status returns true without a DB write.
	 */
	public boolean makePilotAlbumUnpopular(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt, String bizKey) {
		boolean result = true;
		if (pilotAlbumExt.getStatus() <= 1
				&& pilotAlbumExt.getStatus() >= 0) {
			Log.i(TAG, "makePilotAlbumUnpopular start --> Original status is " + pilotAlbumExt.getStatus() + ", target status is " + String.valueOf(pilotAlbumExt.getStatus() + 2));
			Context context = getAppContext();

			pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 2);

			result = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, AccountUtil.getCurrentUid(), NDAppFactoryUtil.getBizType(bizKey));
		}

		return result;
	}

	/**
	 * Links the album and raises its status by one, e.g. 0 to 1 or 2 to 3, with no range check,
	 * then persists it.
	 */
	public boolean addNormalAlbumForPilotAlbum(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt, @NonNull String newAlbumId, String bizKey) {
		Log.i(TAG, "addNormalAlbumForPilotAlbum start --> Pilot album id is " + pilotAlbumExt.getPilotAlbum().getPilotAlbumId() + ", normal album id is " + newAlbumId);
		Log.i(TAG, "addNormalAlbumForPilotAlbum start --> Original status is " + pilotAlbumExt.getStatus() + ", target status is " + String.valueOf(pilotAlbumExt.getStatus() + 1));
		Context context = getAppContext();

		pilotAlbumExt.setNormalAlbumId(newAlbumId);
		pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 1);

		return PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, AccountUtil.getCurrentUid(), NDAppFactoryUtil.getBizType(bizKey));
	}

	public boolean closeBanner(AlbumOwner owner, @NonNull PilotBanner stretchedBanner, int newStatus, String bizKey) {
		Log.i(TAG, "closeBanner start --> Old status is " + stretchedBanner.getStatus() + ", new status is " + newStatus);
		Context context = getAppContext();
		// The banner object is updated in memory before persisting, so callers see the new status
		// even if the DB update returns false.
		stretchedBanner.setStatus(newStatus);
		String bizType = NDAppFactoryUtil.getBizType(bizKey);
		return PilotBannerDao.updateBannerStatus(context, stretchedBanner, owner, AccountUtil.getCurrentUid(), bizType);
	}

	/**
	 * Only the first caller opens the writable database, and nested callers get the same instance.
	 * Each call needs a matching closeDatabase.
	 */
	public synchronized SQLiteDatabase openDatabase(Context context) {
		if (1 == openCount.incrementAndGet()) {
			database = getDbHelper(context).getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Marks the album deleted (-1), clears its normal album id, then sets all of its banners to
	 * -1. The return value reflects only the album update, and mergePilotAlbums keeps such records
	 * unless the server copy is newer.
	 */
	public boolean deletePilotAlbum(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt, String bizKey) {
		Log.i(TAG, "deletePilotAlbum start --> Pilot album id is " + pilotAlbumExt.getPilotAlbum().getPilotAlbumId());
		Context context = getAppContext();
		String bizType = NDAppFactoryUtil.getBizType(bizKey);

		pilotAlbumExt.setStatus(-1);
		pilotAlbumExt.setNormalAlbumId("");

		boolean result = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, AccountUtil.getCurrentUid(), bizType);
		PilotBannerDao.updateAllBannersStatusById(context, -1, pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), owner, AccountUtil.getCurrentUid(), bizType);
		return result;
	}
}
