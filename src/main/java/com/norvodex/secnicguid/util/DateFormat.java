/*
 * Formats an epoch-millisecond time as text in the device's default time zone, using Chinese
 * locale symbols.
 */
package com.norvodex.secnicguid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormat {

    /**
     * 毫秒时间按格式输出，例如 "MM月dd日" 得 "05月01日"，"yyyy-MM-dd" 得 "2018-05-01"
     */
    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
