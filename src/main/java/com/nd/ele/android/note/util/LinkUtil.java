/*
 * Turns note text into a SpannableString whose web addresses are colored and clickable.
 * getUrlFromStr finds addresses with UrlUtils.WEB_URL and records each one's start and inclusive
 * end. getExtraStrFromStr lists the plain-text gaps between those addresses, using exclusive ends.
 * Both span builders add a UrlSpan and a color span on each address, and getUrlLinkAndExtraClick
 * also puts a ClickNoteDetailSpan on every gap.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.UrlInfo;
import com.nd.ele.android.note.view.ClickNoteDetailSpan;
import com.nd.ele.android.note.view.UrlSpan;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class LinkUtil {

	private static String HTTP_COLON = "http://";
	private static String HTTPS_COLON = "https://";
	private static String HTTP = "http";
	private static String HTTPS = "https";

	private static String sRegular = "((?i)(http|https)://\\S+[\\u4e00-\\u9fa5]+/)|((?i)(http|https)://\\S+?\\.png)|"
			+ "((?i)(http|https)://\\S+?\\.jpeg)|((?i)(http|https)://\\S+?\\.jpg)|((?i)(http|https)://\\S+?\\.bmp)|"
			+ "((?i)(http|https)://\\S+?\\.gif)|((?i)(http|https)://[^\\u4e00-\\u9fa5\\s]*)|(www\\.[^\\u4e00-\\u9fa5\\s]*)|"
			+ "([a-zA-Z0-9]+\\.(com|cn|net)/[^\\u4e00-\\u9fa5\\s]*)";

	public LinkUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null for null or empty input; otherwise it returns a list of matches in position
	 * order, which may be empty. The stored end is the index of the match's last character, so a
	 * match at 4 with length 11 gets end 14.
	 */
	public static List<UrlInfo> getUrlFromStr(String strSource) {

		List<UrlInfo> urlList = null;
		if (TextUtils.isEmpty(strSource)) {
			return urlList;
		}

		urlList = new ArrayList<UrlInfo>();

		String strUrl = "";
		Matcher matcher = UrlUtils.WEB_URL.matcher(strSource);
		while (matcher.find()) {
			strUrl = matcher.group();
			int end = matcher.start() + strUrl.length() - 1;

			urlList.add(new UrlInfo(strUrl, matcher.start(), end));
		}

		return urlList;
	}

	/**
	 * 从原始字符串中匹配其余字符串
	 */
	public static List<UrlInfo> getExtraStrFromStr(String strSource,
			List<UrlInfo> urlList) {
		// Gap ends are exclusive, unlike the inclusive ends in urlList, and the loop expects
		// urlList sorted by start. For a 20-character source with one address at 4..14, the result
		// is 0..4 and 15..20.
		List<UrlInfo> extralStr = new ArrayList<UrlInfo>();
		if (TextUtils.isEmpty(strSource)) {
			return extralStr;
		}
		
		// With no addresses, the whole source is one gap from 0 to its length.
		if (null == urlList||urlList.isEmpty()) {
			extralStr.add(new UrlInfo(strSource, 0, strSource.length()));
			return extralStr;
		}

		for (int i = 0; i < urlList.size(); i++) {
			UrlInfo url = urlList.get(i);
			if (i == 0) {
				if (url.getStart() > 0) {
					extralStr.add(new UrlInfo(strSource.substring(0, url.getStart()), 0, url.getStart()));	
				}
			}
			if (i + 1 < urlList.size()) {
				// A gap begins one past this address's inclusive end, so addresses that touch give
				// end - start of 0 and no gap.
				int start = url.getEnd()+1;
				int end = urlList.get(i+1).getStart();
				if (end - start > 0) {
					extralStr.add(new UrlInfo(strSource.substring(start,end),start,end));
				}
			}else{
				int strLen = strSource.length();
				int start = url.getEnd()+1;
				if (start<strLen) {
					extralStr.add(new UrlInfo(strSource.substring(start,strLen),start,strLen));	
				}
			}
		}
		
		return extralStr;
	}

	/**
	 * 返回第三方超链接
	 */
	public static SpannableString getUrlLink(Context context, String strSource) {
		// Null counts as empty text, so the result is never null.
		if (strSource == null) {
			strSource = "";
		}
		SpannableString spanLink = new SpannableString(strSource);
		List<UrlInfo> urlList = getUrlFromStr(strSource);
		if (urlList != null) {
			for (int i = 0; i < urlList.size(); i++) {
				UrlInfo url = urlList.get(i);
				String strUrl = url.getUrl();
				strUrl = UrlUtils.makeUrl(strUrl);

				if (strUrl.toLowerCase().startsWith(HTTPS)) {
					strUrl = HTTPS + strUrl.substring(HTTPS.length());
				} else if (strUrl.toLowerCase().startsWith(HTTP)) {
					strUrl = HTTP + strUrl.substring(HTTP.length());
				}

				int color = context.getResources().getColor(R.color.color14);
				// Adding 1 turns the inclusive end from getUrlFromStr into the exclusive end a
				// span expects.
				spanLink.setSpan(new UrlSpan(strUrl), url.getStart(),
						url.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanLink.setSpan(new ForegroundColorSpan(color), url.getStart(),
						url.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanLink;
	}

	/**
	 * Works like getUrlLink, but the text between addresses also opens the note through
	 * ClickNoteDetailSpan bound to viewModel. Non-empty text without addresses becomes one
	 * clickable gap, and empty text gets no spans.
	 */
	public static SpannableString getUrlLinkAndExtraClick(Context context,
			String strSource, final NoteItemViewModel viewModel) {
		if (strSource == null) {
			strSource = "";
		}
		SpannableString spanLink = new SpannableString(strSource);
		List<UrlInfo> urlList = getUrlFromStr(strSource);
		if (urlList != null) {
			for (int i = 0; i < urlList.size(); i++) {
				UrlInfo url = urlList.get(i);
				String strUrl = url.getUrl();
				strUrl = UrlUtils.makeUrl(strUrl);

				if (strUrl.toLowerCase().startsWith(HTTPS)) {
					strUrl = HTTPS + strUrl.substring(HTTPS.length());
				} else if (strUrl.toLowerCase().startsWith(HTTP)) {
					strUrl = HTTP + strUrl.substring(HTTP.length());
				}

				int color = context.getResources().getColor(R.color.color14);
				spanLink.setSpan(new UrlSpan(strUrl), url.getStart(),
						url.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanLink.setSpan(new ForegroundColorSpan(color), url.getStart(),
						url.getEnd() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			List<UrlInfo> extraStr = getExtraStrFromStr(strSource, urlList);
			if (null!=extraStr&&!extraStr.isEmpty()) {
				for (int i = 0; i < extraStr.size(); i++) {
					UrlInfo url = extraStr.get(i);
					// Gap ends are already exclusive, so no 1 is added here.
					spanLink.setSpan(new ClickNoteDetailSpan(viewModel), url.getStart(), url.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spanLink;
	}

}
