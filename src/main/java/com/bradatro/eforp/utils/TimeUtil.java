/*
 * Formats the current date and converts date strings between fixed SimpleDateFormat patterns,
 * using the device's default locale and time zone. Each call builds its own formatter, so no
 * formatter object is shared between threads. getWeek turns a date string into a single Chinese
 * weekday character, and it accepts the output of getTime().
 */
package com.bradatro.eforp.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//时间工具
public class TimeUtil {
    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        // Year, month and day are separated by the Chinese characters 年, 月 and 日.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 获取当前时间
     */
    public static String getTime(int type) {
        SimpleDateFormat formatter = null;
        // Only type 1 assigns a formatter, which gives the yyyy-MM-dd pattern.
        switch (type) {
            case 1:
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                break;
        }

        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    /**
     * 按转换类型转换时间字符串的格式
     *
     * @param ConvertType 转换类型
     * @param OrderTime 时间源
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateConversion(int ConvertType,
                                           String OrderTime) {

        SimpleDateFormat df = null;
        SimpleDateFormat sdf = null;
        try {
            // df parses the input and sdf formats the result. Types 0 and 5 both cut a full
            // timestamp down to yyyy-MM-dd. Type 3 keeps only the two-digit day, and type 4 only
            // the two-digit month. Type 1 turns a HH点mm分 string into HH:mm.
            switch (ConvertType) {
                case 0:
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case 1:
                    df = new SimpleDateFormat("HH点mm分");
                    sdf = new SimpleDateFormat("HH:mm");
                    break;
                case 3:
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf = new SimpleDateFormat("dd");
                    break;
                case 4:
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf = new SimpleDateFormat("MM");
                    break;
                case 5:
                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    break;

            }
            // Parsing and formatting use the same default time zone, so the fields move across
            // without shifting. Only ParseException is caught.
            return sdf.format(df.parse(OrderTime));
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers get this fixed text instead of an exception when the input does not match
            // df's pattern.
            return "时间转换错误";
        }
    }

    public static String getWeek(String pTime) {
        String Week = "";
        // The pattern has no trailing 日. parse(String) stops at the end of the pattern and ignores
        // the rest, so getTime() output such as "yyyy年MM月dd日" still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the exception is only printed and the calendar keeps the current
            // moment from getInstance, so the weekday for now is returned.
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK holds exactly one value, so exactly one branch appends and the result is one
        // character, with "天" for Sunday.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "六";
        }
        return Week;
    }

}
