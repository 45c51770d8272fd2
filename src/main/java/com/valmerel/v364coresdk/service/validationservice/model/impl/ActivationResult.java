/*
 * Mutable holder behind IActivationResult: the setter stores a KeyActivationResultCode, and the
 * interface getter returns it unchanged. Until the setter is called the code is null, so readers
 * must allow for null.
 */
package com.valmerel.v364coresdk.service.validationservice.model.impl;

import com.valmerel.v364coresdk.service.validationservice.model.IActivationResult;
import com.valmerel.v364coresdk.service.validationservice.model.KeyActivationResultCode;

public class ActivationResult implements IActivationResult {
    private KeyActivationResultCode keyActivationResultCode;

    public void setKeyActivationResultCode(KeyActivationResultCode keyActivationResultCode) {
        this.keyActivationResultCode = keyActivationResultCode;
    }

    @Override
    public KeyActivationResultCode getKeyActivationResultCode() {
        return keyActivationResultCode;
    }

}
