/*
 * Builds per-app table names and packs the encrypted-column flags of a table into one int, then
 * encrypts and decrypts single values with AES using keys built from the app's package name.
 * generateEncryptInt turns a column list into a bitmask, and getEncryptBinaryStr turns that int
 * back into one flag character per column. toEncrypt and toDecrypt with a memberId use a key from
 * that member id. The decryptor falls back to the older device-based key when the member key
 * fails. Both keys need SdkManager to already hold the running Application.
 */
package com.nd.smartcan.datalayer.tools;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.List;
import java.util.Map;

/**
 * 描述：数据库工具类
 * 
 */
public final class DbUtil {

	private static final String TAG = "DbUtil";

	private DbUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 返回自定义的表名，格式为包名 + 类名 + name
	 * 
	 * @param context
	 * @param mClass
	 * @param name
	 * @return
	 */
	public static String getSpecialStr(Context context, Class mClass, String name) {
		// A blank or whitespace-only name counts as missing, as does any null argument, and the
		// method returns null instead of a partial name.
		if (context == null || mClass == null || name == null || name.trim().length() == 0) {
			return null;
		}
		// The name is trimmed and the parts are joined with no separator: package "a.b", class
		// User and name " t " give "a.bUsert".
		return (context.getPackageName() + mClass.getSimpleName() + name.trim());
	}

	/**
	 * 生成加密int值
	 * 
	 * @param columns
	 *            所有字段名的字符串数组
	 * @param encryptNameList
	 *            需要加密的字段的列表
	 * @return
	 */
	public static int generateEncryptInt(String[] columns, List<String> encryptNameList) {
		// With no columns or no encrypted names there is nothing to flag, so 0 means "no encrypted
		// column".
		if (columns == null || columns.length <= 0 || encryptNameList == null || encryptNameList.isEmpty()) {
			return 0;
		}

		StringBuilder buider = new StringBuilder();
		// Each column adds one character in array order, so the first column becomes the most
		// significant bit: columns {a,b,c} with a and c encrypted give "101".
		for (String colunmName : columns) {
			boolean isExit = encryptNameList.contains(colunmName);
			buider.append(isExit ? "1" : "0");
		}

		// The string is read as base 2, so "101" becomes 5. More than 31 significant digits exceed
		// int range and make Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(buider.toString(), 2);
	}

	/**
	 * 生成加密int值
	 * 
	 * @param columns
	 *            所有字段名的字符串数组
	 * @param encryptNameMap
	 *            需要加密的字段map
	 * @return
	 */
	public static int generateEncryptInt(String[] columns, Map<String, String> encryptNameMap) {
		if (columns == null || columns.length <= 0 || encryptNameMap == null || encryptNameMap.isEmpty()) {
			return 0;
		}

		StringBuilder buider = new StringBuilder();
		for (String colunmName : columns) {
			// A column counts as encrypted only when the map holds a non-null value for it. A key
			// mapped to null is treated as not encrypted.
			boolean isExit = encryptNameMap.get(colunmName) != null;
			buider.append(isExit ? "1" : "0");
		}

		return Integer.valueOf(buider.toString(), 2);
	}

	/**
	 * 
	 * @param columnslength
	 *            字段的个数
	 * @param encryptInt
	 *            加密字符的int值
	 * @return 二进制值的字符串
	 */
	public static String getEncryptBinaryStr(int columnslength, int encryptInt) {
		// toBinaryString drops leading zeros, so a mask whose first columns are unencrypted comes
		// back shorter than the column count.
		String temp = Integer.toBinaryString(encryptInt);
		// Left-padding with zeros restores one character per column: length 5 and value 5 give
		// "101", padded to "00101". A longer string is returned unchanged.
		if (temp.length() < columnslength) {
			int zeroCount = columnslength - temp.length();
			StringBuilder buider = new StringBuilder();
			for (int i = 0; i < zeroCount; i++) {
				buider.append("0");
			}
			temp = buider.toString() + temp;

		}
		return temp;
	}

	/**
	 * 加密(不带缓存的值)
	 *
	 * @param value
	 *            需加密的值
	 * @return 加密后的数组
	 */
	@Deprecated
	public static byte[] toEncrypt(Object value) {
		// Uses the device-based key from getKey, not a member key, so data written here can only
		// be read by a decryptor that tries that key.
		return toEncryptByKey(value, getKey());
	}

