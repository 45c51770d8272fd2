package com.valmerel.v364coresdk.core.platformservice.model;

/**
 * It describes if the encoding operation will be done using the internal Encoder, or it
 * will be demanded to the Iseo Platform.
 * <p>During the process of encoding a key you have flexibility about how the data should be
 * manipulated. You can choose to offload to the remote service the encoding of the key data or to
 * use the internal encoder.
 */
public enum EncoderDeviceType {
    /**
     * Renaming a constant changes the text returned by name() and accepted by valueOf().
     */
    SwEncoder, // Local Software encoder
    MobileEncoder // Encoding of the key is done by the platform
}
