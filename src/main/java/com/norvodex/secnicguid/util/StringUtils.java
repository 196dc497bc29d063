/*
 * Formats a second count as a clock string and upper-cases a leading ASCII letter.
 */
package com.norvodex.secnicguid.util;

public class StringUtils {
    /**
     * 秒转时分秒
     */
    public static String secToTime(int time) {
        // Under one hour gives mm:ss, so 125 becomes 02:05. From one hour it gives hh:mm:ss, so
        // 3725 becomes 01:02:05. 100 hours or more caps at 99:59:59, and zero or a negative count
        // gives 00:00.
        if (time <= 0) return "00:00";

        int minutes = time / 60;
        if (minutes < 60) {
            int seconds = time % 60;
            return unitFormat(minutes) + ":" + unitFormat(seconds);
        } else {
            int hour = minutes / 60;
            if (hour > 99) return "99:59:59";
            minutes = minutes % 60;
            int seconds = time - hour * 3600 - minutes * 60;
            return unitFormat(hour) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds);
        }
    }

    private static String unitFormat(int i) {
        // Pads 0 to 9 with a leading zero.
        return i >= 0 && i < 10 ? "0" + Integer.toString(i) : "" + i;
    }

    /**
     * 首字母大写
     */
    public static String firstCharToUpper(String str){
        // Only a to z is shifted down by 32 to its ASCII capital; an empty string throws
        // ArrayIndexOutOfBoundsException on cs[0].
        char[] cs = str.toCharArray();
        if (cs[0] <= 'z' && cs[0] >= 'a') {
            cs[0] -= 32;
        }
        return String.valueOf(cs);
    }
}
