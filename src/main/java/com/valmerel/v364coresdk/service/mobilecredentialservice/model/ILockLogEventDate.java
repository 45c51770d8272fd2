/*
 * Gives a log event's time in two forms: an int from getDateSeconds and a Date.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import java.util.Date;

public interface ILockLogEventDate {
    int getDateSeconds();
    Date getDate();
}
