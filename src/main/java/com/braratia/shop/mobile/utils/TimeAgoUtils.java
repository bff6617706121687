/*
 * Turns a timestamp into a relative label in the largest unit that fits. parseTimeAgo reads the
 * yyyy/MM/dd HH:mm:ss text that CommonUtils.getCurrentTime produces and passes its milliseconds,
 * with the current time, to formatTimeAgo. Text that fails to parse gives an empty string.
 */
package com.braratia.shop.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeAgoUtils {

  public static String parseTimeAgo(String time){
    String timeAgo = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    try {
        timeAgo = formatTimeAgo(sdf.parse(time).getTime(),System.currentTimeMillis());
    } catch (ParseException e) {
        e.printStackTrace();
    }
    return timeAgo;
 }

  public static String formatTimeAgo(long old,long now){
    // Whole seconds between the two times. A span beyond int range makes parseInt throw
    // NumberFormatException, and a future time gives a negative count that falls into the seconds
    // branch.
    int delay = Integer.parseInt(String.valueOf((now - old) / 1000));
    int minute,hour;
    String suffix = "";
    if (delay / 60 <= 0) {
        suffix = "秒前";
        return String.valueOf(delay) + suffix;
    } else if (delay / 60 < 60) {
        minute = delay / 60;
        suffix = "分钟前";
        return  String.valueOf(minute) + suffix;
    } else if (delay / 60 / 60 < 24) {
        hour = delay / 60 / 60;
        suffix = "小时前";
        return String.valueOf(hour) + suffix;
    } else if (delay / 60 / 60 / 24 < 7) {
        suffix = "天前";
        return String.valueOf(delay / 60 / 60 / 24) + suffix;
    } else if (delay / 60 / 60 / 24 < 30) {
      suffix = "星期前";
      return String.valueOf(delay / 60 / 60 / 24 / 7) + suffix;
    } else if( delay/60/60/24 < 365) {
        suffix = "月前";
        return String.valueOf(delay/60/60/24/30) + suffix;
    } else {
       suffix = "年前";
       return String.valueOf(delay/60/60/24/365) + suffix;
    }
  }
}
