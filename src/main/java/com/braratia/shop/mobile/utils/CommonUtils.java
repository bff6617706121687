/*
 * Static helpers used across the app, with no instance state. The regex validators all go through
 * matchesRegex, the JSON helpers wrap org.json parsing, and the date helpers share the yyyy/MM/dd
 * HH:mm:ss layout. For request signing, buildSignContent sorts the parameters with
 * MapEntryKeyComparator, a key from buildRequestKey is appended, and the upper-cased text is
 * passed to Md5Encoder.md5HexUpper; buildUrlSign first splits a GET query string into that map.
 * The two network-error helpers match substrings of an error text to pick a Toast.
 * handleNetworkError shares the AppConfig.networkErrorShown flag, so one message is shown per run
 * of matched errors.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommonUtils {

  /**
   * Returns false both for a non-matching input and when compiling or matching throws, for example
   * on null input, where the exception is only logged. matches() needs the whole input to match,
   * not just a substring.
   */
  public static boolean matchesRegex(String input,String pattern){
    boolean result = false;

    try {
      Pattern r = Pattern.compile(pattern);
      //Create a Matcher engine
      Matcher m = r.matcher(input);
      if(m.matches()){
        result = true;
      }
    }catch (Exception e){
      LogUtils.error(e.toString());
    }

    return result;
  }

  public static boolean isEmail(String input){
    return matchesRegex(input,"^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
  }

  /**
   * Needs three prefix characters and then exactly 8 digits, so a match is 11 characters long:
   * 13812345678 passes, while 12812345678 fails on its prefix.
   */
  public static boolean isMobile(String input){
    return matchesRegex(input,"^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0-9])|(17[0,7]))\\d{8}$");
  }

  public static boolean isPhone(String phone){
    // Accepts an area code that starts with 0, then a dash and the number, as in 010-12345678 or
    // 0755-1234567, with an optional dash and an extension of 1 to 4 digits.
    return matchesRegex(phone,"^(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)$");
  }

  public static boolean isQq(String qq){
    return matchesRegex(qq,"^[1-9][0-9]{4,}$");
  }

  public static boolean isDecimalNumber(String input){
    // The integer part is 1 to 5 digits with no leading zero, or a lone 0 that must be followed by
    // a fraction that is not all zeros; at most 3 fraction digits are allowed. So 12345.678 and
    // 0.05 pass, while 0, 0.00 and 123456 fail.
    return matchesRegex(input,"^([1-9](\\d){0,4}|0(?=\\.(?!(0+$))))(\\.(\\d){1,3})?$");
  }

  public static boolean isMoneyAmount(String input){
    // Accepts plain digits, or digits followed by 1 or 2 fraction digits: 12, 12.5 and .50 pass,
    // and 12.345 fails.
    return matchesRegex(input,"^\\d*$|\\d*\\.\\d{1,2}$");
  }

  /**
   * Returns the first run of exactly six digits with a non-digit on both sides, or an empty
   * string. Longer digit runs and codes at the very start or end of the text are not found,
   * because the lookbehind and lookahead each need a character. For example, "code 123456 ok"
   * gives 123456.
   */
  public static String  extractSmsCode(String input){
    String result = "";
    Pattern r = Pattern.compile("(?<=\\D)\\d{6}(?=\\D)");
    //Create a Matcher engine
    Matcher m = r.matcher(input);
    if (m.find( )) {
      result = m.group();
    }
    return result;
  }

	public static boolean isNotEmpty(String s){
		boolean result = false;
		if(s != null && !s.equals("")){
			result = true;
		}
		return result;
	}

  /**
   * Only ASCII 0-9 count as digits. An empty string returns true because the loop never runs, and
   * null throws at toCharArray.
   */
  public static boolean isAllDigits(String str) {
    boolean result = false;
    char[] chars = str.toCharArray();

    for(int i=0; i < chars.length; i++) {
      if((chars[i] < '0') || (chars[i] > '9'))
        return result;
    }

    result = true;

    return result;
  }

	/**
	 * A decimal point is required, with digits after it (".5", "-1.25") or digits before a
	 * trailing point ("3."). An optional sign is allowed, and a whole number like "3" returns
	 * false. Surrounding spaces are trimmed first.
	 */
	public static boolean isDecimal(String value){
		value = value.trim(); // 去除首尾空格
		return value.matches("(\\-|\\+){0,1}\\d*\\.\\d+") || value.matches("(\\-|\\+){0,1}\\d+\\.");
	}

  /**
   * new BigDecimal(float) takes the exact binary value, so half-up rounding works on that value:
   * 2.675f is stored slightly below 2.675 and rounds to 2.67 at scale 2.
   */
  public static float  roundFloat(float value, int scale){
    BigDecimal b = new BigDecimal(value);
    return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  /**
   * Both Java null and the JSONObject.NULL sentinel count as missing, so a JSON null never turns
   * into the text "null".
   */
  public static String valueOrEmpty(Object input){
    String result = "";
    if(input != null && input != JSONObject.NULL)
      result = String.valueOf(input);
    return  result;
  }

  /**
   * opt returns null for an absent key, so a missing key, a JSON null and a null object all give
   * an empty string.
   */
  public static String optStringValue(JSONObject jsonObject,String key){
    String result = "";
    if(jsonObject != null){
      result = valueOrEmpty(jsonObject.opt(key));
    }
    return result;
  }

  /**
   * Entities are decoded before tags are removed, so an encoded &lt;b&gt; first becomes <b> and is
   * then stripped as well. Curly-quote entities become parentheses.
   */
  public static String stripHtml(String htmlText){
    String result = htmlText.replaceAll("&amp;", "&")
        .replaceAll("&gt;", ">")
        .replaceAll("&lt;", "<")
        .replaceAll("&nbsp;", " ")
        .replaceAll("&quot;", "\"")
        .replaceAll("&#39;", "'")
        .replaceAll("&ldquo;", "(")
        .replaceAll("&rdquo;", ")")
        .replaceAll("<[^>]+>", "").trim();
    return result;
  }

  /**
   * nextValue returns whatever value the text starts with, so the cast throws ClassCastException
   * on an array or a plain string; showNetworkError matches that message. Null input gives null.
   */
  public static JSONObject parseJsonObject(String jsonStr) throws Exception{
    if(jsonStr == null){
      return null;
    }else{
      return  (JSONObject)(new JSONTokener(jsonStr)).nextValue();
    }
  }

  public static JSONArray parseJsonArray(String jsonStr) throws Exception{
    if(jsonStr == null){
      return null;
    }else{
      return  (JSONArray)(new JSONTokener(jsonStr)).nextValue();
    }
  }

  /**
   * A JSON error is only printed. Bad JSON returns an empty list, and an element that getString
   * rejects stops the loop, leaving the earlier elements in place. Null input returns null.
   */
  public static ArrayList<String> parseStringList(String jsonStr){
    ArrayList<String> myList;
    JSONArray rows;
    if(jsonStr == null){
      return null;
    }else{
      myList = new ArrayList<String>();
      if (myList!= null && myList.size() > 0) {
        myList.clear();
      }
      try {
        rows = new JSONArray(jsonStr);
        for (int i = 0; i < rows.length(); i++) {
          myList.add(rows.getString(i));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return  myList;
    }
  }

  /**
   * Formats the current moment in the default locale and time zone; an invalid pattern throws
   * IllegalArgumentException.
   */
  public static String formatCurrentTime(String pattern) {
    String result = "";
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
    result = sdf.format(date);
    return result;
  }

  public static String getCurrentTime() {
    // This is the layout that parseDateTime and TimeAgoUtils.parseTimeAgo read back.
    return formatCurrentTime("yyyy/MM/dd HH:mm:ss");
  }

  /**
   * Returns null when the text does not fit yyyy/MM/dd HH:mm:ss, so callers must check for null. A
   * new formatter is built on each call because SimpleDateFormat is not thread-safe.
   */
  @SuppressLint("SimpleDateFormat")
  public static Date parseDateTime(String time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date date= null;
    try {
      date= sdf.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }

  /**
   * The checks run top to bottom and the first substring hit wins, so a text containing both
   * "HTTP/1.1 500" and "timed out" shows defaultInfo. Server and JSON failures show defaultInfo,
   * connection problems show fixed messages, and unmatched text is shown as is. errInfo must not
   * be null.
   */
  public static void showNetworkError(Context context,String defaultInfo,String errInfo){
    if (errInfo.contains("HTTP/1.1 500")) { // 500 内部服务器错误
      Toast.makeText(context, defaultInfo, Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("refused") && errInfo.contains("Connection to")) { // 网络未连接，请检查您的网络！
      Toast.makeText(context, "网络未连接，请检查您的网络！", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("HTTP/1.1 404")) { // 404 未找到
      Toast.makeText(context, defaultInfo, Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("timed out")) { // 请检查您的网络！连接超时！
      Toast.makeText(context, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("api.map.baidu.com")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("UnknownHostException")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("SocketTimeoutException")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("java.net.SocketTimeoutException")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("NullPointerException")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("SocketException")) {
      Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("JSONException")) {
      Toast.makeText(context, defaultInfo,Toast.LENGTH_SHORT).show();
    } else if (errInfo.contains("java.lang.ClassCastException: java.lang.String cannot be cast to org.json.JSONObject")) {
      Toast.makeText(context, defaultInfo,Toast.LENGTH_SHORT).show();
    }else{
      Toast.makeText(context, errInfo, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns 1 when errInfo is null or matches a network pattern, and 0 otherwise. A match shows a
   * Toast only while AppConfig.networkErrorShown is false and then sets the flag, so repeated
   * failures show one message. An unmatched text resets the flag so the next match shows again.
   */
  public static int handleNetworkError(Context ctx, String errInfo){
    boolean result = true;
    if (errInfo != null) {
      if (errInfo.contains("HTTP/1.1 500") || errInfo.contains("HTTP/1.1 404")) {
        if(! AppConfig.networkErrorShown){
          Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("refused") && errInfo.contains("Connection to")) {
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "网络未连接，请检查您的网络！", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("timed out")) { // 请检查您的网络！连接超时！
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("api.map.baidu.com")) {
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("UnknownHostException")) {
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("SocketTimeoutException")) {
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      } else if (errInfo.contains("java.net.SocketTimeoutException")) {
        if (!AppConfig.networkErrorShown) {
          Toast.makeText(ctx, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
          AppConfig.networkErrorShown = true;
        }
      }else {
        AppConfig.networkErrorShown = false;
        result = false;
      }
    }
    if(result){
      return 1;
    }else{
      return 0;
    }
  }

  /**
   * Pads only input of one character, so "7" becomes "07".
   */
  public static String addLeadingZero(String s){
    String result = s;
    if (s.length() == 1) {
      result = "0" + s;
    }
    return result;
  }

  /**
   * Reads the first two digits after the point as a whole number and a tenth: "0.35" gives "3.5",
   * and "0.3" is padded to "0.30" and gives "3". Other inputs need at least two digits after the
   * point, or substring throws.
   */
  public static String formatOneDecimal(String s){
    String result = s;
    if(s.length() == 3){
      result = s + "0";
    }
    String first = result.substring(result.indexOf(".") + 1, result.indexOf(".") + 2);
    String second = result.substring(result.indexOf(".") + 2,result.indexOf(".") + 3);
    if(! second.equals("0")){
      result = first + "." + second;
    }else {
      result = first;
    }
    return result;
  }

	/**
	 * 我们需要确保参数是按照参数名ASCII字典序排列
	  * @param params 实体参数
	 * @return 返回参数拼接后的值
	 */
  @SuppressLint("DefaultLocale")
  public static String buildSignContent(Map<String,String> params){
		// Sorting a copy of the entries leaves the caller's map unchanged. String.compareTo orders
		// keys by UTF-16 unit, so b, A, a sort to A, a, b.
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(
				params.entrySet());
		Collections.sort(entries, new MapEntryKeyComparator());

	    // 构造签名键值对的格式
	    StringBuilder sb = new StringBuilder();
	    // Entry.toString in the standard maps gives key=value, so {b=2, a=1} becomes a=1&b=2 and
	    // then A=1&B=2 after upper-casing. Values are not URL-encoded.
	    for (int i = 0; i < entries.size(); i++) {
	      Map.Entry<String, String> item = entries.get(i);
	      if (i != 0) {
	        sb.append("&" + item.toString());
	      } else {
	        sb.append(item.toString());
	      }
	    }
    return sb.toString().toUpperCase();
  }

  public static String maskMobile(String mobile){
	  String result = "";
	  if(isMobile(mobile)){
		  result = mobile.substring(0,3) + "****" + mobile.substring(7);
	  }
	  return result;
  }

  @SuppressLint("DefaultLocale")
  public static String buildRequestKey(String url,String paramMethod){
    // The method name is the last path segment cut at its extension, wrapped in fixed prefix and
    // suffix text, upper-cased and passed to CipherUtil.encrypt. The whole key is upper-cased on
    // return.
    String requestKey = null;
	// The name lies between the last / and the last ., so .../user/login.do gives login.
	if(paramMethod.toUpperCase().equals("POST")){
		String method = url.substring(url.lastIndexOf("/") + 1,url.lastIndexOf("."));
		try {  
        	requestKey = "&key=" + CipherUtil.encrypt( ("SIGN_PREFIX" + method + "SIGN_SUFFIX").toUpperCase(),"YOUR_KEY", "YOUR_IV_" );  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
	}else{
		// The query is cut off first, so .../goods/list.do?id=3 gives list, and the key is again
		// prefixed with &.
		if(url.contains("?")){
			String method = url.substring(url.lastIndexOf("/") + 1,url.indexOf("?"));
			String endMethod = method.substring(0,method.lastIndexOf("."));
			try {  
            	requestKey = "&key=" + CipherUtil.encrypt( ("SIGN_PREFIX" + endMethod + "SIGN_SUFFIX").toUpperCase(),"YOUR_KEY", "YOUR_IV_" );  
            } catch (Exception e) {  
                e.printStackTrace();  
            }
		}else{
			// With no query, the key has no leading & and is built with different encrypt
			// arguments.
			String method = url.substring(url.lastIndexOf("/") + 1);
			String endMethod = method.substring(0,method.lastIndexOf("."));  
            try {  
            	requestKey = "key=" + CipherUtil.encrypt( ("SIGN_PREFIX" + endMethod + "SIGN_SUFFIX").toUpperCase(),"YOURKEY2", "YOUR_IV2" );  
            } catch (Exception e) {  
                e.printStackTrace();  
            } 
		}
	}
    return requestKey.toUpperCase();
  }

  /** 对参数进行MD5加密 */
  @SuppressLint("DefaultLocale")
  public static String buildSign(Map<String,String> params, String url) {  
        // Always uses the POST key form, so the URL must end in name.ext. The signed text is the
        // sorted parameter text followed by the key, as in A=1&B=2&KEY=..., trimmed.
        return  Md5Encoder.md5HexUpper((buildSignContent(params)+ buildRequestKey(url,"POST"))
				.toString().trim()).toUpperCase();
 }
  
  @SuppressLint("DefaultLocale")
  public static String buildUrlSign(String url) {
  	 String result = "";
	 // Pairs are split on & and =, so a=1&b=&c gives a=1 plus b and c with empty values. A pair
	 // with an empty name such as =5 is dropped, text after a second = is ignored, and a repeated
	 // name keeps its last value.
	 if(url.contains("?")){
		 Map<String,String> params = new HashMap<String,String>();
		 String endParam = url.substring(url.indexOf("?") + 1);
		 String sArray[] = endParam.split("&");
		 for (int i = 0; i < sArray.length; i++) {
			 String [] e = sArray[i].split("=");
			 if(! (e[0] == null || e[0].equals("")) ){
				 if(e.length > 1){
					 if(! (e[1] == null || e[1].equals(""))){
						 params.put(e[0],e[1]);
					 }else{
						 params.put(e[0],"");
					 }
				 }else{
					 params.put(e[0],"");
				 }
			 }
		 }
		 result = Md5Encoder.md5HexUpper((buildSignContent(params)+ buildRequestKey(url,"GET")).toString().trim());
   }else{
	   // Without a query, only the key is signed.
	   result = Md5Encoder.md5HexUpper(buildRequestKey(url,"GET").toString().trim());
   }
   return result.toUpperCase();
 }
  
  public static String formatDistanceKm(String distance){
	  // The text is parsed as a double and divided by 1000.0 through NumberUtils.divideScale with
	  // scale 2, so the input is read as metres. Null or non-numeric text throws.
	  return NumberUtils.divideScale(Double.parseDouble(distance),1000.0,2) + "km";
  }

	public static String  formatWithSeparator(String val,int decimalNum){
		// # drops trailing zeros, and a single remaining fraction digit is padded to two. With
		// English symbols, ("1234567.5", 2) gives 1,234,567.50 and ("1234.0", 2) gives 1,234. Zero
		// and negative values give "0", null or empty input gives empty, and non-numeric text
		// throws.
		if(val != null && val.length() >= 1){
			StringBuffer pattern = new StringBuffer();
			NumberFormat nf = null;
			double doubleVal = Double.parseDouble(val);
			if(doubleVal > 0){
				if(decimalNum == 0){
					nf = new DecimalFormat("###,###");
				}else{
					pattern.append("###,###.");
					for (int i = 0; i < decimalNum; i++){
						pattern.append("#");
					}
					nf = new DecimalFormat(pattern.toString());
				}
				val = nf.format(doubleVal);
				if(val.contains(".")){
					String[] values = val.split("\\.");
					if(values[1].length() == 1){
						val = values[0] + "." + values[1] + "0";
					}
				}
			}else{
				val = "0";
			}
		}else{
			val = "";
		}
		return val;
	}
}
