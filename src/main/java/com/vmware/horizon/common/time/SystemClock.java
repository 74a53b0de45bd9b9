/*
 * Builds Dates relative to now from a fresh default-zone Calendar on each call. Minute, hour and
 * day helpers reduce to seconds, so daysFromNow(2) adds 172800 seconds. yearsFromNow instead adds
 * to the Calendar's year field. The int multiplications overflow for large inputs, for example
 * daysFromNow above 24855.
 */
package com.vmware.horizon.common.time;

import java.util.Calendar;
import java.util.Date;

public class SystemClock {
    public Date now() {
        return nowCalendar().getTime();
    }

    public Date secondsFromNow(int numSeconds) {
        Calendar now = nowCalendar();
        now.add(Calendar.SECOND, numSeconds);
        return now.getTime();
    }

    public Date minutesFromNow(int numMinutes) {
        return secondsFromNow(numMinutes*60);
    }

    public Date hoursFromNow(int hours) {
        return secondsFromNow(hours*3600);
    }

    public Date daysFromNow(int days) {
        return hoursFromNow(days*24);
    }

    public Date yearsFromNow(int years) {
        Calendar now = nowCalendar();
        now.add(Calendar.YEAR, years);
        return now.getTime();
    }

    public Date secondsBeforeNow(int numSeconds) {
        Calendar now = nowCalendar();
        now.add(Calendar.SECOND, -1*numSeconds);
        return now.getTime();
    }

    public Date minutesBeforeNow(int numMinutes) {
        return secondsBeforeNow(numMinutes*60);
    }

    private Calendar nowCalendar() {
        return Calendar.getInstance();
    }
}
