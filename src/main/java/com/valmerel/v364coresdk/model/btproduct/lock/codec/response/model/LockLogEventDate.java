/*
 * Keeps an event time in two matching forms, a Date and a count of seconds since 2000-01-01
 * 00:00:00 UTC. The setters and argument constructors all go through one of the two
 * updateEventDate overloads, so both fields change together.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogEventDate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LockLogEventDate implements ILockLogEventDate {

    private Date date;
    private int dateSeconds;

    /**
     * Leaves date null and dateSeconds 0, which do not match each other.
     */
    public LockLogEventDate() {
    }

    public LockLogEventDate(Date date) {
        this.updateEventDate(date);
    }

    public LockLogEventDate(int dateSeconds) {
        this.updateEventDate(dateSeconds);
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        updateEventDate(date);
    }

    @Override
    public int getDateSeconds() {
        return dateSeconds;
    }

    /**
     * Changes the seconds and updates the Date to match.
     */
    public void setDateSeconds(int dateSeconds) {
        updateEventDate(dateSeconds);
    }

    /**
     * Adds the seconds to the 2000 epoch in UTC with milliseconds cleared; for example, 86400
     * gives 2000-01-02 00:00:00 UTC, and negative values give earlier times.
     */
    private void updateEventDate(int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.set(2000, 0, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.SECOND, seconds);

        this.date = cal.getTime();
        this.dateSeconds = seconds;
    }

    private void updateEventDate(Date newDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long ts1 = cal.getTimeInMillis();

        cal.setTime(newDate);
        // Milliseconds are cleared before subtracting, but the stored Date keeps its own; the int
        // cast wraps results beyond the int range.
        cal.set(Calendar.MILLISECOND, 0);
        long ts2 = cal.getTimeInMillis();

        this.dateSeconds = (int) ((ts2 - ts1) / 1000);
        this.date = newDate;
    }
}
