/*
 * Describes a run schedule as a frequency plus a day and a time of day held in three separate
 * integer fields.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * When a connector sync runs: how often, and for daily and weekly runs the day and time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncSchedule implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * The constants are lowercase. Jackson maps enums by name by default, so JSON carries values
     * like hourly, and renaming a constant changes that format.
     */
    public enum Frequency {
        manually, weekly, daily, hourly
    }

    public enum DayOfWeek {
        sunday, monday, tuesday, wednesday, thursday, friday, saturday
    }

    /**
     * New schedules run hourly on sunday at 23:55:00. The one-argument constructor replaces only
     * the frequency.
     */
    private Frequency frequency = Frequency.hourly;

    private DayOfWeek dayOfWeek = DayOfWeek.sunday;

    /**
     * These take any int. Nothing here limits them to 0-23 or 0-59.
     */
    private int hours = 23;

    private int minutes = 55;

    private int seconds = 0;

    public SyncSchedule() {
    }

    public SyncSchedule(Frequency frequency) {
        this.frequency = frequency;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
