package com.valmerel.v364coresdk.service.validationservice.model;

/**
 * Possible outcomes of a key activation, read through IActivationResult.
 */
public enum KeyActivationResultCode {
    ACTIVATION_SUCCESS,
    ACTIVATION_PIN_CODE_NOT_VALID,
    ACTIVATION_OUT_OF_DATE_VALIDITY,
    ACTIVATION_NOT_VALIDATED,
    ACTIVATION_SUSPENDED,
    ACTIVATION_USELESS_FUNCTION,//FUNZIONI UTILI ESAURITE. NON C'E' UNA FUNZIONE RISERVATA
    ACTIVATION_GENERIC_ERROR
}
