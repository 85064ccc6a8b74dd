/*
 * Holds a process-wide singleton that loads the session for a biz key through SessionDao.
 * getSession always queries the DAO again and overwrites the stored session instead of reusing it.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import com.nd.module_cloudalbum.sdk.bean.session.Session;
import com.nd.module_cloudalbum.sdk.dao.SessionDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class SessionManager2 {
	private static SessionManager2 instance;
	private Session session;

	private SessionManager2() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Checks twice so that only the first concurrent callers take the lock.
	 */
	public static SessionManager2 getInstance() {
		if (instance == null) {
			synchronized (SessionManager2.class) {
				if (instance == null) {
					instance = new SessionManager2();
				}
			}
		}
		return instance;
	}

	private Session fetchSession(String bizKey) throws DaoException {
		// Each call builds a new DAO for the given biz key.
		session = new SessionDao(bizKey).fetchSession(null);
		return session;
	}

	public Session getSession(String bizKey) throws DaoException {
		session = fetchSession(bizKey);
		return session;
	}
}
