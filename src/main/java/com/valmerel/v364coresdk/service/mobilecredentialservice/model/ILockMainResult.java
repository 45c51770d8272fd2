/*
 * Exposes the overall result of a lock exchange as a MessageResult value.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;

public interface ILockMainResult {

    MessageResult getResult();
}