	/**
	 * 解密（不带缓存的值）
	 * 
	 * @param bytes
	 *            需解密的bytes
	 */
	@Deprecated
	public static String toDecrypt(byte[] bytes) {
		return toDecrypt(bytes, getKey());
	}

	/**
	 * 加密(不带缓存的值)
	 *
	 * @param value
	 *            需加密的值
	 * @param memberId
	 *            uid
	 * @return 加密后的数组
	 */
	public static byte[] toEncrypt(Object value, String memberId) {
		// The key is the member id, or "0" when it is empty, followed by the package name.
		// toDecrypt(bytes, memberId) must get the same id to read the value back.
		return toEncryptByKey(value, getNewKey(memberId));
	}

	/**
	 * 加密(不带缓存的值)
	 *
	 * @param value
	 *            需加密的值
	 * @param key
	 *            密钥
	 * @return 加密后的数组
	 */
	public static byte[] toEncryptByKey(Object value, String key) {
		byte[] returnbytes = null;
		// A null value gives null instead of encrypted bytes. The value is encrypted as its
		// toString() text, so the type is lost on decryption.
		if (value != null) {
			try {
				returnbytes = AES.encrypt(key, value.toString());
			} catch (com.nd.smartcan.commons.util.security.SecurityException e) {
				// An encryption failure is only logged, so callers get null and must handle it as
				// they would a null value.
				Logger.e(TAG, "加密失败, e = " + e.getMessage());
			}
		}
		return returnbytes;
	}

	/**
	 * 解密（不带缓存的值），新key解密失败时使用旧key再试
	 *
	 * @param bytes
	 *            需解密的bytes
	 * @param memberId
	 *            uid
	 */
	public static String toDecrypt(byte[] bytes, String memberId) {
		String returnOld;
		// Null input returns null at once, before any key is built, so SdkManager is not touched.
		if (bytes == null) {
			returnOld = null;
			Logger.w(TAG, "toDecrypt bytes is null");
			return returnOld;
		}

		// The member key is tried first. The device key is tried only when this attempt yields
		// null.
		String key = getNewKey(memberId);
		String returnNew =  toDecryptByKey(bytes, key);

		Logger.d(TAG, "新key解密成功 =" + (returnNew != null));
		if (returnNew == null) {
			Logger.w(TAG, "新key解密失败 ");
			// The fallback reads data written with the device-based key by the deprecated
			// toEncrypt. If both keys fail, the result is null.
			key = getKey();
			returnOld = toDecryptByKey(bytes, key);
			if (returnOld == null) {
				Logger.w(TAG, "旧key解密失败");
				return null;
			}
			return returnOld;
		}
		return returnNew;
	}

	/**
	 * 解密（不带缓存的值）
	 *
	 * @param bytes
	 *            需解密的bytes
	 * @param key
	 *            密钥
	 */
	public static String toDecryptByKey(byte[] bytes, String key) {
		String returnstr = null;
		if (bytes != null) {
			try {
				// The decrypted bytes become a String in the platform default charset. A
				// SecurityException leaves the result null.
				returnstr = new String(AES.decrypt(key, bytes));
			} catch (com.nd.smartcan.commons.util.security.SecurityException e) {
				Logger.e(TAG, "解密失败, e = " + e.getMessage());
			}
		}
		return returnstr;
	}

	/**
	 * 取得加密解密的密钥
	 * 
	 * @return
	 */
	@Deprecated
	private static String getKey() {
		Context context = SdkManager.sharedManager().getApp().getApplicationContext();
		// The key joins the value from Tools.getPhoneIMEIorESN with the package name, so it is
		// tied to the device as well as the app.
		return Tools.getPhoneIMEIorESN(context) + context.getPackageName();
	}

	/**
	 * 取得加密解密的密钥
	 * 
	 * @return
	 */
	private static String getNewKey(String memberId) {
		Context context = SdkManager.sharedManager().getApp().getApplicationContext();
		Logger.d(TAG, "memberId is empty =" + TextUtils.isEmpty(memberId));
		// A null or empty member id falls back to "0", so all callers without an id share one key
		// per app.
		String id = TextUtils.isEmpty(memberId) ? "0" : memberId ;
		return id + context.getPackageName();
	}
}
