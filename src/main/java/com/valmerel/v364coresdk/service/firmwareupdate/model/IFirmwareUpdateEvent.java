/*
 * Update listener; UpdateFirmwareTask calls start, then progress with total and sent bytes, then
 * end.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.model;

public interface IFirmwareUpdateEvent {

    void initialization();

    void start();

    void progress(int total, int current);

    void end();
}
