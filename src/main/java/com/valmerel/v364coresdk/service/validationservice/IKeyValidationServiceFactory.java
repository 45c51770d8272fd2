/*
 * Builds a key validation service bound to the given scan manager, reporting creation failures as
 * KeyValidationException.
 */
package com.valmerel.v364coresdk.service.validationservice;

import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;

public interface IKeyValidationServiceFactory {
    IKeyValidationService createKeyValidationService(IScanManagerService scanManagerService) throws KeyValidationException;
}
