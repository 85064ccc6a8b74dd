/*
 * Static string helpers: lenient number parsing that falls back to 0, a digits-only check, an
 * emptiness check, stack-trace capture, truncation, callback-driven regex replacement and a
 * brace-delimited rendering of a map. Each method is independent and keeps no state.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串
 */
public final class StringUtils {

	/**
	 * 类的构造函数
	 */
	private StringUtils(){
		//空构造
	}
	
	/**
	 * 将String类型转换成long。
	 * @param str	待转换的字符串
	 * @return 如果字符串为全数字而且不为空返回相应的；否则返回0 
	 */
	public static long getLong(final String str) {
		long  result = 0;
		try{
			// Any parse failure, including null, empty, signs in the wrong place, letters or
			// values outside the long range, lands in the catch and yields 0. For example "12a"
			// gives 0, so a 0 result cannot be told apart from the input "0".
			result = Long.parseLong(str);
		}catch(Exception ex){
			result = 0;
		}
		return result;
	}

	/**
	 * 将String类型转换成int。
	 * @param str	待转换的字符串
	 * @return 如果字符串为全数字而且不为空返回相应的；否则返回0 
	 */
	public static int getInt(final String str) {
		int  result = 0;
		try{
			// Same fallback as getLong but bounded by the int range: "3000000000" gives 0 here,
			// while getLong returns it unchanged.
			result = Integer.parseInt(str);
		}catch(Exception ex){
			result = 0;
		}
		return result;
	}
	
	/**
	 * 判断字符串是否为数字
	 */
	public static boolean isNumeric(final String str ) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		
		// matches() requires the whole string to be ASCII digits, so "-5" or "1.5" return false.
		// The empty string would match "[0-9]*", which is why it is rejected above.
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[0-9]*"); 
		java.util.regex.Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;	
		} else {
			return false;
		}
	}
	
	/**
	 * 字符串是否为空
	 * @return 如果字符串为空返回true 否则返回false
	 */
	public static boolean isEmpty (final String str) {
		return str == null || str.length() == 0;
	}
	
	/** 
	 * toString printStackTrace stack info
	 * 
	 * @param t Throwable object
	 * @return stack trace information
	 */
	public static String getErrorInfoFromException(final Throwable t) {
		String strRet = null;
		try {
			if (null == t) {
				strRet = null;
			}else{
				java.io.StringWriter sw = new java.io.StringWriter();
				java.io.PrintWriter pw = new java.io.PrintWriter(sw);
				t.printStackTrace(pw);
				pw.close();
				// The trace is wrapped in CRLF line breaks. A null throwable, or a failure while
				// writing the trace, gives null instead.
				strRet = "\r\n" + sw.toString() + "\r\n";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			strRet = null;
		}
		return strRet;
	}

	/**
	 * 截取String字符串的最大长度
	 */
	public static String fitMaxLength(String str, int maxLength) {
		// Null, empty or short-enough strings come back as given. For example "abcdef" with
		// maxLength 4 gives "abcd".
		if (TextUtils.isEmpty(str) || str.length() <= maxLength)
		{
			return str;
		}
		return str.substring(0, maxLength);
	}

	
	/**
	 * Every match of pattern in format is passed to the callback, and its return value is spliced
	 * in with appendReplacement. Any "$" or "\" in that value is read as a group reference or
	 * escape. Text between matches and after the last one is kept by appendTail. For example,
	 * pattern "\\d+" with a callback that doubles the number turns "a1b22" into "a2b44".
	 */
	public static String replace(String format, String pattern,StrReplacement replacement){
		String replaceStr = null;
		//编译正则表达式
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(format);
		m.reset();
		StringBuffer sb = new StringBuffer();
		
		while(m.find()){
			String matchStr = m.group();
			String subreplaceStr = replacement.replace(matchStr);
			m.appendReplacement(sb, subreplaceStr);
			
		}
		m.appendTail(sb);
		replaceStr = sb.toString();
		return replaceStr;
	}
	
	/**
	 * Callback for replace: it receives the full text of one match and returns the text that takes
	 * its place.
	 */
	public interface StrReplacement{
		public String replace(String matchGroup);
	}
	
	/**
	 * 打印Map类型值，适用于Map<String,Object>,Map<Integer,String>等
	 */
	public static String mapToString(Map map) {
		// Produces "{k1:v1,k2:v2}" in the order of the map's key iterator. Each value is fetched
		// with get(key), and an empty map gives "{}".
		Iterator it = map.keySet().iterator();
		StringBuilder result = new StringBuilder();
		result.append("{");
		if (it.hasNext()) {
			while (true) {
				Object key = it.next();
				result.append(key).append(":").append(map.get(key));
				if (it.hasNext()) {
					result.append(",");
				} else {
					break;
				}
			}
		}
		result.append("}");
		return result.toString();
	}
	
}
