/*
 * Holds 42 int constants that each give a listed name a fixed integer id. The ids run
 * consecutively from 0 to 41 in the sorted order of the names, so each value is unique and equals
 * the name's position in the list.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

public class BR {
	public static final int _all = 0;
	public static final int actionHandler = 1;
	public static final int addNote = 2;
	public static final int avatar1 = 3;
	public static final int avatar2 = 4;
	public static final int avatar3 = 5;
	public static final int avatarUrl = 6;
	public static final int content = 7;
	public static final int coureTab = 8;
	public static final int courseNotStartNoteCount = 9;
	public static final int courseTabBottom = 10;
	public static final int createTime = 11;
	public static final int currentUserAvatar = 12;
	public static final int currentUserDisplayName = 13;
	public static final int displayName = 14;
	public static final int exceerptedCountEquals0 = 15;
	public static final int excerptFromUserName = 16;
	public static final int excerptedCount = 17;
	public static final int formalStatus = 18;
	public static final int fromAllNote = 19;
	public static final int fromExcepted = 20;
	/**
	 * Ids follow character order, not meaning, and capitals sort before lowercase. For example,
	 * iExcerpted is 21 and iPraised is 22, both ahead of isCanExcerpt at 23.
	 */
	public static final int iExcerpted = 21;
	public static final int iPraised = 22;
	public static final int isCanExcerpt = 23;
	public static final int isOpen = 24;
	public static final int mCurrentUserAvatar = 25;
	public static final int myNote = 26;
	public static final int myNoteAndFromExcerpted = 27;
	public static final int myNoteAndReportedMoreThanFour = 28;
	public static final int noteId = 29;
	public static final int noteItem = 30;
	public static final int num = 31;
	public static final int open = 32;
	public static final int praiseText = 33;
	public static final int showInteriorAddNoteBtn = 34;
	public static final int startStudyYet = 35;
	public static final int updateTime = 36;
	public static final int userId = 37;
	public static final int userNoteLimit = 38;
	public static final int util = 39;
	public static final int viewPraise = 40;
	public static final int viewPraiseMyNote = 41;

	public BR() {
		// Boolean.FALSE unboxes to false, so this branch is never taken. At run time the
		// constructor does nothing beyond naming Hack.class in its body.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
