/*
 * Static string checks: checkStr rejects null, blank or "null" text, and isNumeric and isMobileNO
 * run it before their digit tests. isPassword checks only the length.
 */
package com.obbeza.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * 验证字符串所传值是否有效
	 * @param str
	 * @return boolean类型的返回值 true的话说明传过来的值有效
	 */
	public static boolean checkStr(String str){
		// Whitespace-only input such as "  " is rejected; the "null" test is case-sensitive, so
		// "NULL" passes.
		if(str == null || "".equals(str) || "".equals(str.trim()) || "null".equals(str)){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 判断字符串
	 * @return为数字的时候为true;反之为false
	 */
	public static boolean isNumeric(String str) {
		boolean flag = false;
		if(StringUtil.checkStr(str)){
			// matches() needs the whole string to be digits: "123" is true, "12a" false.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (isNum.matches()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 判断是否是手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;

		if (StringUtil.checkStr(mobiles)) {
			// The digit test runs on the untrimmed text, so " 13800000000" fails even though its
			// trimmed length is 11.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(mobiles);
			boolean allDigits = isNum.matches();
			String str = mobiles.trim();
			int length = str.length();
			boolean elevenLong = false;
			if (length == 11) {
				elevenLong = true;
			}
			flag = allDigits & elevenLong;
		}
		return flag;
	}
	public static boolean isPassword(String password) {
		// Lengths 6 to 13 inclusive pass; a null password throws NullPointerException, since
		// checkStr is not called here.
		if (password.length()>=6 && password.length()<=13) {
			return true;
		} else {
			return false;
		}
	} 
	
	
}
