package com.dalterel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting in English patterns, as the server writes its dates. No member
 * throws: the callers run inside request callbacks.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The value re-formatted; "" for null, the value itself when it does not parse. */
    public static String convertDate(String inPattern, String value, String outPattern) {
        if (value == null) {
            return "";
        }
        Date date = parseDate(inPattern, value);
        return date == null ? value : formatDate(outPattern, date);
    }

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Null for a null or unparsable value. */
    public static Date parseDate(String pattern, String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, new Date());
    }
}
