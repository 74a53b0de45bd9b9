package com.norrolio.saas.persist.ds.hibernate;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static timestamp helpers. Each method returns a new Timestamp and leaves the argument unchanged.
 */
public class HelperUtils {

    /**
     * Changes the time so it's correct
     *
     * @param eventTime
     * @return
     */
    public static Timestamp fixTimeZone(Timestamp eventTime) {
        if (eventTime == null) {
            return eventTime;
        }
        Date myDate = new Date(eventTime.getTime());
        TimeZone tz = TimeZone.getDefault();

        // The offset comes from the JVM default zone at that instant, so daylight saving is
        // included. For example, at UTC+2, 12:00 becomes 10:00 (minus 7,200,000 ms).
        int offset = tz.getOffset(myDate.getTime());
        return new Timestamp(eventTime.getTime() - offset);
    }

    /**
     * Recalculates entered value to UTC value.
     *
     * @param eventTime Corrected time
     * @return Recalculated time
     * @see #fixTimeZone
     */
    public static Timestamp addTimeZoneOffset(Timestamp eventTime) {
        TimeZone tz = TimeZone.getDefault();
        return addTimeZoneOffset(eventTime, tz);
    }

    /**
     * Recalculates fixed value to UTM time value.
     *
     * @param eventTime Corrected time
     * @param tz Time zone
     * @return Recalculated time
     * @see #fixTimeZone
     */
    public static Timestamp addTimeZoneOffset(Timestamp eventTime, TimeZone tz) {
        // A null timestamp or zone is returned unchanged. Otherwise the zone offset is added,
        // which is the reverse of fixTimeZone.
        if (eventTime == null || tz == null) {
            return eventTime;
        }
        Date myDate = new Date(eventTime.getTime());
        int offset = tz.getOffset(myDate.getTime());

        return new Timestamp(eventTime.getTime() + offset);
    }

    /**
     * Determines time zone string for UI in UTC +XX:XX format.
     * <p>
     * e.g. for getTimeZoneStrUI(3600000) returns UTC +01:00
     * </p>
     *
     * @param tzOffset Offset of user time to UTC time in milliseconds.
     * @return Time zone string.
     */
    public static String getTimeZoneStrUI(int tzOffset) {
        String tzOffsetStr;
        String sign;
        String myOffset = null;
        // A zero offset gives plain "UTC". Division by 1000 drops milliseconds, and leftover
        // seconds are ignored.
        if (tzOffset != 0) {
            tzOffset /= 1000;
            if (tzOffset > 0) {
                sign = "+";
            } else {
                sign = "-";
                tzOffset = -tzOffset;
            }
            // %02d pads hours and minutes. For example, -19,800,000 ms becomes 19800 s, then
            // "0530", then "UTC -05:30".
            tzOffsetStr = String.format("%02d%02d", tzOffset / 3600, (tzOffset % 3600) / 60);
            if (tzOffsetStr.length() == 3) { // example 9:30
            myOffset = sign + tzOffsetStr.subSequence(0, 1) + ":" + tzOffsetStr.substring(1);
            } else { // example 10:15
                myOffset = sign + tzOffsetStr.subSequence(0, 2) + ":" + tzOffsetStr.substring(2);
            }
            return "UTC " + myOffset;
        }
        return "UTC";

    }

}
